/*
 * Sets up the phone-number auth helper so that its authorization page shows as a centered
 * landscape dialog for a binding flow. The caller supplies the switch-link text and the
 * login-button text. The switch link and the close button both report a null bind result to the
 * login SDK singleton. configAuthPage clears earlier custom views, registers the switch and the
 * close-button action bar, derives the dialog size and vertical positions from the screen's short
 * and long sides, and hands the built AuthUIConfig to the helper. On API 26 it also changes the
 * host activity's requested orientation and saves the previous value, which onResume restores.
 */
package com.telvonix.sdk.aliyunlogin.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.aliyunlogin.AliyunOneKeyLoginSDK;
import com.telvonix.sdk.aliyunlogin.R;
import com.telvonix.sdk.util.ResourceUtils;

/**
 * 以弹窗形式展示授权页 横屏界面
 */
public class DialogLandBindConfig extends BaseUIConfig {

    /**
     * 适配8.0时记录修改前的屏幕方向
     */
    private int mOldScreenOrientation;

    public DialogLandBindConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage(String otherLoginText, String logBtnText) {
        // The listener ignores every event code, so this binding page tracks no page switches,
        // unlike the login dialogs.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {

            }
        });
        // 移除旧的所有自定义控件
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing both registries before adding means a repeated configAuthPage call replaces the
        // custom controls instead of stacking them on the page.
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // This applies to API 26 exactly, not to later versions. Sensor landscape is forced on the
        // host activity, and the dialog is told to follow the activity beneath it (BEHIND), so it
        // turns landscape through the host; the host's prior request is saved for onResume. On
        // other versions the dialog itself asks for sensor landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        //因为后续需要自定义背景的宽高所以必须对宽高进行设置
        updateScreenSize();
        //判断屏幕中横竖屏，取较大值为竖屏的高
        int screenHeight = Math.max(mScreenHeightDp, mScreenWidthDp);
        //判断屏幕中横竖屏，取较小值为竖屏的宽
        int screenWidth = Math.min(mScreenHeightDp, mScreenWidthDp);

        //根据屏幕来设置自定义方法弹窗的位置和高度
        int dialogWidth = (int) (screenHeight * 0.49f);  // 弹窗宽度
        // In landscape the long side runs horizontally, so the width comes from the long side and
        // the height from the short side. On an 800 x 360 dp screen the width is (int)(800 * 0.49)
        // = 392 and the height is (int)(360 * 0.764) = 275.
        int dialogHeight = (int) (screenWidth * 0.764f); // 弹窗高度

        // Vertical unit for the layout: a tenth of the dialog height by integer division, so 275
        // gives 27. The logo height, the button height and every offset below are multiples of it.
        int proportion = dialogHeight / 10;

        //判断是否包含使用的图标,有就设置图标
        boolean logoHidden = false;
        int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        // An id of 0 is taken to mean there is no such drawable. The logo is then hidden, and
        // noLogoLift moves every element below up by one unit, which is the height the logo would
        // have used.
        if (logoId == 0) {
            logoHidden = true;
        }
        int noLogoLift = logoHidden ? proportion : 0;
        // Both the switch link and the close button end the flow with bindResult(null), not
        // loginCancel.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(otherLoginText))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        //切换其它登录方式
                        AliyunOneKeyLoginSDK.getInstance().bindResult(null);
                    }
                })
                .build());

        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.tpf_custom_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AliyunOneKeyLoginSDK.getInstance().bindResult(null);
                            }
                        });
                    }
                })
                .build());

        // Both agreement links share this base URL and differ only in the type query parameter.
        String oflBaseUrl = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // The login button is the dialog width minus 52, which leaves the 26 dp margin on each
        // side (392 gives 340). The dialog offsets center it: (800 - 392) / 2 = 204 across and
        // (360 - 275) / 2 = 42 down.
        builder.setAppPrivacyOne("用户协议", oflBaseUrl + "?type=user_protocol")
                .setAppPrivacyTwo("隐私政策", oflBaseUrl + "?type=private_policy")
                .setAppPrivacyColor(Color.parseColor("#0A0A0A"), Color.parseColor("#167DDC"))
                .setPrivacyConectTexts(new String[]{"和", "、"})
                .setPrivacyState(isAgreePrivacy())
                .setPrivacyMargin(26)
                .setProtocolGravity(Gravity.START)
                .setPrivacyBefore("已阅读并同意")
                .setCheckedImgPath("tpf_icon_checked")
                .setUncheckedImgPath("tpf_icon_unchecked")
                .setCheckBoxHeight(14)
                .setCheckBoxWidth(14)
                .setPrivacyTextSizeDp(12)
                .setCheckboxHidden(false)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setDialogBottom(false)
                .setWebNavColor(Color.parseColor("#167DDC"))
                .setStatusBarHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setDialogOffsetX((screenHeight - dialogWidth) / 2)
                .setDialogOffsetY((screenWidth - dialogHeight) / 2)
                .setNumberSizeDp(19)
                .setNumberColor(Color.parseColor("#343434"))
                .setSloganHidden(false)
                .setSloganTextColor(Color.parseColor("#c2c2c2"))
                .setSloganTextSizeDp(12)
                .setLogBtnWidth(dialogWidth - 52)
                .setLogBtnMarginLeftAndRight(26)
                .setLogBtnTextSizeDp(18)
                .setLogBtnText(logBtnText)
                .setLogBtnBackgroundPath("tpf_shap_logo_btn_normal")
                .setPageBackgroundPath("tpf_phone_dialog_page_background")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setAuthPageActIn("tpf_in_activity", "tpf_out_activity")
                .setAuthPageActOut("tpf_in_activity", "tpf_out_activity")
                // 弹窗模式下
                .setScreenOrientation(screenOrientation)
                .setLogoOffsetY(0)
                .setLogoWidth(140)
                .setLogoHeight(proportion)
                .setLogoImgPath("tpf_icon_logo")
                .setLogoHidden(logoHidden)
        ;

        // With proportion 27 and a visible logo, the button height is (int)(27 * 1.242) = 33, the
        // number field sits at 40, the slogan at 81, the button at 108 and the privacy text at
        // 148. With the logo hidden, each offset drops by 27.
        builder.setLogBtnHeight((int) (proportion * 1.242))
                .setLogBtnOffsetY(proportion * 4 - noLogoLift)
                .setSloganOffsetY(proportion * 3 - noLogoLift)
                .setNumFieldOffsetY((int) (proportion * 1.5) - noLogoLift)
                .setPrivacyOffsetY((int) (proportion * 5.5) - noLogoLift)
        ;

        //创建UI配置
        AuthUIConfig authUIConfig = builder.create();
        // 将配置给 mAuthHelper
        mAuthHelper.setAuthUIConfig(authUIConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 26, puts back the request saved in configAuthPage whenever the host's current
        // request differs from it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }
}
