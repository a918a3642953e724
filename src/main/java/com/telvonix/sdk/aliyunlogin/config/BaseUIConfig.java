/*
 * Base class for the auth-page layouts. It holds the host activity and the phone-number auth
 * helper, converts between px and dp, builds the shared "other login" switch view and reads the
 * default state of the privacy checkbox from the TPFSdk config. The static init picks a concrete
 * subclass from the current theme, and falls back to the tpf_orientation parameter for other
 * themes. Callers then call whichever configAuthPage form the subclass overrides and forward the
 * host's onResume; the base versions of both do nothing.
 */
package com.telvonix.sdk.aliyunlogin.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.aliyunlogin.AliyunOneKeyLoginSDK;
import com.telvonix.sdk.aliyunlogin.R;
import com.telvonix.sdk.aliyunlogin.ThemeUtil;
import com.telvonix.sdk.util.ResourceUtils;

/**
 * 授权页面UI配置基类
 *
 */
public abstract class BaseUIConfig {

    /**
     * Same object as mActivity, kept as a Context for the resource lookups in the unit
     * conversions.
     */
    public Context mContext;
    public Activity mActivity;
    public PhoneNumberAuthHelper mAuthHelper;

    /**
     * Screen sizes in dp, not ordered by orientation, and 0 until updateScreenSize runs;
     * subclasses take their min and max to get the short and long sides.
     */
    public int mScreenWidthDp;
    public int mScreenHeightDp;

    BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity;
        mAuthHelper = authHelper;
    }

    /**
     * Adds 0.5 before truncating, so the result is rounded to the nearest dp: 1080 px at density
     * 3.0 gives 360.5, stored as 360.
     */
    int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Rounds the same way in the other direction: 15 dp at density 2.75 gives 41.25 + 0.5,
     * truncated to 41 px.
     */
    private int dp2px(float dpValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    protected void updateScreenSize() {
        mScreenHeightDp = px2dip(ResourceUtils.getScreenHeight(mContext));
        mScreenWidthDp = px2dip(ResourceUtils.getScreenWidth(mContext));
    }

    void loginCancel(boolean isBackPress) {
        AliyunOneKeyLoginSDK.getInstance().loginCancel(isBackPress);
    }

    /**
     * 其它登录方式点击切换
     *
     * @return View
     */
    View initSwitchView() {
        return initSwitchView("其他登录方式");
    }

    /**
     * 其它登录方式点击切换
     *
     * @return View
     */
    View initSwitchView(String otherLoginText) {
        // The switch sits centered at the bottom of its parent, 15 dp above the edge, or 38 dp for
        // the whhx theme.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, dp2px(15));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The default theme gets a plain blue 16 sp TextView. The four named themes get the
        // inflated switch layout with its text replaced. Any other theme gets null.
        if (ThemeUtil.getTheme().equals("default")) {
            TextView tv = new TextView(mActivity);
            tv.setText(otherLoginText);
            tv.setTextColor(Color.parseColor("#167ddc"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setLayoutParams(layoutParams);
            return tv;
        } else if (ThemeUtil.getTheme().equals("nihong")
                || ThemeUtil.getTheme().equals("p42")
                || ThemeUtil.getTheme().equals("whhx")
                || ThemeUtil.getTheme().equals("nyfz")
        ) {
            if (ThemeUtil.getTheme().equals("whhx")) {
                layoutParams.setMargins(0, 0, 0, dp2px(38));
            }
            View view = LayoutInflater.from(mActivity).inflate(R.layout.tpf_aliyun_switch_view, null);
            TextView tv = view.findViewById(R.id.tv_switch);
            tv.setText(otherLoginText);
            view.setLayoutParams(layoutParams);
            return view;
        } else {
            return null;
        }
    }

    /**
     * 获取隐私默认的勾选状态
     */
    boolean isAgreePrivacy() {
        // Each subclass passes this to setPrivacyState as the checkbox's initial state.
        return TPFSdk.getInstance().getTpfConfig().getBoolean("Aliyun_CheckPrivate");
    }

    /**
     * 横竖屏切换时，需要进行一些处理。Activity方法onResume
     */
    public void onResume() {
    }

    public void configAuthPage() {
    }

    public void configAuthPage(String otherLoginText, String logBtnText) {

    }

    /**
     * Each of the four named themes maps to its own subclass whatever the orientation. Only other
     * themes consult tpf_orientation: exactly "portrait" selects the portrait dialog, and any
     * other value, null included, selects the landscape dialog.
     */
    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper authHelper) {
        BaseUIConfig config;
        String tpf_orientation = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation");
        if (ThemeUtil.getTheme().equals("nihong")) {
            config = new NihongDialogLandConfig(activity, authHelper);
        } else if (ThemeUtil.getTheme().equals("p42")) {
            config = new P42DialogLandConfig(activity, authHelper);
        } else if (ThemeUtil.getTheme().equals("whhx")) {
            config = new WhhxDialogLandConfig(activity, authHelper);
        } else if (ThemeUtil.getTheme().equals("nyfz")) {
            config = new NyfzDialogPortConfig(activity, authHelper);
        } else {
            if ("portrait".equals(tpf_orientation)) {
                config = new DialogPortConfig(activity, authHelper);
            } else {
                config = new DialogLandConfig(activity, authHelper);
            }
        }
        return config;
    }
}
