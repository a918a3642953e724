/*
 * Reads the UI theme name from the SDK config key tpf_sdk_ui_theme, using "default" when it is
 * null or empty, and lazily loads a Typeface from the application's assets for themed text views.
 */
package com.telvonix.sdk.aliyunlogin;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;

public class ThemeUtil {
    public static final String THEME_DEFAULT = "default";
    public static final String THEME_NIHONG = "nihong";
    public static final String THEME_P42 = "p42";
    public static final String THEME_WHHX = "whhx";
    public static final String THEME_NYFZ = "nyfz";


    public static String getTheme() {
        String theme = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_sdk_ui_theme");
        if (TextUtils.isEmpty(theme)) {
            theme = THEME_DEFAULT;
        }
        return theme;
    }

    private static Typeface fontTf;

    public static Typeface getFontTf(String fontAsset) {
        // Loaded from assets on the first call only; every later call returns that same Typeface.
        if(fontTf == null) {
            fontTf = Typeface.createFromAsset(TPFSdk.getInstance().getApplication().getAssets(), fontAsset);
        }
        return fontTf;
    }
}
