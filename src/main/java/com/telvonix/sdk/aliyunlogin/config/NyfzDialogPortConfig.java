/*
 * Configures a one-key login dialog of fixed size, 372 by 249 dp, centred on the landscape screen,
 * with a custom button font. The steps match the other dialog configs: a tracking click listener,
 * fresh switch and close-bar registrations that call loginCancel, and then a single AuthUIConfig.
 * Element positions are fixed dp values rather than fractions of the screen. On Android 8.0 the
 * activity is pinned to landscape, and onResume restores the saved request.
 */
package com.telvonix.sdk.aliyunlogin.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.telvonix.sdk.aliyunlogin.ThemeUtil;

/**
 * 固定尺寸弹窗模式的一键登录授权页配置
 */
public class NyfzDialogPortConfig extends BaseUIConfig {

    /**
     * Requested orientation saved before the API 26 landscape pin, for onResume.
     */
    private int mOldScreenOrientation;

    public NyfzDialogPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {

        // The login-track event is reported only for the code "700002"; other codes do nothing.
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

        // Clears earlier custom registrations so repeated configuration does not duplicate the
        // close bar or switch view.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();

        //Android 8.0 上先将当前 Activity 固定为横屏，授权页再跟随其方向
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Despite the class name, the page is landscape; on API 26 only, the activity is pinned
        // and the page follows it with BEHIND.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Refreshes the screen size that the dialog offsets below read.
        updateScreenSize();

        // The switch view cancels with loginCancel(false) and the close button with
        // loginCancel(true).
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
                                // Looks btn_close up inside the inflated action-bar layout.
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

        // Max and min give the landscape long and short sides, against which the fixed dialog is
        // centred.
        int windowWidth = Math.max(mScreenHeightDp, mScreenWidthDp);
        int windowHeight = Math.min(mScreenHeightDp, mScreenWidthDp);

        // Loaded by ThemeUtil from the named font file and applied only to the login button text.
        Typeface loginTF = ThemeUtil.getFontTf("tpf_font_kaiti.ttf"); // 楷体

        // The base address for both privacy links, each with a type query appended.
        String urlParam = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        // The dialog offsets centre the fixed size; on an 800x360 dp screen they are (800-372)/2 =
        // 214 and (360-249)/2 = 55. The logo is hidden with height 0, so the number field sits at
        // 0 and the slogan, privacy and button rows at 29, 62 and 117 dp. The button is 95 dp wide
        // and 34 dp tall.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder();
        builder.setAppPrivacyOne("用户协议", urlParam + "?type=user_protocol")
                .setAppPrivacyTwo("隐私政策", urlParam + "?type=private_policy")
                .setAppPrivacyColor(Color.parseColor("#FFFFFF"), Color.parseColor("#FFDB7F"))//协议字体颜色
                .setPrivacyConectTexts(new String[]{"和", "、"})
                .setPrivacyState(isAgreePrivacy()) // 设置默认勾选隐私条款复选框，默认不勾选
                .setPrivacyMargin(15)
                .setProtocolGravity(Gravity.START) //协议栏的对齐方式
                .setPrivacyBefore("已阅读并同意")
                .setCheckedImgPath("tpf_icon_checked") //隐私条款复选框选中时的图片。
                .setUncheckedImgPath("tpf_icon_unchecked") //隐私条款复选框没选中时的图片。
                .setCheckBoxHeight(21) //隐私复选框图片高度。
                .setCheckBoxWidth(21)
                .setPrivacyTextSizeDp(13)//协议栏文字字号
                .setCheckboxHidden(false)//是否隐藏隐私复选框
                .setLogoOffsetY(0) // 设置 Logo 相对于标题栏下边缘 y 偏移（单位：dp）
                .setNavHidden(true) //是否隐藏导航区域。
                .setSwitchAccHidden(true)//隐藏默认的切换账号布局
                .setDialogBottom(false)
                .setPackageName(TPFSdk.getInstance().getApplication().getPackageName())
                .setWebNavColor(Color.parseColor("#167DDC")) //WebView 页导航颜色
                .setStatusBarHidden(true) //状态栏隐藏
                .setStatusBarColor(Color.TRANSPARENT) //状态栏颜色
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setDialogOffsetX((windowWidth - 372) / 2)
                .setDialogOffsetY((windowHeight - 249) / 2)
                .setNumberSizeDp(21) // 手机号码字体大小，单位为dp
                .setNumberColor(Color.WHITE) //手机号码字体颜色
                .setSloganHidden(false) //是否隐藏 Slogan
                .setSloganTextColor(Color.parseColor("#8F8F8F")) //Slogan 字体颜色
                .setSloganTextSizeDp(13)
                .setLogBtnWidth(95) // 登录按钮的宽度
                .setLogBtnMarginLeftAndRight(96) // 登录按钮的左右边距
                .setLogBtnHeight(34) // 登录按钮的高度
                .setLogBtnTextColor(Color.parseColor("#D6BA6B")) // 登录按钮的文字颜色
                .setLogBtnTextSizeDp(18) // 登录按钮文字大小，单位为 dp
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundPath("onekey_login_bg_normal") // 登录按钮的背景图片
                .setLogBtnTypeface(loginTF)
                .setPageBackgroundPath("tpf_dialog_aliyun_background") //背景图片
                .setDialogWidth(372) // 设置弹窗的绝对宽度，当弹窗模式时设置 Logo 宽度才能生效（单位：dp）
                .setDialogHeight(249) //设置弹窗的绝对高度，当弹窗模式时设置 Logo 高度才能生效（单位：dp）
                .setAuthPageActIn("tpf_in_activity", "tpf_out_activity")
                .setAuthPageActOut("tpf_in_activity", "tpf_out_activity")
                .setScreenOrientation(authPageOrientation)
                .setLogoHidden(true)
                .setLogoWidth(89)
                .setLogoHeight(0)
                .setLogoImgPath("onekey_title_bg") // 设置Logo图片
                .setSloganOffsetY(29)
                .setLogBtnOffsetY(117)
                .setNumFieldOffsetY(0) //号码栏顶部相对导航栏下边缘y偏移
                .setPrivacyOffsetY(62) // 隐私协议栏的 y 偏移
        ;

        // Set after the custom views are registered.
        mAuthHelper.setAuthUIConfig(builder.create());
    }


    //恢复原来的activity显示方式
    @Override
    public void onResume() {
        // On API 26 the saved orientation is put back only when it differs from the current
        // request.
        super.onResume();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }

}
