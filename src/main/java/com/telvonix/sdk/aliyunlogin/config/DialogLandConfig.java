/*
 * Sets up the phone-number auth helper so that its authorization page shows as a centered
 * landscape dialog for login. configAuthPage installs a click listener that tracks page switches
 * and clears earlier custom views. It then adds the "other login" switch and the close-button
 * action bar, both of which cancel the login. Finally it sizes the dialog from the screen's short
 * and long sides and passes the built AuthUIConfig to the helper. On API 26 it also changes the
 * host activity's requested orientation and keeps the old value for onResume to put back.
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
public class DialogLandConfig extends BaseUIConfig {

    /**
     * 适配8.0时记录修改前的屏幕方向
     */
    private int mOldScreenOrientation;

    public DialogLandConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // Only code 700002 is sent to the login SDK's tracker, with the fixed arguments shown;
        // every other code is ignored.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                if ("700002".equals(code)) { // 授权页切换
                    AliyunOneKeyLoginSDK.getInstance().loginTrack(true,
                            40002, 40002, code, "success");
                }
            }
        });
        // 移除旧的所有自定义控件
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Removing first means a repeated call replaces the custom controls rather than adding a
        // second set.
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // This applies to API 26 exactly. The host activity is put into sensor landscape and the
        // page follows it through BEHIND, with the host's previous request saved for onResume. On
        // every other version the page requests sensor landscape itself.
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
        // In landscape the long side gives the width and the short side gives the height. A 720 x
        // 1600 px screen at density 2.0 is 360 by 800 dp, so the dialog is 392 by 275 dp.
        int dialogHeight = (int) (screenWidth * 0.764f); // 弹窗高度

        // Integer tenth of the dialog height (275 gives 27). It is the unit for the logo height
        // and for every vertical offset.
        int proportion = dialogHeight / 10;

        //判断是否包含使用的图标,有就设置图标
        boolean logoHidden = false;
        int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        if (logoId == 0) {
            logoHidden = true;
        }
        // When the logo drawable is absent, every element below shifts up by exactly the logo
        // height it replaces.
        int noLogoLift = logoHidden ? proportion : 0;
        // The switch link calls loginCancel(false) and the close button below calls
        // loginCancel(true); that flag is the only difference between the two cancels.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView())
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        //切换其它登录方式
                        loginCancel(false);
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
                                loginCancel(true);
                            }
                        });
                    }
                })
                .build());

        String oflBaseUrl = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // The button text is fixed here. The button width is the dialog width minus 52, which
        // leaves 26 dp each side (392 gives 340). The offsets center the dialog at (800 - 392) / 2
        // = 204 and (360 - 275) / 2 = 42.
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
                .setLogBtnText("手机一键登录")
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

        // Offsets are counted in units of proportion: number field 1.5, slogan 3, button 4 and
        // privacy text 5.5, truncated after multiplying. For 27 that gives 40, 81, 108 and 148,
        // and each is 27 less when the logo is hidden.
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
        // Only on API 26, and only when the host's request differs from the value saved there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }
}
