package com.telvonix.sdk.protocol;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] NyfzButton = {
                com.telvonix.sdk.protocol.R.attr.endColor, com.telvonix.sdk.protocol.R.attr.isStroke, com.telvonix.sdk.protocol.R.attr.startColor
        };
        public static final int NyfzButton_endColor = 0;
        public static final int NyfzButton_isStroke = 1;
        public static final int NyfzButton_startColor = 2;

        public static final int[] NyfzTextView = {
                com.telvonix.sdk.protocol.R.attr.endColor, com.telvonix.sdk.protocol.R.attr.fontName, com.telvonix.sdk.protocol.R.attr.isStroke,
                com.telvonix.sdk.protocol.R.attr.startColor, com.telvonix.sdk.protocol.R.attr.textBold, com.telvonix.sdk.protocol.R.attr.thrColor,
                com.telvonix.sdk.protocol.R.attr.twoColor
        };
        public static final int NyfzTextView_endColor = 0;
        public static final int NyfzTextView_fontName = 1;
        public static final int NyfzTextView_isStroke = 2;
        public static final int NyfzTextView_startColor = 3;
        public static final int NyfzTextView_textBold = 4;
        public static final int NyfzTextView_thrColor = 5;
        public static final int NyfzTextView_twoColor = 6;
    }

    public static final class style {
        private style() {
        }

        public static final int TPFPrivateProtocolDialogCustom = 2131230940;
        public static final int TPF_SplashTheme = 2131230721;
    }

    public static final class raw {
        private raw() {
        }
        public static final int tpf_sdk_publicsuffixes = 2131099648;
    }

    public static final class layout {
        private layout() {
        }
        public static final int tpf_activity_private_protocol_content = 2130968687;
        public static final int tpf_dialog_private_protocol = 2130968698;
        public static final int tpf_dialog_revoke_protocol = 2130968699;
        public static final int tpf_dialog_revoke_protocol_confim = 2130968700;
        public static final int tpf_dialog_update_protocol = 2130968702;
        public static final int tpf_item_kv = 2130968576;
        public static final int tpf_layout_auto_check = 2130968577;
        public static final int tpf_sdk_fragment_input_dialog = 2130968578;
        public static final int tpf_sdk_splash = 2130968579;
    }

    public static final class id {
        private id() {
        }
        public static final int agree_btn = 2130903120;
        public static final int back = 2130903144;
        public static final int btn_sendCallback = 2130903040;
        public static final int button_layout = 2130903174;
        public static final int cancel_revoke_btn = 2130903176;
        public static final int close_btn = 2130903192;
        public static final int confirm_revoke_btn = 2130903205;
        public static final int content = 2130903041;
        public static final int disagree_btn = 2130903224;
        public static final int edit_layout = 2130903042;
        public static final int edit_text = 2130903043;
        public static final int et_value = 2130903044;
        public static final int finish_btn = 2130903045;
        public static final int line = 2130903300;
        public static final int ll_callbacks = 2130903046;
        public static final int ll_params = 2130903047;
        public static final int loading_iv = 2130903320;
        public static final int lv_callbacks = 2130903048;
        public static final int lv_params = 2130903049;
        public static final int revoke_btn = 2130903355;
        public static final int root = 2130903050;
        public static final int sp_callback_type = 2130903051;
        public static final int sv = 2130903470;
        public static final int tips_tv = 2130903491;
        public static final int title = 2130903492;
        public static final int toolbar = 2130903052;
        public static final int tpf_splash_img = 2130903053;
        public static final int tv_back = 2130903589;
        public static final int tv_close = 2130903055;
        public static final int tv_key = 2130903056;
        public static final int tv_requirement = 2130903057;
        public static final int tv_special_instruction = 2130903613;
        public static final int tv_title = 2130903058;
        public static final int webview_protocol = 2130903634;
    }

    public static final class drawable {
        private drawable() {
        }
        public static final int tpf_btn_back_bg = 2130837720;
        public static final int tpf_btn_dark_bg_base = 2130837721;
        public static final int tpf_btn_edge = 2130837722;
        public static final int tpf_btn_light_bg_base = 2130837723;
        public static final int tpf_private_dialog_background = 2130837802;
        public static final int tpf_sdk_shap_edit_bg = 2130837505;
        public static final int tpf_sdk_shape_edit_finish_btn_bg = 2130837506;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int private_protocol_dialog_landscape_height = 2131558606;
        public static final int private_protocol_dialog_landscape_width = 2131558607;
        public static final int private_protocol_dialog_portrait_height = 2131558608;
        public static final int private_protocol_dialog_portrait_width = 2131558609;
        public static final int revoke_protocol_confirm_dialog_landscape_height = 2131558610;
        public static final int revoke_protocol_confirm_dialog_landscape_width = 2131558611;
        public static final int revoke_protocol_confirm_dialog_portrait_height = 2131558612;
        public static final int revoke_protocol_confirm_dialog_portrait_width = 2131558613;
    }

    public static final class color {
        private color() {
        }
        public static final int protocol_link_color = 2130772082;
    }

    public static final class bool {
        private bool() {
        }

        public static final int tpf_is_tablet = 2131492868;
    }

    public static final class attr {
        private attr() {
        }
        public static final int endColor = 2131427461;
        public static final int fontName = 2131427468;
        public static final int isStroke = 2131427494;
        public static final int startColor = 2131427583;
        public static final int textBold = 2131427606;
        public static final int thrColor = 2131427612;
        public static final int twoColor = 2131427653;
    }
}
