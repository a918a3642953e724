/*
 * Sets up the phone-number auth helper so that its authorization page shows as a centered portrait
 * dialog for login; this is the portrait choice BaseUIConfig.init makes for the default theme.
 * configAuthPage tracks page-switch clicks and replaces earlier custom views with the "other
 * login" switch and the close-button action bar, both of which cancel the login. It then sizes the
 * dialog from the screen's short and long sides and hands the built AuthUIConfig to the helper.
 * Unlike the landscape dialogs, it places the inner elements at fixed dp positions, leaves the
 * host's orientation untouched and does not override onResume.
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
 * 以弹窗形式展示授权页 竖屏界面， 默认主题模式
 *
 */
public class DialogPortConfig extends BaseUIConfig {

    public DialogPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {
        // Only code 700002 reaches the tracker; all other click codes are dropped.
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
        // Clearing both registries first means a repeated call replaces the custom controls rather
        // than stacking them.
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // On API 26 only, the page follows the activity beneath it instead of requesting sensor
        // portrait. The host's own request is left unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        //因为后续需要自定义背景的宽高所以必须对宽高进行设置
        updateScreenSize();
        //取较小值为竖屏的宽，较大值为竖屏的高
        int screenWidth = Math.min(mScreenHeightDp, mScreenWidthDp);
        int screenHeight = Math.max(mScreenHeightDp, mScreenWidthDp);

        //根据屏幕来设置自定义方法弹窗的位置和高度
        int dialogWidth = (int) (screenWidth * 0.86f);
        // In portrait the width comes from the short side and the height from the long side. At
        // 360 x 800 dp the width is (int)(360 * 0.86) = 309 and the height is (int)(800 * 0.43) =
        // 344.
        int dialogHeight = (int) (screenHeight * 0.43f);

        //判断是否包含使用的图标,有就设置图标
        boolean logoHidden = false;
        int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        if (logoId == 0) {
            logoHidden = true;
        }
        // 33 matches the logo height set below, so a missing logo lifts every later element by
        // exactly that height.
        int noLogoLift = logoHidden ? 33 : 0;
        // The switch link cancels with loginCancel(false), and the close button registered next
        // cancels with loginCancel(true).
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

        // Each agreement link appends its own type query to this base URL.
        String oflBaseUrl = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        // The offsets center the dialog at (360 - 309) / 2 = 25 across and (800 - 344) / 2 = 228
        // down, and the button spans 309 - 52 = 257, leaving 26 dp each side. Inner positions are
        // fixed dp: number field 52, slogan 86, button 125 (41 high) and privacy text 185. With
        // the logo hidden each is 33 less, so the number field moves to 19.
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
                .setLogoOffsetY(0)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setDialogBottom(false)
                .setPackageName(TPFSdk.getInstance().getApplication().getPackageName())
                .setWebNavColor(Color.parseColor("#167DDC"))
                .setStatusBarHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setDialogOffsetX((screenWidth - dialogWidth) / 2)
                .setDialogOffsetY((screenHeight - dialogHeight) / 2)
                .setNumberSizeDp(19)
                .setNumberColor(Color.parseColor("#343434"))
                .setSloganHidden(false)
                .setSloganTextColor(Color.parseColor("#c2c2c2"))
                .setSloganTextSizeDp(12)
                .setLogBtnWidth(dialogWidth - 52)
                .setLogBtnMarginLeftAndRight(26)
                .setLogBtnHeight(41)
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
                .setLogoWidth(140)
                .setLogoHeight(33)
                .setLogoImgPath("tpf_icon_logo")
                .setLogoHidden(logoHidden)
                .setSloganOffsetY(86 - noLogoLift)
                .setLogBtnOffsetY(125 - noLogoLift)
                .setNumFieldOffsetY(52 - noLogoLift)
                .setPrivacyOffsetY(185 - noLogoLift);
        //创建UI配置
        AuthUIConfig authUIConfig = builder.create();
        // 将配置给 mAuthHelper
        mAuthHelper.setAuthUIConfig(authUIConfig);
    }

}
