/*
 * Supplies theme-dependent UI settings for the login wrapper. The configured theme name selects a
 * ThemeConfig holding per-screen dialog width pairs. Fonts loaded from assets are cached by path,
 * and toasts use a custom centered layout under the four non-default themes.
 */
package com.telvonix.sdk.wrap.login;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.wrap.R;
import com.telvonix.sdk.wrap.login.ui.TipsActivity;

import java.util.HashMap;
import java.util.Map;

public class ThemeUtils {

    public static final String THEME_DEFAULT = "default";
    public static final String THEME_NIHONG = "nihong";
    public static final String THEME_P42 = "p42";
    public static final String THEME_NYFZ = "nyfz";
    public static final String THEME_WHHX = "whhx";

    /**
     * Filled once in the static block, keyed by the THEME_ constants.
     */
    public static Map<String, ThemeConfig> themeConfigs = new HashMap<>();

    private static final Map<String, Typeface> fontTfs = new HashMap<>();

    // 各主题下弹框的宽度配置，按界面类名区分
    public static Map<String, double[]> defaultDialogWidths = new HashMap<String, double[]>() {{
        put(TipsActivity.class.getSimpleName(), new double[]{0.86, 0.48});
    }};

    public static Map<String, double[]> nhDialogWidths = new HashMap<String, double[]>() {{
        put(TipsActivity.class.getSimpleName(), new double[]{0, 0.7});
    }};

    public static Map<String, double[]> p42DialogWidths = new HashMap<String, double[]>() {{
        put(TipsActivity.class.getSimpleName(), new double[]{0, 461});
    }};

    public static Map<String, double[]> nyfzDialogWidths = new HashMap<String, double[]>() {{
        put(TipsActivity.class.getSimpleName(), new double[]{359, 359});
    }};

    public static Map<String, double[]> whhxDialogWidths = new HashMap<String, double[]>() {{
        put(TipsActivity.class.getSimpleName(), new double[]{0, 0.7});
    }};

    static {
        ThemeConfig defaultConfig = new ThemeConfig();
        defaultConfig.dialogWidth = defaultDialogWidths;

        ThemeConfig nhConfig = new ThemeConfig();
        nhConfig.dialogWidth = nhDialogWidths;

        ThemeConfig p42Config = new ThemeConfig();
        p42Config.dialogWidth = p42DialogWidths;

        ThemeConfig nyfzConfig = new ThemeConfig();
        nyfzConfig.dialogWidth = nyfzDialogWidths;

        ThemeConfig whhxConfig = new ThemeConfig();
        whhxConfig.dialogWidth = whhxDialogWidths;

        themeConfigs.put(THEME_DEFAULT, defaultConfig);
        themeConfigs.put(THEME_NIHONG, nhConfig);
        themeConfigs.put(THEME_P42, p42Config);
        themeConfigs.put(THEME_NYFZ, nyfzConfig);
        themeConfigs.put(THEME_WHHX, whhxConfig);
    }

    /**
     * Looks up the current theme's config, then the entry for className; a class with no entry
     * returns null.
     */
    public static double[] getDialogWidth(String className) {
        return themeConfigs.get(getTheme()).dialogWidth.get(className);
    }

    public static String getTheme() {
        // Reads tpf_sdk_ui_theme from the SDK config, passing THEME_DEFAULT as the fallback value.
        return TPFSdk.getInstance().getTpfConfig().getString("tpf_sdk_ui_theme", THEME_DEFAULT);
    }

    /**
     * Creates each Typeface from the application's assets once, then reuses it for later calls
     * with the same path.
     */
    public static Typeface getFontTf(String fontPath) {
        Typeface typeface = fontTfs.get(fontPath);
        if (null == typeface) {
            //本地
            typeface = Typeface.createFromAsset(TPFSdk.getInstance().getApplication().getAssets(), fontPath);
            fontTfs.put(fontPath, typeface);
        }
        return typeface;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        // Any theme other than the four custom ones, including default, gets the standard platform
        // toast.
        if (!getTheme().equals(ThemeUtils.THEME_NIHONG) &&
                !getTheme().equals(ThemeUtils.THEME_P42) &&
                !getTheme().equals(ThemeUtils.THEME_WHHX) &&
                !getTheme().equals(ThemeUtils.THEME_NYFZ)) {
            return Toast.makeText(context, text, duration);
        }

        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tpf_toast, null);
        // The tpf_toast layout's root view must be a TextView, since it is cast and used directly
        // as the toast view.
        TextView tv = (TextView) view;
        tv.setText(text);
        toast.setView(tv);// 设置视图
        toast.setDuration(duration);// 设置显示时间
        toast.setGravity(Gravity.CENTER, 0, 0);// 设置位置
        return toast;
    }

    /**
     * Holds the dialog width table for one theme.
     */
    public static class ThemeConfig {
        Map<String, double[]> dialogWidth;
    }

}
