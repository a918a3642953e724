package com.telvonix.sdk.web;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class drawable {

        public static final int tpf_sdk_shap_edit_bg = 0x7f020001;
        public static final int tpf_sdk_shape_edit_finish_btn_bg = 0x7f020002;
        public static final int tpf_web_back = 0x7f020138;
        public static final int tpf_web_close = 0x7f020139;
        public static final int tpf_web_reload = 0x7f02013a;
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

        public static final int ib_back = 0x7f0300e4;
        public static final int ib_close = 0x7f0300e5;
        public static final int ib_reload = 0x7f0300e6;
        public static final int line = 0x7f030104;
        public static final int ll = 0x7f03010a;
        public static final int loading_iv = 0x7f030118;
        public static final int webview = 0x7f030251;

    }

    public static final class layout {

        public static final int tpf_item_kv = 0x7f040000;
        public static final int tpf_layout_auto_check = 0x7f040001;
        public static final int tpf_sdk_fragment_input_dialog = 0x7f040002;
        public static final int tpf_sdk_splash = 0x7f040003;

        public static final int tpf_activity_game_web = 0x7f040066;
        public static final int tpf_activity_game_web_land = 0x7f040067;

        private layout() {}
    }

    public static final class raw {
        public static final int tpf_sdk_publicsuffixes = 0x7f060000;
        private raw() {}
    }

    public static final class style {

        public static final int TPF_SplashTheme = 0x7f080001;

        private style() {}
    }

}
