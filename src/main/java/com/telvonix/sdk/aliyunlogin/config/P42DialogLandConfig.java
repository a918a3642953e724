/*
 * Sets up the phone-number auth helper's one-key login page as a centered landscape dialog of 520
 * by 260 dp. It adds a custom action bar, a switch view, and themed privacy, number, slogan and
 * button styling. configAuthPage does all the work in one pass: it sets the click listener, clears
 * earlier custom views, adjusts orientation, reads the screen size, registers the custom views and
 * finally hands a built AuthUIConfig to the helper. On API 26 it also records the host activity's
 * orientation, which onResume puts back, so configAuthPage has to run first for that restore to do
 * anything.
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
import android.widget.ImageView;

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
import com.telvonix.sdk.util.ResourceUtils;

/**
 * Landscape dialog variant of BaseUIConfig that uses the inherited helper, activity, screen-size
 * fields, initSwitchView, isAgreePrivacy and loginCancel.
 */
public class P42DialogLandConfig extends BaseUIConfig {
    /**
     * Requested orientation of the host activity, captured just before configAuthPage forces
     * sensor landscape; written only on API 26 and read back in onResume.
     */
    private int mOldScreenOrientation;

    public P42DialogLandConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * Every visual setting stays in the local builder until the last line passes it to the helper,
     * and registered custom views are removed before new ones are added.
     */
    @Override
    public void configAuthPage() {
        //设置监听
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            // Called by the helper for UI control events; only the code compared below leads to a
            // tracking call, other codes are ignored and jsonString is not read.
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // 点击一键登录按钮时上报
                if ("700002".equals(code)) {
                    // Reports through the login SDK singleton with the literal "success", passing
                    // the same number for both numeric arguments along with the raw code.
                    AliyunOneKeyLoginSDK.getInstance().loginTrack(true, 40002, 40002, code, "success");
                }
            }
        });
        //清除自定义页面配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing both XML and view registrations first keeps the action bar and switch view
        // added below from sitting alongside ones left by an earlier configuration of the same
        // helper.
        mAuthHelper.removeAuthRegisterViewConfig();

        // Orientation the auth page requests for itself; on every version except API 26 this stays
        // sensor landscape.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Exact match on API 26 only; higher and lower versions skip the block and leave the host
        // activity's orientation untouched.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Saved before the change below so onResume has the earlier value to compare and
            // restore.
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // On API 26 the host activity is turned to sensor landscape and the page gets BEHIND,
            // which takes the orientation of the activity beneath it, so the dialog still shows in
            // landscape without requesting a fixed orientation of its own.
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        //更新屏幕尺寸
        updateScreenSize();

        // The long and short sides are taken with max/min so the sizes fit landscape whatever
        // orientation they were read in. For a 360 x 780 dp screen, windowWidth is 780 and
        // windowHeight is 360.
        int windowWidth = Math.max(mScreenHeightDp, mScreenWidthDp);
        int windowHeight = Math.min(mScreenHeightDp, mScreenWidthDp);

        //--------------自定义ActionBar--------------
        int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");

        // The base class's switch view goes into the page body; tapping it cancels with false,
        // while the close button below cancels with true.
        AuthRegisterViewConfig switchViewConfig = new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView())
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        loginCancel(false);
                    }
                })
                .build();
        mAuthHelper.addAuthRegistViewConfig("switch_msg", switchViewConfig);

        // Adds the action bar layout to the page; its views are only wired when the helper
        // inflates it and calls onViewCreated.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.tpf_custom_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // logoId is resolved once outside the delegate and captured; the image is
                        // replaced only for a positive id, otherwise the layout's own image stays.
                        if (logoId > 0) {
                            ImageView imageView = view.findViewById(ResourceUtils.getIdByName("iv_logo"));
                            imageView.setImageResource(logoId);
                        }
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loginCancel(true);
                            }
                        });
                    }
                }).build());

        //-------------自定义ActionBar END---------------
        String privacyUrl = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");
        // Both typefaces are loaded by file name and reused: medium for protocol and slogan text,
        // bold for the number and the login button.
        Typeface medium_font = ThemeUtil.getFontTf("tpf_font_p42_Medium.otf");
        Typeface bold_font = ThemeUtil.getFontTf("tpf_font_p42_Bold.otf");
        // The dialog is centered by offsetting it by half the spare space on each axis: for a 780
        // by 360 dp screen, X is (780 - 520) / 2 = 130 and Y is (360 - 260) / 2 = 50, and integer
        // division drops an odd remainder, so a 781 dp side still gives 130.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                // 设置隐私栏中的用户协议名称及url
                .setAppPrivacyOne("用户协议", privacyUrl+"?type=user_protocol")
                // 设置隐私栏中的隐私政策名称及url
                .setAppPrivacyTwo("隐私政策", privacyUrl+"?type=private_policy")
                // 设置隐私栏文字颜色及协议名称颜色
                .setAppPrivacyColor(Color.parseColor("#B4AA9E"), Color.parseColor("#FE6C01"))

                // 设置协议之间的连接文字
                .setPrivacyConectTexts(new String[]{"和", "、"})
                // 协议复选框默认状态
                .setPrivacyState(isAgreePrivacy())
                .setProtocolTypeface(medium_font)
                .setPrivacyMargin(60)
                .setProtocolGravity(Gravity.START)

                .setPrivacyBefore("已阅读并同意")
                .setCheckedImgPath("tpf_icon_checked")
                .setUncheckedImgPath("tpf_icon_unchecked")
                // 复选框宽高
                .setCheckBoxHeight(20)
                .setCheckBoxWidth(20)
                .setPrivacyTextSizeDp(13)

                .setCheckboxHidden(false)
                //隐藏导航栏
                .setNavHidden(true)
                //隐藏切换按钮
                .setSwitchAccHidden(true)

                .setDialogBottom(false)

                // --------web页面相关设置 --------
                // web页面导航栏背景颜色
                .setWebNavColor(Color.parseColor("#000000"))
                // web页面标题颜色设置
                .setWebNavTextColor(Color.parseColor("#FFFFFF"))
                // web页面返回图标
                .setWebNavReturnImgPath("tpf_icon_arrow_close")
                .setStatusBarHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

                // -------------弹窗布局相关设置-------------
                .setDialogOffsetX((windowWidth - 520) / 2)
                .setDialogOffsetY((windowHeight - 260) / 2)
                .setNumberSizeDp(18)
                .setNumberColor(Color.parseColor("#EEE0CD"))
                .setNumberTypeface(bold_font)
                // slogan设置
                .setSloganHidden(false)
                .setSloganTypeface(medium_font)
                .setSloganTextColor(Color.parseColor("#B4AA9E"))
                .setSloganTextSizeDp(13)

                // 登录按钮布局设置
                .setLogBtnWidth(138)
                .setLogBtnHeight(33)
                .setLogBtnTypeface(bold_font)
                .setLogBtnTextSizeDp(14)
                .setLogBtnText("手机一键登录")
                .setLogBtnTextColor(Color.parseColor("#3A2015"))
                // 登录按钮背景图
                .setLogBtnBackgroundPath("onekey_login_bg")

                // 背景图
                .setPageBackgroundPath("tpf_dialog_aliyun_background")


                .setDialogWidth(520)
                .setDialogHeight(260)
                .setAuthPageActIn("tpf_in_activity", "tpf_out_activity")
                .setAuthPageActOut("tpf_in_activity", "tpf_out_activity")
                .setScreenOrientation(screenOrientation)
                .setLogoHidden(true);
        // 设置登录按钮纵向偏移
        builder.setLogBtnOffsetY((int) (24 * 5.4));
        // 设置slogan纵向偏移
        builder.setSloganOffsetY((int) (24 * 2.2f));
        // 设置号码栏纵向偏移
        builder.setNumFieldOffsetY((int) (24 * 1.0));
        //设置隐私协议栏横向偏移
        builder.setPrivacyOffsetX(47);
        // 设置隐私协议栏纵向偏移
        builder.setPrivacyOffsetY((int) (24 * 4.3));

        // The vertical offsets above are fixed dp values: 24 * 1.0 gives 24 for the number, 24 *
        // 2.2f truncates to 52 for the slogan, 24 * 4.3 to 103 for the privacy bar and 24 * 5.4 to
        // 129 for the button, which stacks them top to bottom inside the 260 dp dialog. Only this
        // call hands the built settings to the helper, so it comes after all builder and offset
        // calls.
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    /**
     * Puts back the orientation recorded in configAuthPage, and skips the call when it already
     * matches. The field is written only on API 26, so other versions restore nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }

    }
}
