/*
 * Builds the landscape dialog page used for one-key phone binding, with the same layout rules as
 * the login dialog. The caller supplies the switch label and the button text. Both the switch view
 * and the close bar report bindResult(null) to AliyunOneKeyLoginSDK. On Android 8.0 the host
 * activity is pinned to landscape, and onResume restores the request saved in
 * mOldScreenOrientation.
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
 * 横向弹窗模式的一键绑定授权页配置
 */
public class NihongLandBindConfig extends BaseUIConfig {

    /**
     * Orientation requested before the API 26 landscape pin, kept for onResume.
     */
    private int mOldScreenOrientation;

    public NihongLandBindConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * switchText becomes the label of the custom switch view and text becomes the button label;
     * neither is checked here, so empty or null values go straight to the views.
     */
    @Override
    public void configAuthPage(String switchText, String text) {

        // Registers a listener that ignores every code, so no login-track event is sent from this
        // page, unlike the login configs.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {

            }
        });


        // Removes earlier custom registrations so this page does not also show views left by a
        // previous configuration.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        //Android 8.0 上先将当前 Activity 固定为横屏，授权页再跟随其方向
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Only an exact API 26 match pins the activity; the page then follows it with BEHIND.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Has to run before the screen size fields are read below.
        updateScreenSize();

        // The layout matches the login dialog except that the number row sits at 1.5 units. For an
        // 800x360 dp screen, headHeight is 25, so the number sits at (int)37.5 = 37 dp, or 12 dp
        // once a missing logo lifts everything by 25.
        int windowWidth = Math.max(mScreenHeightDp, mScreenWidthDp);
        int windowHeight = Math.min(mScreenHeightDp, mScreenWidthDp);
        // 为弹窗模式的宽高
        final int dialogWidth = (int) (windowWidth * 0.694f);
        final int dialogHeight = (int) (windowHeight * 0.706f);
        int logoWidth = 140;
        int headHeight = dialogHeight / 10;

        int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        // 没有 Logo 图片时，其余控件上移一个头部高度
        int noLogoLift = 0;
        // When tpf_icon_logo resolves to id 0, the logo is hidden and each row moves up by one
        // headHeight.
        if (logoId == 0) {
            noLogoLift = headHeight;
        }

        // Tapping the switch view ends the flow with bindResult(null), the same result the close
        // button reports.
        AuthRegisterViewConfig switchViewConfig = new AuthRegisterViewConfig.Builder().setView(initSwitchView(switchText))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        AliyunOneKeyLoginSDK.getInstance().bindResult(null);
                    }
                })
                .build();

        //添加自定义视图到授权页
        mAuthHelper.addAuthRegistViewConfig("switch_msg", switchViewConfig);

        mAuthHelper.addAuthRegisterXmlConfig(
                new AuthRegisterXmlConfig.Builder()
                        .setLayout(R.layout.tpf_custom_dialog_action_bar, new AbstractPnsViewDelegate() {
                            @Override
                            public void onViewCreated(View view) {
                                // btn_close must exist in tpf_custom_dialog_action_bar for this
                                // lookup to find it.
                                findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AliyunOneKeyLoginSDK.getInstance().bindResult(null);
                                    }
                                });
                            }
                        })
                        .build()
        );

        // Both protocol links reuse this configured address with a type query appended.
        String urlParam = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        // The button text and number are larger here (18 and 25 dp) than in the login dialog, and
        // the slogan is 14 dp.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                // 导航区域
                .setNavHidden(true) //是否隐藏导航区域。
                // Web 页导航栏配置
                .setWebNavColor(Color.parseColor("#1A0B49")) //WebView 页导航颜色
                .setWebNavTextColor(Color.parseColor("#C7C1DB")) //WebView 页导航文字颜色
                .setWebNavReturnImgPath("tpf_aliyun_icon_arrow_close") //WebView 页面导航返回标题 Icon
                // 状态栏配置
                .setStatusBarColor(Color.TRANSPARENT) //状态栏颜色
                .setStatusBarHidden(true) //状态栏隐藏
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                // 弹窗模式设置
                .setDialogBottom(false)
                .setDialogWidth(dialogWidth) //弹窗的绝对宽度，当弹窗模式时设置 Logo 宽度才能生效，单位：dp。
                .setDialogHeight(dialogHeight) //弹窗的绝对高度，当弹窗模式时设置 Logo 高度才能生效，单位：dp。
                .setDialogOffsetX((windowWidth - dialogWidth) / 2)
                .setDialogOffsetY((windowHeight - dialogHeight) / 2)
                // 隐私协议栏
                .setAppPrivacyOne("用户协议", urlParam + "?type=user_protocol")
                .setAppPrivacyTwo("隐私政策", urlParam + "?type=private_policy")
                .setAppPrivacyColor(Color.parseColor("#FFFFFF"), Color.parseColor("#25FFFC"))//协议字体颜色
                .setPrivacyConectTexts(new String[]{"和", "、"})
                .setPrivacyState(isAgreePrivacy()) //隐私条款复选框，默认值为 false
                .setPrivacyMargin(60)
                .setProtocolGravity(Gravity.START)//协议栏的对齐方式
                .setPrivacyBefore("已阅读并同意")
                .setCheckedImgPath("tpf_icon_checked") //隐私条款复选框选中时的图片。
                .setUncheckedImgPath("tpf_icon_unchecked") //隐私条款复选框没选中时的图片。
                .setCheckBoxHeight(20) //隐私复选框图片高度。
                .setCheckBoxWidth(20)
                .setPrivacyTextSizeDp(14)//协议栏文字字号
                .setCheckboxHidden(false)//是否隐藏隐私复选框
                // 界面呈现模式
                .setAuthPageActIn("tpf_in_activity", "tpf_out_activity")
                .setAuthPageActOut("tpf_in_activity", "tpf_out_activity")
                .setScreenOrientation(authPageOrientation)
                // 背景设置
                .setPageBackgroundPath("tpf_dialog_aliyun_background") //授权页背景图
                // Logo 区域设置
                .setLogoOffsetY(0) //Logo 相对于标题栏下边缘 y 偏移，单位：dp。
                .setLogoWidth(logoWidth)
                .setLogoHidden(logoId == 0)
                .setLogoImgPath("tpf_icon_logo")
                // 弹窗模式下相关布局位置调整
                .setLogoHeight(headHeight)
                .setSloganOffsetY(headHeight * 3 - noLogoLift)
                .setLogBtnOffsetY(headHeight * 4 - noLogoLift)
                .setNumFieldOffsetY((int) (headHeight * 1.5) - noLogoLift)
                .setPrivacyOffsetY((int) (headHeight * 5.5) - noLogoLift)
                // 切换账号
                .setSwitchAccHidden(true)//隐藏默认的切换账号布局
                // 登录按钮
                .setLogBtnText(text)
                .setLogBtnHeight((int) (headHeight * 1.242))
                .setLogBtnWidth(dialogWidth) // 登录按钮的宽度
                .setLogBtnBackgroundPath("tpf_btn_bg") // 登录按钮的背景图片
                .setLogBtnMarginLeftAndRight(60)
                .setLogBtnTextSizeDp(18)
                // 手机掩码
                .setNumberColor(Color.WHITE) //手机号码字体颜色
                .setNumberSizeDp(25) // 手机号码字体大小，单位为dp
                // Slogan
                .setSloganTextSizeDp(14) // Slogan 文字大小
                .setSloganHidden(false) //是否隐藏 Slogan
                .setSloganTextColor(Color.parseColor("#BFBFBF")) // Slogan 文字颜色
        ;
        // The config is set last, after both custom views are registered.
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    //恢复原来的activity显示方式
    @Override
    public void onResume() {
        // On API 26 the saved orientation is restored only when the current request differs from
        // it.
        super.onResume();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

}
