/*
 * Configures the phone-number auth page of the gateway auth SDK as a centred landscape dialog for
 * account binding. configAuthPage clears earlier custom registrations and picks an orientation. It
 * then sizes the dialog from the screen's dp dimensions, adds a custom switch view and action bar,
 * and applies one AuthUIConfig to the helper. Both custom exits, the switch view and the close
 * button, end binding by passing a null result to bindResult. On API 26 only, configAuthPage
 * forces the host activity to landscape and saves its old orientation in mOldScreenOrientation,
 * and onResume restores it.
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

public class WhhxLandBindConfig extends BaseUIConfig {

    /**
     * Host activity's requested orientation, saved by configAuthPage on API 26 only. onResume
     * restores it; on other versions it stays 0 and is never read, because onResume's version
     * check fails first.
     */
    private int mOldScreenOrientation;

    public WhhxLandBindConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage(String switchMsg, String logBtnText) {
        //设置页面点击回调
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
            }
        });
        // Clears custom XML and view registrations left from an earlier call before this call adds
        // its own.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int authPageOrientation;
        // Only on API 26 is the host activity itself forced to sensor landscape, with its previous
        // request saved for onResume, while the auth page follows the activity behind it. Every
        // other version lets the auth page request sensor landscape directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        } else {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        // Refreshes the base class's dp screen size fields, which the next lines read.
        updateScreenSize();

        // Taking max and min yields landscape sizes whatever the current rotation. For a 360x800
        // dp screen the window is 800x360, the dialog is 576x309, and unitHeight is 30.
        int windowWidth = Math.max(mScreenHeightDp, mScreenWidthDp);
        int windowHeight = Math.min(mScreenHeightDp, mScreenWidthDp);
        int dialogWidth = (int) (windowWidth * 0.72f);
        int dialogHeight = (int) (windowHeight * 0.86f);
        // unitHeight is one tenth of the dialog height, and every vertical offset set below is a
        // multiple of it.
        int unitHeight = dialogHeight / 10;

        int iconId = ResourceUtils.getDrawableIdByName("tpf_icon_logo");


        //切换其他方式
        View switchView = initSwitchView(switchMsg);
        // The switch-method view sits in the page body, and tapping it reports a null bind result,
        // the same outcome as the close button.
        mAuthHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder()
                        .setView(switchView)
                        .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                        .setCustomInterface(new CustomInterface() {
                            @Override
                            public void onClick(Context context) {
                                AliyunOneKeyLoginSDK.getInstance().bindResult(null);
                            }
                        })
                        .build());
        //view的顶部添加自定义的导航图
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.tpf_custom_dialog_action_bar, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The logo image is replaced only when the lookup by name gave a positive
                        // id; otherwise the layout's own image is kept.
                        if (iconId > 0) {
                            ImageView iv = view.findViewById(ResourceUtils.getIdByName("iv_logo"));
                            iv.setImageResource(iconId);
                        }

                        // The close button in the custom action bar ends binding with a null
                        // result.
                        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AliyunOneKeyLoginSDK.getInstance().bindResult(null);
                            }
                        });
                    }
                }).build());


        // Base URL for both privacy links, each of which appends its own type query, for example
        // base + "?type=user_protocol".
        String tpf_protocol = TPFSdk.getInstance().getTpfSdkConfigParam("Official_Protocol");

        // One typeface is shared by the protocol text, the number, the slogan and the login
        // button.
        Typeface typeFace = ThemeUtil.getFontTf("tpf_font_wh.ttf");
        // The privacy checkbox starts in the state returned by the base class's isAgreePrivacy().
        // The offsets centre the dialog, for example (800-576)/2 = 112 dp across and (360-309)/2 =
        // 25 dp down. With unitHeight 30, the number field sits at 45, the slogan at 81, the
        // privacy text at 141 and the login button at 180.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
                .setAppPrivacyOne("用户协议", tpf_protocol + "?type=user_protocol")
                .setAppPrivacyTwo("隐私政策", tpf_protocol + "?type=private_policy")
                .setAppPrivacyColor(Color.BLACK, Color.parseColor("#ad382c"))
                .setPrivacyConectTexts(new String[]{"和", "、"})
                .setPrivacyState(isAgreePrivacy())
                .setProtocolTypeface(typeFace)
                .setPrivacyMargin(60)
                .setProtocolGravity(Gravity.START)
                .setPrivacyBefore("已阅读并同意")
                .setCheckedImgPath("tpf_aliyun_private_checked_icon")
                .setUncheckedImgPath("tpf_aliyun_private_normal_icon")
                .setCheckBoxHeight(25)
                .setCheckBoxWidth(25)
                .setPrivacyTextSizeDp(16)
                .setCheckboxHidden(false)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setDialogBottom(false)
                .setWebNavColor(Color.parseColor("#000000"))
                .setWebNavTextColor(Color.parseColor("#FFFFFF"))
                .setWebNavReturnImgPath("tpf_icon_arrow_close")
                .setStatusBarHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setDialogOffsetX((windowWidth - dialogWidth) / 2)
                .setDialogOffsetY((windowHeight - dialogHeight) / 2)

                //数字
                .setNumberSizeDp(20)
                .setNumberColor(Color.BLACK)
                .setNumberTypeface(typeFace)


                //slogan
                .setSloganHidden(false)
                .setSloganTypeface(typeFace)
                .setSloganTextColor(Color.BLACK)
                .setSloganTextSizeDp(16)

                .setLogBtnWidth(138)
                .setLogBtnHeight(33)
                .setLogBtnTypeface(typeFace)
                .setLogBtnTextSizeDp(14)
                .setLogBtnText(logBtnText)
                .setLogBtnBackgroundPath("tpf_aliyun_login_btn_enable")
                .setLogBtnTextColor(Color.BLACK)
                .setPageBackgroundPath("tpf_dialog_common_bg")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setAuthPageActIn("tpf_in_activity", "tpf_out_activity")
                .setAuthPageActOut("tpf_in_activity", "tpf_out_activity")
                .setScreenOrientation(authPageOrientation)
                .setLogoHidden(true)
                .setLogBtnOffsetY(unitHeight * 6)
                .setSloganOffsetY((int) (unitHeight * 2.7f))
                .setNumFieldOffsetY((int) (unitHeight * 1.5))
                .setPrivacyOffsetY((int) (unitHeight * 4.7))
        ;

        mAuthHelper.setAuthUIConfig(builder.create());
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 26 only, puts back the orientation saved in configAuthPage if the host's current
        // request differs, undoing the forced landscape when the host resumes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }
}
