/*
 * Drives one-tap phone-number login and phone binding through one shared PhoneNumberAuthHelper.
 * init must run before login or bindAccount, because it builds the helper with the login token
 * listener, sets the auth secret from SDK config and starts page pre-fetching. login attaches that
 * listener, shows the themed auth page and requests a token; bindAccount attaches the bind
 * listener to the same helper instead, so whichever was attached last gets the results. When a
 * flow ends with a token, failure or cancel, destroy closes the page, detaches the listener and
 * clears showLoginPage before the outcome goes to TPFUser.loginCallback.
 */
package com.telvonix.sdk.aliyunlogin;

import android.app.Activity;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.aliyunlogin.config.BaseUIConfig;
import com.telvonix.sdk.aliyunlogin.config.DialogLandBindConfig;
import com.telvonix.sdk.aliyunlogin.config.NihongLandBindConfig;
import com.telvonix.sdk.aliyunlogin.config.P42LandBindConfig;
import com.telvonix.sdk.aliyunlogin.config.WhhxLandBindConfig;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.util.DensityUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

public class AliyunOneKeyLoginSDK {
    private static final String TAG = "TPF.AliyunLogin";
    /**
     * Shared by the pre-fetch call and both token requests.
     */
    private static final int TIMEOUT = 10000;
    private static volatile AliyunOneKeyLoginSDK sInstance;
    private BaseUIConfig mLoginUIConfig;
    private BaseUIConfig mBindUIConfig;
    /**
     * Set when the auth page reports 600001 and cleared by destroy. It picks the tracking codes in
     * loginFail and decides whether showFailTips shows anything.
     */
    private volatile boolean showLoginPage;
    private PhoneNumberAuthHelper mHelper;
    /**
     * Kept as a field because destroy detaches the helper's listener and login must attach this
     * one again.
     */
    private TokenResultListener mLoginListener;
    /**
     * Set by bindAccount, then filled with the token and result code in bindResult. It must be set
     * before any bind result arrives.
     */
    private TPFSdkInfo thirdLoginInfo;

    private AliyunOneKeyLoginSDK() {
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls still create a single
     * instance.
     */
    public static AliyunOneKeyLoginSDK getInstance() {
        if (sInstance == null) {
            synchronized (AliyunOneKeyLoginSDK.class) {
                if (sInstance == null) {
                    sInstance = new AliyunOneKeyLoginSDK();
                }
            }
        }
        return sInstance;
    }

    public void init(Activity activity) {
        TPFLog.d(TAG, "init aliyun login");
        initSdk(activity);
        // After the host resumes, whichever auth page configs exist get their onResume hook.
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onResume() {
                if (AliyunOneKeyLoginSDK.this.mLoginUIConfig != null) {
                    AliyunOneKeyLoginSDK.this.mLoginUIConfig.onResume();
                }
                if (AliyunOneKeyLoginSDK.this.mBindUIConfig != null) {
                    AliyunOneKeyLoginSDK.this.mBindUIConfig.onResume();
                }
            }
        });
    }

    private void initSdk(Activity activity) {
        mLoginListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String json) {
                TokenRet ret = TokenRet.fromJson(json);
                String code = ret.getCode();
                String msg = ret.getMsg();
                TPFLog.d(TAG, "onTokenSuccess=" + json);
                // auth page shown
                if ("600001".equals(code)) {
                    showLoginPage = true;
                    loginTrack(true, 40001, 40001, code, msg);
                    return;
                }
                // Checked only after the 600001 early return. A token that contains '{' is treated
                // as an error payload and reported as a failure, not passed on.
                if (ret.getToken().indexOf('{') > -1) {//error msg
                    TPFLog.e(TAG, "TokenRet parse error");
                    loginFail(code, msg);
                    return;
                }
                // token obtained
                if ("600000".equals(code)) {
                    String token = ret.getToken();
                    // Closing the page and detaching the listener before reporting success keeps
                    // any later callbacks out of this login flow.
                    destroy();
                    channelAuthWithToken(token, code, msg);
                }
            }

            @Override
            public void onTokenFailed(String json) {
                TPFLog.e(TAG, "onTokenFail=" + json);
                TokenRet ret = TokenRet.fromJson(json);
                String msg = ret.getMsg();
                String code = ret.getCode();
                loginFail(code, msg);
            }
        };
        mHelper = PhoneNumberAuthHelper.getInstance(activity, mLoginListener);
        // Turns the escaped sequence backslash-equals in the config value into a plain '='. For
        // example, "ab\=\=" becomes "ab==".
        String secret = TPFSdk.getInstance().getTpfSdkConfigParam("Aliyun_Secret").replace("\\=", "=");
        mHelper.setAuthSDKInfo(secret);
        mHelper.keepAuthPageLandscapeFullSreen(true);
        mHelper.keepAllPageHideNavigationBar();
        // Pre-fetches the auth page ahead of login. Both outcomes are only logged and do not
        // affect later calls.
        mHelper.accelerateLoginPage(TIMEOUT, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                TPFLog.d(TAG, "accelerate=" + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String msg) {
                TPFLog.d(TAG, "accelerateFail=" + vendor);
            }
        });
    }

    void loginFail(String code, String msg) {
        // If the page was shown, this tracks bussCode 1050 at point 50001. If not, as when the
        // emulator check fails first, both values are 40001.
        loginTrack(false, showLoginPage ? 1050 : 40001, showLoginPage ? 50001 : 40001, code, msg);
        showFailTips("一键登录失败，请使用其他方式重新登录");
        // Runs after showFailTips, because destroy clears showLoginPage and the toast would then
        // be skipped.
        destroy();
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("SdkErrMsg", msg);
        info.put("SdkErrCode", code);
        info.put("ErrorCode", TPFCode.LOGIN_FAIL_WITH_PHONE);
        TPFUser.getInstance().loginCallback(info);
    }

    private void showFailTips(final String tips) {
        if (showLoginPage) {
            TPFSdk.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(TPFSdk.getInstance().getContext(), tips, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Ends any flow. login and bindAccount must attach a listener again before the next token
     * request.
     */
    private void destroy() {
        showLoginPage = false;
        quitLogin();
        mHelper.setAuthListener(null);
    }

    public void login() {
        // On an emulator the page is never shown, so loginFail reports code 600005 with no toast
        // while showLoginPage is still false.
        if (EmulatorDetectUtil.isEmulator(TPFSdk.getInstance().getContext())) {
            loginFail("600005", "模拟器设备");
        } else {
            mHelper.setAuthListener(mLoginListener);
            launchLoginPage();
        }
    }

    private void launchLoginPage() {
        Activity activity = TPFSdk.getInstance().getContext();
        DensityUtils.resetDensity(activity);
        // The login page config is built once and reused; configAuthPage is applied again on every
        // launch.
        if (mLoginUIConfig == null) {
            mLoginUIConfig = BaseUIConfig.init(activity, mHelper);
        }
        mLoginUIConfig.configAuthPage();
        getLoginToken();
    }

    private void quitLogin() {
        mHelper.quitLoginPage();
    }

    private void getLoginToken() {
        mHelper.getLoginToken(TPFSdk.getInstance().getContext(), TIMEOUT);
    }

    /**
     * Records two success events, 1050/50001 and then 1100/50002, before handing the token to
     * TPFUser with id "-1" and the device id.
     */
    private void channelAuthWithToken(String token, String code, String msg) {
        loginTrack(true, 1050, 50001, code, msg);
        loginTrack(true, 1100, 50002, code, msg);
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("ErrorCode", TPFCode.LOGIN_SUCCESS_WITH_PHONE);
        info.put("token", token);
        info.put("id", "-1");
        info.put("imei", TPFDevice.getUniqueDeviceId(true));
        TPFUser.getInstance().loginCallback(info);
    }

    /**
     * Receives the channel's result for a token already delivered. A login failure is rewritten to
     * LOGIN_FAIL_WITH_PHONE and shows the toast, unless its SdkErrCode is LOGIN_NIGHT_FORBIDDEN.
     * Either way it is tracked at 50003 and passed on.
     */
    void loginCallback(TPFSdkInfo info) {
        int errCode = info.getInt("ErrorCode");
        int sdkErrCode = info.getInt("SdkErrCode");
        String sdkErrMsg = info.getString("SdkErrMsg");
        if (errCode == TPFCode.TPFCODE_LOGIN_FAIL && sdkErrCode != TPFCode.LOGIN_NIGHT_FORBIDDEN) {
            showFailTips("一键登录失败，请使用其他方式重新登录");
            info.put("ErrorCode", TPFCode.LOGIN_FAIL_WITH_PHONE);
        }
        loginTrack(errCode == TPFCode.TPFCODE_LOGIN_SUCCESS, 50003, 50003, String.valueOf(sdkErrCode), sdkErrMsg);
        TPFUser.getInstance().loginCallback(info);
    }

    public void loginCancel(boolean isBackPress) {
        destroy();
        int code = isBackPress ? 50005 : 50004;
        // Tracked as a successful event with error code "0". A back press gives 50005 for both
        // values; any other cancel gives 50004.
        loginTrack(true, code, code, "0", "");
        TPFSdkInfo info = new TPFSdkInfo();
        info.put("ErrorCode", TPFCode.LOGIN_CANCEL_WITH_PHONE);
        TPFUser.getInstance().loginCallback(info);
    }

    public void loginTrack(boolean result, int bussCode, int point, String errCode, String errMsg) {
        TPFEventAgent.loginTrack(bussCode, result, "one_key_login", point, errCode, errMsg);
    }

    //region 手机号绑定
    public void bindAccount(Activity act, TPFSdkInfo info) {
        thirdLoginInfo = info;
        // Replaces the login listener on the shared helper, so bind results go only to
        // mBindListener until destroy or login.
        mHelper.setAuthListener(mBindListener);
        DensityUtils.setDensity(act);
        // The page config is picked from the theme on the first bind only. Any theme other than
        // the three named ones uses the dialog config.
        if (mBindUIConfig == null) {
            if (ThemeUtil.getTheme().equals(ThemeUtil.THEME_NIHONG)) {
                mBindUIConfig = new NihongLandBindConfig(act, mHelper);
            } else if (ThemeUtil.getTheme().equals(ThemeUtil.THEME_P42)) {
                mBindUIConfig = new P42LandBindConfig(act, mHelper);
            } else if (ThemeUtil.getTheme().equals(ThemeUtil.THEME_WHHX)) {
                mBindUIConfig = new WhhxLandBindConfig(act, mHelper);
            } else {
                mBindUIConfig = new DialogLandBindConfig(act, mHelper);
            }
        }
        mBindUIConfig.configAuthPage("其他手机号码", "手机绑定登录");
        DensityUtils.setDensity(act);
        mHelper.getLoginToken(act, TIMEOUT);
    }

    /**
     * Mirrors the login listener: 600001 marks the page as shown, a token containing '{' counts as
     * a failed bind, and 600000 hands the token to bindResult.
     */
    private final TokenResultListener mBindListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String json) {
            TokenRet ret = TokenRet.fromJson(json);
            String code = ret.getCode();
            TPFLog.d(TAG, "onBindTokenSuccess=" + code);
            if ("600001".equals(code)) {
                showLoginPage = true;
                return;
            }
            if (ret.getToken().indexOf('{') > -1) {//error msg
                bindResult(null);
                return;
            }
            if ("600000".equals(code)) {
                bindResult(ret.getToken());
            }
        }

        @Override
        public void onTokenFailed(String json) {
            TPFLog.w(TAG, "onBindTokenFail=" + json);
            // Shown before destroy clears showLoginPage, so the toast appears only if the page was
            // displayed.
            showFailTips("一键绑定失败，请使用其他手机号绑定");
            destroy();
            bindResult(null);
        }
    };

    /**
     * A null token means the bind failed or was abandoned. In that case only the result code is
     * written to the third-party info.
     */
    public void bindResult(String token) {
        destroy();
        if (token != null) {
            thirdLoginInfo.put("Token", token);
        }
        // 10155 with a token, 10156 without.
        thirdLoginInfo.put("ErrorCode", token == null ? TPFCode.BIND_PHONE_CANCEL : TPFCode.BIND_PHONE_SUCCESS);
        TPFUser.getInstance().loginCallback(thirdLoginInfo);
    }
    //endregion
}
