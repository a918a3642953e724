package com.telvonix.sdk.wrap;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class attr {

        public static final int endColor = 0x7f0b0085;
        public static final int fontName = 0x7f0b008c;
        public static final int isStroke = 0x7f0b00a6;
        public static final int startColor = 0x7f0b00ff;
        public static final int textBold = 0x7f0b0116;
        public static final int thrColor = 0x7f0b011c;
        public static final int twoColor = 0x7f0b0145;
        private attr() {}
    }

    public static final class drawable {
        public static final int tpf_btn_dark_bg_base = 0x7f0200d9;
        public static final int tpf_btn_edge = 0x7f0200da;
        public static final int tpf_btn_light_bg_base = 0x7f0200db;
        public static final int tpf_login_wrap_button_background_border_blue_4 = 0x7f020121;
        public static final int tpf_login_wrap_button_background_gradient_blue_4 = 0x7f020122;
        public static final int tpf_login_wrap_dialog_background_white_8 = 0x7f020123;
        public static final int tpf_login_wrap_icon_close = 0x7f020124;
        public static final int tpf_sdk_shap_edit_bg = 0x7f020001;
        public static final int tpf_sdk_shape_edit_finish_btn_bg = 0x7f020002;
        public static final int tpf_toast_bg = 0x7f020136;
        private drawable() {}
    }

    public static final class id {

        public static final int btn_sendCallback = 0x7f030000;
        public static final int content = 0x7f030001;
        public static final int edit_layout = 0x7f030002;
        public static final int edit_text = 0x7f030003;
        public static final int et_value = 0x7f030004;
        public static final int finish_btn = 0x7f030005;
        public static final int ll_callbacks = 0x7f030006;
        public static final int ll_params = 0x7f030007;
        public static final int lv_callbacks = 0x7f030008;
        public static final int lv_params = 0x7f030009;
        public static final int root = 0x7f03000a;
        public static final int sp_callback_type = 0x7f03000b;
        public static final int toolbar = 0x7f03000c;
        public static final int tpf_splash_img = 0x7f03000d;
        public static final int tv_close = 0x7f03000f;
        public static final int tv_key = 0x7f030010;
        public static final int tv_requirement = 0x7f030011;
        public static final int tv_title = 0x7f030012;

        private id() {}

        public static final int btn_back = 0x7f030071;
        public static final int btn_negative = 0x7f030079;
        public static final int btn_positive = 0x7f03007d;
        public static final int container = 0x7f0300a8;
        public static final int iv_close = 0x7f0300f3;
        public static final int iv_tip = 0x7f030101;
        public static final int line = 0x7f030104;
        public static final int loading_iv = 0x7f030118;
        public static final int tv_tips = 0x7f030242;
        public static final int wv_protocol = 0x7f030257;
        public static final int rl = 0x7f03013f;

    }

    public static final class layout {
        public static final int tpf_activity_close_account_protocol = 0x7f040062;
        public static final int tpf_item_kv = 0x7f040000;
        public static final int tpf_layout_auto_check = 0x7f040001;
        public static final int tpf_login_wrap_activity_tips = 0x7f040085;
        public static final int tpf_sdk_fragment_input_dialog = 0x7f040002;
        public static final int tpf_sdk_splash = 0x7f040003;
        public static final int tpf_toast = 0x7f04008b;

        private layout() {}
    }

    public static final class raw {
        public static final int tpf_sdk_publicsuffixes = 0x7f060000;
        private raw() {}
    }

    public static final class style {
        public static final int TPFLoginWrapTipsDialogStyle = 0x7f0800db;
        public static final int TPF_SplashTheme = 0x7f080001;
        private style() {}
    }

    public static final class styleable {
        public static final int[] NyfzButton = new int[] {0x7f0b0085, 0x7f0b00a6, 0x7f0b00ff};
        public static final int NyfzButton_endColor = 0;
        public static final int NyfzButton_isStroke = 1;
        public static final int NyfzButton_startColor = 2;
        public static final int[] NyfzTextView = new int[] {0x7f0b0085, 0x7f0b008c, 0x7f0b00a6, 0x7f0b00ff, 0x7f0b0116, 0x7f0b011c, 0x7f0b0145};
        public static final int NyfzTextView_endColor = 0;
        public static final int NyfzTextView_fontName = 1;
        public static final int NyfzTextView_isStroke = 2;
        public static final int NyfzTextView_startColor = 3;
        public static final int NyfzTextView_textBold = 4;
        public static final int NyfzTextView_thrColor = 5;
        public static final int NyfzTextView_twoColor = 6;
        private styleable() {}
    }

    public static final class dimen {
        public static final int button_height = 0x7f0d0052;
        public static final int button_height_land = 0x7f0d0053;
        public static final int button_text_size = 0x7f0d0054;
        public static final int button_text_size_land = 0x7f0d0055;
        public static final int dp_10 = 0x7f0d005f;
        public static final int dp_120 = 0x7f0d0064;
        public static final int dp_123 = 0x7f0d0065;
        public static final int dp_13 = 0x7f0d0067;
        public static final int dp_139 = 0x7f0d0068;
        public static final int dp_15 = 0x7f0d006b;
        public static final int dp_17 = 0x7f0d006f;
        public static final int dp_19 = 0x7f0d0073;
        public static final int dp_24 = 0x7f0d007a;
        public static final int dp_27 = 0x7f0d007d;
        public static final int dp_28 = 0x7f0d007e;
        public static final int dp_31 = 0x7f0d0084;
        public static final int dp_35 = 0x7f0d0088;
        public static final int dp_36 = 0x7f0d0089;
        public static final int dp_38 = 0x7f0d008b;
        public static final int dp_39 = 0x7f0d008c;
        public static final int dp_41 = 0x7f0d008f;
        public static final int dp_42 = 0x7f0d0090;
        public static final int dp_43 = 0x7f0d0091;
        public static final int dp_45 = 0x7f0d0093;
        public static final int dp_46 = 0x7f0d0094;
        public static final int dp_47 = 0x7f0d0095;
        public static final int dp_75 = 0x7f0d00ab;
        public static final int dp_8 = 0x7f0d00ad;
        public static final int dp_80 = 0x7f0d00ae;
        public static final int sp_12 = 0x7f0d00d8;
        public static final int sp_14 = 0x7f0d00da;
        public static final int sp_18 = 0x7f0d00de;
        public static final int sp_21 = 0x7f0d00e0;
        private dimen() {}
    }

    public static final class color {
        public static final int login_wrap_black_background = 0x7f010051;
        public static final int login_wrap_black_title = 0x7f010052;
        public static final int login_wrap_light_blue = 0x7f010053;
        public static final int login_wrap_tip_text_color_red = 0x7f010054;
        public static final int login_wrap_tip_text_color_yellow = 0x7f010055;
        public static final int login_wrap_white = 0x7f010056;
        private color() {}
    }

}
