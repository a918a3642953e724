/*
 * Sets up the phone-number auth helper's one-key login page as a landscape dialog whose size
 * scales with the screen, 72% of the long side by 86% of the short side, with a custom action bar,
 * a switch view and one typeface throughout. configAuthPage derives the dialog size and centers
 * it. It then places number, slogan, privacy bar and button at multiples of a tenth of the dialog
 * height and hands the built AuthUIConfig to the helper. On API 26 it also records and overrides
 * the host activity's orientation, which onResume restores.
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
 * Scaled landscape dialog variant of BaseUIConfig, using the inherited helper, activity,
 * screen-size fields and cancel helpers.
 */
public class WhhxDialogLandConfig extends BaseUIConfig {
    /**
     * Host activity's requested orientation before configAuthPage forces landscape; set only on
     * API 26 and read by onResume.
     */
    private int mOldScreenOrientation;

    public WhhxDialogLandConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * All sizes here come from the screen, so the method reads the size on each call before
     * computing anything.
     */
    @Override
    public void configAuthPage() {
        //设置监听
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            // Only the code compared below leads to a tracking call; other codes and jsonString
            // are ignored.
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // 点击一键登录按钮时上报
                if ("700002".equals(code)) {
                    AliyunOneKeyLoginSDK.getInstance().loginTrack(true, 40002, 40002, code, "success");
                }
            }
        });
        //清除自定义页面配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Clearing earlier XML and view registrations first leaves only the custom views added
        // below from this configuration.
        mAuthHelper.removeAuthRegisterViewConfig();

        // Sensor landscape is what the page requests for itself on every version except API 26.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Saved before the change so onResume can restore it.
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // On API 26 the host activity is held in landscape and the page uses BEHIND to follow
            // it, so the dialog stays landscape without a fixed orientation of its own.
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        //更新屏幕尺寸
        updateScreenSize();

        // max and min give the landscape long and short sides whatever orientation the size was
        // read in; for 360 x 780 dp, windowWidth is 780 and windowHeight is 360.
        int windowWidth = Math.max(mScreenHeightDp, mScreenWidthDp);
        int windowHeight = Math.min(mScreenHeightDp, mScreenWidthDp);

        // Float multiply then cast truncates: 780 * 0.72f is 561.6, giving 561.
        int dialogWidth = (int) (windowWidth * 0.72f);
        // 360 * 0.86f is 309.6, giving 309, so unitHeight below is 309 / 10 = 30 by integer
        // division.
        int dialogHeight = (int) (windowHeight * 0.86f);
        // 纵向偏移的基准单位
        int unitHeight = dialogHeight / 10;

        //--------------自定义ActionBar--------------
        int logoId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");

        // Tapping the switch view cancels with false; the close button below cancels with true.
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

        // The helper inflates the action bar layout and calls onViewCreated, where the logo and
        // close button are wired.
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.tpf_custom_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The captured logoId replaces the image only when positive; otherwise the
                        // layout's own image stays.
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
        // One typeface loaded by file name serves protocol, number, slogan and button text.
        Typeface bold_font = ThemeUtil.getFontTf("tpf_font_wh.ttf");
        // Centering uses half the spare space: for 780 by 360 dp, X is (780 - 561) / 2 = 109 and Y
        // is (360 - 309) / 2 = 25, both truncated by integer division.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                // 设置隐私栏中的用户协议名称及url
                .setAppPrivacyOne("用户协议", privacyUrl+"?type=user_protocol")
                // 设置隐私栏中的隐私政策名称及url
                .setAppPrivacyTwo("隐私政策", privacyUrl+"?type=private_policy")
                // 设置隐私栏文字颜色及协议名称颜色
                .setAppPrivacyColor(Color.BLACK, Color.parseColor("#ad382c"))

                // 设置协议之间的连接文字
                .setPrivacyConectTexts(new String[]{"和", "、"})
                // 协议复选框默认状态
                .setPrivacyState(isAgreePrivacy())
                .setProtocolTypeface(bold_font)
                .setPrivacyMargin(60)
                .setProtocolGravity(Gravity.START)

                .setPrivacyBefore("已阅读并同意")
                .setCheckedImgPath("tpf_aliyun_private_checked_icon")
                .setUncheckedImgPath("tpf_aliyun_private_normal_icon")
                // 复选框宽高
                .setCheckBoxHeight(25)
                .setCheckBoxWidth(25)
                .setPrivacyTextSizeDp(14)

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
                .setDialogOffsetX((windowWidth - dialogWidth) / 2)
                .setDialogOffsetY((windowHeight - dialogHeight) / 2)
                .setNumberSizeDp(20)
                .setNumberColor(Color.BLACK)
                .setNumberTypeface(bold_font)
                // slogan设置
                .setSloganHidden(false)
                .setSloganTypeface(bold_font)
                .setSloganTextColor(Color.BLACK)
                .setSloganTextSizeDp(14)

                // 登录按钮布局设置
                .setLogBtnWidth(138)
                .setLogBtnHeight(33)
                .setLogBtnTypeface(bold_font)
                .setLogBtnTextSizeDp(14)
                .setLogBtnText("登录")
                .setLogBtnTextColor(Color.BLACK)
                // 登录按钮背景图
                .setLogBtnBackgroundPath("tpf_aliyun_login_btn_enable")

                // 背景图
                .setPageBackgroundPath("tpf_dialog_common_bg")


                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setAuthPageActIn("tpf_in_activity", "tpf_out_activity")
                .setAuthPageActOut("tpf_in_activity", "tpf_out_activity")
                .setScreenOrientation(screenOrientation)
                .setLogoHidden(true);
        // 设置登录按钮纵向偏移
        builder.setLogBtnOffsetY((int) (unitHeight * 5.5f));
        // 设置slogan纵向偏移
        builder.setSloganOffsetY((int) (unitHeight * 2.5f));
        // 设置号码栏纵向偏移
        builder.setNumFieldOffsetY((int) (unitHeight * 1.3f));
        // 设置隐私协议栏纵向偏移
        builder.setPrivacyOffsetY((int) (unitHeight * 4.2f));

        // With unitHeight 30 the vertical offsets are 39 for the number, 75 for the slogan, 126
        // for the privacy bar and 165 for the button. Because each is a multiple of unitHeight,
        // their spacing scales with the dialog height; no horizontal privacy offset is set here.
        // Only this call hands the built settings to the helper, so it stays after every builder
        // call.
        mAuthHelper.setAuthUIConfig(builder.create());
    }

    /**
     * Restores the orientation saved on API 26 when it differs. On other versions nothing was
     * saved, so nothing is restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }

    }
}
