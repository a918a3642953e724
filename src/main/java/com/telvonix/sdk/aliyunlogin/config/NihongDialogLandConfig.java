/*
 * Builds the landscape dialog version of the one-key login page on the shared
 * PhoneNumberAuthHelper. configAuthPage first clears earlier custom registrations and adds a
 * switch view and a close bar, both of which end in loginCancel. It then sizes and places every
 * element from the current screen size and hands one AuthUIConfig to the helper. On Android 8.0
 * only, it pins the host activity to landscape and saves the old request, which onResume puts
 * back.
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
 * 横向弹窗模式的一键登录授权页配置
 */
public class NihongDialogLandConfig extends BaseUIConfig {

    /**
     * Requested orientation the host activity had before configAuthPage pinned it to landscape; it
     * is written and read only on API 26.
     */
    private int mOldScreenOrientation;

    public NihongDialogLandConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {

        // Only the code "700002" is acted on, by reporting a successful login-track event through
        // AliyunOneKeyLoginSDK; every other UI code is ignored.
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                if ("700002".equals(code)) {
                    //点击登录按钮时上报登录埋点
                    AliyunOneKeyLoginSDK.getInstance().loginTrack(true,
                            40002,
                            40002,
                            code,
                            "success");
                }
            }
        });


        // Clears XML and view registrations left on the helper, so calling configAuthPage again,
        // or after another config, does not stack a second close bar or switch view.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        //Android 8.0 上先将当前 Activity 固定为横屏，授权页再跟随其方向
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // The version test is an exact match, so only API 26 pins the activity and sets the page
        // to BEHIND; other versions give the page SENSOR_LANDSCAPE and leave the activity alone.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Must run before the lines below read mScreenWidthDp and mScreenHeightDp.
        updateScreenSize();

        // Max and min give the landscape width and height whichever way the screen was measured.
        // For an 800x360 dp screen, dialogWidth is (int)555.2 = 555, dialogHeight is (int)254.16 =
        // 254, and headHeight is 254/10 = 25.
        int windowWidth = Math.max(mScreenHeightDp, mScreenWidthDp);
        int windowHeight = Math.min(mScreenHeightDp, mScreenWidthDp);
        // 为弹窗模式的宽高
        final int dialogWidth = (int) (windowWidth * 0.694f);
        final int dialogHeight = (int) (windowHeight * 0.706f);
        int logoWidth = 140;
        // headHeight is the unit for the vertical layout. The number, slogan, button and privacy
        // rows sit at 1.2, 3, 4 and 5.5 units, which with 25 gives 30, 75, 100 and 137 dp, since
        // the cast truncates 137.5.
        int headHeight = dialogHeight / 10;

        int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");
        // 没有 Logo 图片时，其余控件上移一个头部高度
        int noLogoLift = 0;
        // A resource id of 0 is treated as no logo. noLogoLift then lifts the slogan, number, button
        // and privacy rows by one headHeight, so no empty band is left where the logo would be.
        if (logoId == 0) {
            noLogoLift = headHeight;
        }

        // The switch view sits in the page body and cancels with loginCancel(false), while the
        // close bar uses loginCancel(true); that flag is the only difference between the two
        // exits.
        AuthRegisterViewConfig switchViewConfig = new AuthRegisterViewConfig.Builder().setView(initSwitchView())
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        loginCancel(false);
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
                                // The lookup runs inside the inflated tpf_custom_dialog_action_bar
                                // layout, so that layout must contain btn_close.
                                findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loginCancel(true);
                                    }
                                });
                            }
                        })
                        .build()
        );

        // Both privacy links are this configured base address with a type query appended, for
        // example base + "?type=user_protocol".
        String urlParam = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        // The X and Y offsets centre the dialog; in the 800x360 example they are (800-555)/2 = 122
        // and (360-254)/2 = 53. The button is (int)(25*1.242) = 31 dp tall, and the checkbox
        // starts from isAgreePrivacy().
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
                .setNumFieldOffsetY((int) (headHeight * 1.2) - noLogoLift)
                .setPrivacyOffsetY((int) (headHeight * 5.5) - noLogoLift)
                // 切换账号
                .setSwitchAccHidden(true)//隐藏默认的切换账号布局
                // 登录按钮
                .setLogBtnText("手机一键登录")
                .setLogBtnHeight((int) (headHeight * 1.242))
                .setLogBtnWidth(dialogWidth) // 登录按钮的宽度
                        .setLogBtnBackgroundPath("tpf_btn_bg") // 登录按钮的背景图片
                        .setLogBtnMarginLeftAndRight(60)
                .setLogBtnTextSizeDp(15) // 登录按钮文字大小，单位为 dp
                // 手机掩码
                .setNumberColor(Color.WHITE) //手机号码字体颜色
                .setNumberSizeDp(22) // 手机号码字体大小，单位为dp
                // Slogan
                .setSloganTextSizeDp(12) // Slogan 文字大小
                .setSloganHidden(false) //是否隐藏 Slogan
                .setSloganTextColor(Color.parseColor("#BFBFBF")) // Slogan 文字颜色
        ;
        // Applied last, after the switch view and close bar are registered.
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    //恢复原来的activity显示方式
    @Override
    public void onResume() {
        // On API 26 only, the saved request is restored when it differs from the current one,
        // which undoes the pin made in configAuthPage.
        super.onResume();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

}
