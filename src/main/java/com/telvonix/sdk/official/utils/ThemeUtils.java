/*
 * Picks per-theme UI settings from the SDK config value tpf_sdk_ui_theme, which getTheme reads on
 * every call, so each method follows the current theme with nothing cached. Five theme keys map
 * through themeConfigs to ThemeConfig objects, and each of those holds one of the public dialog
 * width tables, keyed by activity or dialog simple class name. getDialogWidth returns the
 * two-element array for the current theme. The toast helpers branch on the same theme string to
 * choose between a system toast, a custom centered toast and a view attached straight to the
 * activity window, and typefaces loaded from assets are cached by asset path.
 */
package com.telvonix.sdk.official.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.ui.login.AccountBindActivity;
import com.telvonix.sdk.official.ui.login.LoginActivity;
import com.telvonix.sdk.official.ui.login.OtherLoginActivity;
import com.telvonix.sdk.official.ui.login.SwitchAccountActivity;
import com.telvonix.sdk.official.ui.password.ModifyPwdByAccountActivity;
import com.telvonix.sdk.official.ui.password.ModifyPwdByPhoneNumberActivity;
import com.telvonix.sdk.official.ui.pay.PayActivity;
import com.telvonix.sdk.official.ui.realname.ConfirmRealNameInfoActivity;
import com.telvonix.sdk.official.ui.realname.RealNameActivity;
import com.telvonix.sdk.official.ui.user.BindPhoneNumberActivity;
import com.telvonix.sdk.official.ui.user.HelpActivity;
import com.telvonix.sdk.util.DensityUtils;
import com.telvonix.sdk.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ThemeUtils {
    /**
     * These are the values getTheme may return and the keys of themeConfigs; any other configured
     * string has no entry in that map.
     */
    public static final String THEME_DEFAULT = "default";
    public static final String THEME_NIHONG = "nihong";
    public static final String THEME_P42 = "p42";
    public static final String THEME_NYFZ = "nyfz";
    public static final String THEME_WHHX = "whhx";
    /**
     * Keyed by the theme constants and filled once by the static block below; it holds five
     * entries although it is created with capacity 4, and HashMap grows as needed.
     */
    public static Map<String, ThemeConfig> themeConfigs = new HashMap<>(4);

    /**
     * Typeface cache keyed by asset path, filled lazily by getFontTf and never cleared.
     */
    private static final Map<String, Typeface> fontTfs = new HashMap<>();

    /**
     * Read on each call rather than stored, so a change to the config value is seen by the next
     * theme check; THEME_DEFAULT is passed as the fallback value.
     */
    public static String getTheme() {
        return TPFSdk.getInstance().getTpfConfig().getString("tpf_sdk_ui_theme", THEME_DEFAULT);
    }

    /**
     * Holds a reference to one width table, not a copy, so edits made to the public table maps
     * show through getDialogWidth.
     */
    public static class ThemeConfig {
        Map<String, double[]> dialogWidth;
    }

    /**
     * Keys are simple class names, so two classes sharing a simple name would share an entry. The
     * default, nihong and whhx tables hold fractions below 1, while p42 and nyfz hold whole-number
     * values, so a value from getDialogWidth has meaning only together with the current theme.
     */
    public static Map<String, double[]> defaultDialogWidths = new HashMap<String, double[]>() {{
        put(PayActivity.class.getSimpleName(), new double[]{0.86d, 0.48d});
        put(LoginActivity.class.getSimpleName(), new double[]{0.86111d, 0.56510d});
        put(TipsDialog.class.getSimpleName(), new double[]{0.86d, 0.48d});
        put(RealNameActivity.class.getSimpleName(), new double[]{0.86111d, 0.57943d});
        put(HelpActivity.class.getSimpleName(), new double[]{0.86111d, 0.42839d});
        put(BindPhoneNumberActivity.class.getSimpleName(), new double[]{0.86111d, 0.42839d});
        put(SwitchAccountActivity.class.getSimpleName(), new double[]{0.86111d, 0.50391d});
        put(ModifyPwdByPhoneNumberActivity.class.getSimpleName(), new double[]{0.86111d, 0.46484d});
        put(ModifyPwdByAccountActivity.class.getSimpleName(), new double[]{0.86111d, 0.45833d});
        put(OtherLoginActivity.class.getSimpleName(), new double[]{0.86111d, 0.56510d});
        put(AccountBindActivity.class.getSimpleName(), new double[]{0.86111d, 0.42839d});
        put(ConfirmRealNameInfoActivity.class.getSimpleName(), new double[]{0.86111d, 0.42839d});
    }};

    public static Map<String, double[]> nhDialogWidths = new HashMap<String, double[]>() {{
        put(PayActivity.class.getSimpleName(), new double[]{0.0d, 0.7d});
        put(LoginActivity.class.getSimpleName(), new double[]{0.0d, 0.72d});
        put(TipsDialog.class.getSimpleName(), new double[]{0.0d, 0.607d});
        put(RealNameActivity.class.getSimpleName(), new double[]{0.0d, 0.7d});
        put(HelpActivity.class.getSimpleName(), new double[]{0.0d, 0.72d});
        put(BindPhoneNumberActivity.class.getSimpleName(), new double[]{0.0d, 0.72d});
        put(SwitchAccountActivity.class.getSimpleName(), new double[]{0.0d, 0.72d});
        put(ModifyPwdByPhoneNumberActivity.class.getSimpleName(), new double[]{0.0d, 0.72d});
        put(ModifyPwdByAccountActivity.class.getSimpleName(), new double[]{0.0d, 0.72d});
        put(OtherLoginActivity.class.getSimpleName(), new double[]{0.0d, 0.6d});
        put(AccountBindActivity.class.getSimpleName(), new double[]{0.0d, 0.72d});
        put(ConfirmRealNameInfoActivity.class.getSimpleName(), new double[]{0.0d, 0.607d});
    }};

    /**
     * Written as float literals but widened to double when stored; the first element is 0 for
     * every entry here, as it is in the nihong and whhx tables.
     */
    public static Map<String, double[]> p42DialogWidths = new HashMap<String, double[]>() {{
        put(PayActivity.class.getSimpleName(), new double[]{0f, 540f});
        put(LoginActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(TipsDialog.class.getSimpleName(), new double[]{0f, 461f});
        put(RealNameActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(HelpActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(BindPhoneNumberActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(SwitchAccountActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(ModifyPwdByPhoneNumberActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(ModifyPwdByAccountActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(OtherLoginActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(AccountBindActivity.class.getSimpleName(), new double[]{0f, 461f});
        put(ConfirmRealNameInfoActivity.class.getSimpleName(), new double[]{0f, 461f});
    }};

    /**
     * Unlike the other tables, both elements carry the same nonzero value: 373 for every entry
     * except TipsDialog, which has 359.
     */
    public static Map<String, double[]> nyfzDialogWidths = new HashMap<String, double[]>() {{
        put(PayActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(LoginActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(TipsDialog.class.getSimpleName(), new double[]{359.0d, 359.0d});
        put(RealNameActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(HelpActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(BindPhoneNumberActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(SwitchAccountActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(ModifyPwdByPhoneNumberActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(ModifyPwdByAccountActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(OtherLoginActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(AccountBindActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
        put(ConfirmRealNameInfoActivity.class.getSimpleName(), new double[]{373.0d, 373.0d});
    }};

    public static Map<String, double[]> whhxDialogWidths = new HashMap<String, double[]>() {{
        put(PayActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(LoginActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(TipsDialog.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(RealNameActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(HelpActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(BindPhoneNumberActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(SwitchAccountActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(ModifyPwdByPhoneNumberActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(ModifyPwdByAccountActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(OtherLoginActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
        put(AccountBindActivity.class.getSimpleName(), new double[]{0.0d, 0.7d});
        put(ConfirmRealNameInfoActivity.class.getSimpleName(), new double[]{0.0d, 0.73d});
    }};

    static {
        // This block must come after the width maps above because Java runs static initializers in
        // textual order; placed above them, each dialogWidth would be set to null.
        ThemeConfig def = new ThemeConfig();
        def.dialogWidth = defaultDialogWidths;

        ThemeConfig nh = new ThemeConfig();
        nh.dialogWidth = nhDialogWidths;

        ThemeConfig p42 = new ThemeConfig();
        p42.dialogWidth = p42DialogWidths;

        ThemeConfig nyfz = new ThemeConfig();
        nyfz.dialogWidth = nyfzDialogWidths;

        ThemeConfig whhx = new ThemeConfig();
        whhx.dialogWidth = whhxDialogWidths;

        themeConfigs.put(THEME_DEFAULT, def);
        themeConfigs.put(THEME_NIHONG, nh);
        themeConfigs.put(THEME_P42, p42);
        themeConfigs.put(THEME_NYFZ, nyfz);
        themeConfigs.put(THEME_WHHX, whhx);
    }

    public static double[] getDialogWidth(String activityName) {
        // Looks up the current theme first, then the class name; the theme must be one of the five
        // registered keys, and an unlisted name gives null. Example: with theme nihong and
        // LoginActivity's simple name, the result is {0.0, 0.72}.
        return themeConfigs.get(getTheme()).dialogWidth.get(activityName);
    }

    /**
     * Only nihong, p42 and nyfz get the custom centered toast; default, whhx and any other theme
     * string get a plain system toast.
     */
    public static Toast makeToast(Context context, CharSequence text, int duration) {
        if (!getTheme().equals(THEME_NIHONG) && !getTheme().equals(THEME_P42) && !getTheme().equals(THEME_NYFZ)) {
            return Toast.makeText(context, text, duration);
        } else {
            Toast toast = new Toast(context);
            // Inflating with a null parent drops the layout root's own layout parameters; the root
            // must be a TextView, or the cast fails.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tpf_toast, null);
            textView.setText(text);
            toast.setView(textView);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            return toast;
        }
    }

    /**
     * iconResId is passed to setImageResource, so it must be a drawable resource id.
     */
    public static void showWelcomeTips(Activity context, int iconResId, String account) {
        // The density call runs before the layout is inflated, so inflation sees whatever it
        // changes; p42 skips it.
        if (!getTheme().equals(THEME_P42)) {
            DensityUtils.setDensity(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.tpf_toast_layout, null);
        ImageView iv_type = view.findViewById(R.id.iv_type);
        TextView tv_account = view.findViewById(R.id.tv_account);
        iv_type.setImageResource(iconResId);
        tv_account.setText(account);
        // nyfz shows the tip inside the activity's own decor view instead of as a toast. It uses a
        // 285 by 64 dp frame placed 12 dp below the top and centered horizontally, and the frame
        // is removed 2000 ms later through the view's message queue.
        if (getTheme().equals(THEME_NYFZ)) {
            ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ResourceUtils.dip2px(context, 285), ResourceUtils.dip2px(context, 64));
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = ResourceUtils.dip2px(context, 12);
            rootView.addView(view, lp);
            view.postDelayed(() -> rootView.removeView(view), 2000);
        } else {
            // Every theme other than nyfz hands the inflated view to getToast, which sets the
            // duration and position.
            getToast(context, view).show();
        }
    }

    /**
     * Called only from showWelcomeTips, so nyfz never reaches it. The default theme puts the toast
     * flush at the top, and every other theme shifts it down by a fixed fraction of screen height,
     * truncated to int. Example: heightPixels 1440 gives (int)(1440 × 0.06944445) = 100 pixels.
     */
    private static Toast getToast(Activity context, View view) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        if (getTheme().equals(THEME_DEFAULT)) {
            toast.setGravity(Gravity.TOP, 0, 0);
        } else {
            toast.setGravity(Gravity.TOP, 0, (int) (context.getResources().getDisplayMetrics().heightPixels * 0.06944445f));
        }
        return toast;
    }

    /**
     * Creates each typeface once per asset path from the SDK application's assets and returns the
     * cached object after that; the path is used as given, so two spellings of the same file load
     * twice.
     */
    public static Typeface getFontTf(String fontPath) {
        Typeface font = fontTfs.get(fontPath);
        if (font == null) {
            font = Typeface.createFromAsset(TPFSdk.getInstance().getApplication().getAssets(), fontPath);
            fontTfs.put(fontPath, font);
        }
        return font;
    }
}
