/*
 * Coordinates the official login, real-name, anti-addiction, payment and account-switch flows
 * through one process-wide instance. Login starts from cached credentials: a stored tokenL sends a
 * network token login, otherwise the one-key phone plugin or the login screen opens. Results come
 * back through loginCallback or the checkToken* methods and funnel into officialLoginSuccess. That
 * method fills the shared OfficialInfo, saves the account, closes the login screen, then runs the
 * real-name checks or hands off to channel auth. The mIsLoggingIn flag blocks overlapping flows,
 * and a main-looper Handler times the anti-addiction limit.
 */
package com.telvonix.sdk.official;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFGameComponents;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.official.bean.OfficialInfo;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFNetCallback;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.ui.login.AccountBindActivity;
import com.telvonix.sdk.official.ui.login.LoginActivity;
import com.telvonix.sdk.official.ui.login.SwitchAccountActivity;
import com.telvonix.sdk.official.ui.pay.PayActivity;
import com.telvonix.sdk.official.ui.realname.ConfirmRealNameInfoActivity;
import com.telvonix.sdk.official.ui.realname.RealNameActivity;
import com.telvonix.sdk.official.ui.user.UserCenterActivity;
import com.telvonix.sdk.official.utils.ActivityManager;
import com.telvonix.sdk.official.utils.ConfigManager;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.FloatBallUtils;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.widget.CustomProgressDialog;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 官方接口 Facade 模式
 */
public final class OfficialSDK {

    /**
     * log tag
     */
    private static final String TAG = "TPF.Official_4.0.0";

    /**
     * 防沉迷定时器消息
     */
    private static final int MSG_ANTI_ADDICTED = 1;

    /**
     * 单例对象
     */
    private static volatile OfficialSDK instance;

    /**
     * 全局参数
     */
    private final OfficialInfo officialInfo = new OfficialInfo();

    /**
     * Caches, per officialInfo id, whether that account has a bound phone, so pay queries the
     * server only when the id is not yet cached. ConcurrentHashMap rejects null keys, so the id
     * must already be set when pay or updateBindPhoneStatus touches this map.
     */
    private final Map<String, Boolean> mAccountBindPhoneStatus = new ConcurrentHashMap<>(4);

    /**
     * Set to true by login and switchLogin and set back to false only in loginResult. Every flow
     * must therefore end in loginResult, through success or onLoginFail, or later login and switch
     * calls are ignored.
     */
    private boolean mIsLoggingIn;

    /**
     * 登录界面
     */
    private LoginActivity mLoginActivity;

    /**
     * 账号切换界面
     */
    private SwitchAccountActivity mSwitchAccountActivity;

    /**
     * Bound to the main looper, so the timeout dialog always opens on the UI thread whichever
     * thread started the timer. Any delivered message calls antiAddictTip(true), the timer-driven
     * variant.
     */
    private final Handler mAntiAddictedTimer = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            antiAddictTip(true);
        }
    };

    /**
     * Captured once in the constructor. It supplies the context, listeners, config values and the
     * login, logout and payment result callbacks.
     */
    private final TPFSdk tpfSdk;

    private OfficialSDK() {
        tpfSdk = TPFSdk.getInstance();
    }

    /**
     * 获取单例对象
     *
     * @return 官方 SDK 对象
     */
    public static OfficialSDK getInstance() {
        // Double-checked locking. The volatile field makes sure other threads see a fully built
        // instance once the second null check has passed under the class lock.
        if (instance == null) {
            synchronized (OfficialSDK.class) {
                if (instance == null) {
                    instance = new OfficialSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 获取全局参数
     *
     * @return 全局参数
     */
    public OfficialInfo getOfficialInfo() {
        return officialInfo;
    }


    /**
     * 管家登录
     */
    public synchronized void login() {
        // The check and the set run under this method's lock, so two threads cannot both start a
        // login.
        if (isLoggingIn()) {
            TPFLog.w(TAG, "logging in");
            return;
        }
        setLoggingIn(true);
        startLogin();
    }

    /**
     * @return true-logging in, false-no logging in
     */
    public synchronized boolean isLoggingIn() {
        return mIsLoggingIn;
    }

    private synchronized void setLoggingIn(boolean loggingIn) {
        mIsLoggingIn = loggingIn;
    }

    /**
     * Loads the default config before listeners are attached. Payment results are routed to onPay.
     * The floating ball follows the lifecycle of the activity captured here: it is shown on every
     * resume, hidden on pause and destroyed with the activity.
     */
    public void registerListener(Activity activity) {
        // 加载默认配置
        ConfigManager.loadConfig();
        tpfSdk.setSdkListener(new TPFDefaultSdkListener() {
            @Override
            public void onPaymentResult(int retCode, String msg, TPFSdkInfo payInfo) {
                onPay(retCode);
            }
        });

        tpfSdk.setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onResume() {
                FloatBallUtils.INSTANCE.showView(activity);
            }

            @Override
            public void onPause() {
                FloatBallUtils.INSTANCE.hideView();
            }

            @Override
            public void onDestroy() {
                FloatBallUtils.INSTANCE.destroyView();
            }
        });
    }

    /**
     * Only ORDER_NO_REAL_AUTH is handled. Real-auth status 15 shows a toast, and any other status
     * opens the real-name dialog. Every other result code is ignored.
     */
    private void onPay(int retCode) {
        if (retCode == TPFCode.ORDER_NO_REAL_AUTH) {
            if (officialInfo.getRealAuthStatus() == 15) {
                Utils.showToast(tpfSdk.getContext().getResources().getString(R.string.tpf_real_name_ing_can_not_pay));
            } else {
                DialogUtils.showRealNameTips();
            }
        }

    }

    /**
     * 开始登录流程。
     */
    public void startLogin() {
        // Prefers the first entry of the saved user list, including its platId. Without saved
        // users it falls back to the FLAG_ID and FLAG_TOKENL keys that cleanToken clears, and
        // platId stays -1.
        List<UserInfo> infos = Utils.getUserInfosFromSp();
        String userId;
        String tokenL;
        int platId = -1;
        if (infos != null && !infos.isEmpty()) {
            userId = infos.get(0).id;
            tokenL = infos.get(0).tokenL;
            platId = infos.get(0).platId;
        } else {
            userId = SPUtils.getInstance().getString("FLAG_ID");
            tokenL = SPUtils.getInstance().getString("FLAG_TOKENL");
        }
        // 尝试使用缓存的 tokenL 登录
        boolean isTokenLoggingIn = loginByToken(userId, tokenL, platId, false);
        // 跳转到账号登录界面
        if (!isTokenLoggingIn) {
            // Reached when the id or tokenL is empty, because then loginByToken sent no request.
            launchLoginPage();
        }
    }

    /**
     * Returns true only when a request was actually sent. The token-login flag makes closeLogin
     * close the switch screen and makes authResultTrack record a token login. The progress dialog
     * shown here stays open until a later callback closes it.
     */
    public boolean loginByToken(String id, String tokenL, int platId, boolean switchLogin) {
        TPFLog.d(TAG, "id = " + id);
        if (TextUtils.isEmpty(tokenL) || TextUtils.isEmpty(id)) {
            return false;
        }
        officialInfo.setTokenLogin(true);
        CustomProgressDialog.showDialog(TPFSdk.getInstance().getContext());
        NetUtil.loginByTokenL(tokenL, id, platId, switchLogin);
        return true;
    }

    /**
     * Clears the token-login flag and closes a registered switch-account screen first. It then
     * picks the one-key phone plugin when the login plugin reports ONE_KEY_LOGIN support, and the
     * official login screen otherwise.
     */
    public void launchLoginPage() {
        officialInfo.setTokenLogin(false);
        if (null != mSwitchAccountActivity) {
            mSwitchAccountActivity.finish();
        }

        // 渠道是否支持一键登录
        final boolean useLoginWithPhone = isSupportOneKeyLogin();
        TPFLog.d(TAG, "useLoginWithPhone:" + useLoginWithPhone);
        if (useLoginWithPhone) {
            TPFPluginLogin.getInstance().login(0);
        } else {
            startOfficialLogin();
        }
    }

    public void startOfficialLogin() {
        officialInfo.setTokenLogin(false);
        LoginActivity.start(tpfSdk.getContext());
    }

    /**
     * 渠道登录回调
     *
     * @param loginResult SDK 返回的登录结果
     */
    void loginCallback(TPFSdkInfo loginResult) {
        // Each branch returns, so exactly one path runs per callback. For example,
        // LOGIN_FAIL_WITH_PHONE falls back to the official login screen, and BIND_PHONE_CANCEL
        // goes to oneKeyBindPhone. Any code not matched earlier reaches the final success or
        // failure branch.
        TPFLog.d(TAG, "loginCallback: " + loginResult.toString());
        // The mere presence of LoginPlatForm marks a platform login. updateLoginInfoData later
        // overwrites this flag from the server's platId.
        if (null != loginResult.getInt("LoginPlatForm")) {
            officialInfo.setPlatformLoginFlag(true);
        }
        final int code = loginResult.getInt("ErrorCode");
        if (TPFCode.LOGIN_SUCCESS_WITH_PHONE == code) {
            CustomProgressDialog.showDialog(TPFSdk.getInstance().getContext());
            NetUtil.checkOneKeyLoginTokenWithPlatform(loginResult);
            return;
        }

        if (TPFCode.LOGIN_FAIL_WITH_PHONE == code
                || TPFCode.LOGIN_CANCEL_WITH_PHONE == code) {
            startOfficialLogin();
            return;
        }

        if (TPFCode.BIND_PHONE_SUCCESS == code
                || TPFCode.BIND_PHONE_CANCEL == code) {
            oneKeyBindPhone(code, loginResult);
            return;
        }

        if (TPFCode.LOGIN_SUCCESS_WITH_THIRD_PLATFORM == code) {
            CustomProgressDialog.showDialog(mLoginActivity);
            NetUtil.checkTokenWithPlatform(loginResult);
            return;
        }

        // A toast is always shown, but failure is reported only when no login screen is
        // registered. While that screen is open, the user can try again and mIsLoggingIn stays
        // set.
        if (TPFCode.LOGIN_CANCEL_WITH_THIRD_PLATFORM == code || TPFCode.LOGIN_FAIL_WITH_THIRD_PLATFORM == code) {
            Utils.showToast(loginResult.getString("ErrorMsg"));
            if (null == mLoginActivity) {
                onLoginFail(null);
            }
            return;
        }

        // Both final branches close the progress dialog and record the auth result before
        // reporting. On success, the channel extras are parsed before the result reaches the game.
        if (TPFCode.TPFCODE_LOGIN_SUCCESS == code) {
            CustomProgressDialog.closeDialog();
            authResultTrack(true, loginResult);
            parseChannelAuthData(loginResult);
            loginResult(TPFCode.TPFCODE_LOGIN_SUCCESS, "success", loginResult);
        } else {
            CustomProgressDialog.closeDialog();
            authResultTrack(false, loginResult);
            onLoginFail(loginResult);
        }
    }

    /**
     * If Extra lacks ChargeBindPhone, the JSONException is logged and the flag keeps its previous
     * value. pay reads this flag to decide whether a bound phone is required.
     */
    private void parseChannelAuthData(TPFSdkInfo loginResult) {
        JSONObject extraJsonObject = loginResult.getJson("Extra");
        try {
            // 相关渠道是否需要绑定手机号来实现充值防沉迷
            officialInfo.setChargeBindPhoneFlag(extraJsonObject.getBoolean("ChargeBindPhone"));
        } catch (JSONException e) {
            TPFLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 管家登录成功回调
     *
     * @param result SDK 返回登录成功参数
     */
    public void officialLoginSuccess(JSONObject result, int platformId) {
        // 缓存登录结果
        updateLoginInfoData(result, platformId);
        // updateLoginInfoData must run first, because saveAccount reads id, tokenL and account
        // from officialInfo. saveAccount reads the password from the still-referenced login
        // screen, so it runs before closeLogin.
        saveAccount();
        closeLogin();
        // 根据实名标记处理实名
        if (officialInfo.getRealAuthFlag()) {
            resolveRealAuth();
        } else {
            onLoginSuccess();
        }
    }

    /**
     * 登录渠道授权结果埋点
     *
     * @param loginResult SDK返回结果
     */
    private void authResultTrack(boolean success, TPFSdkInfo loginResult) {
        // A token login always records event 30003 and stops there. Otherwise a registered login
        // screen with a login type is needed. Only PHONE_VERIFY_CODE maps to 60004; every other
        // type records 0, and that type's scene string is still passed along.
        final int sdkErrCode = loginResult.getInt("SdkErrCode");
        final String sdkErrMsg = loginResult.getString("SdkErrMsg");
        if (officialInfo.isTokenLogin()) {
            loginTrack(30003, success, "token_login",
                    30003, sdkErrCode, sdkErrMsg);
            return;
        }
        if (mLoginActivity == null) {
            return;
        }
        final LoginActivity.LoginType loginType = mLoginActivity.getLoginType();
        if (loginType == null) {
            return;
        }
        int trackId = 0;
        switch (loginType) {
            case PHONE_VERIFY_CODE:
                trackId = 60004;
                break;
            default:
                break;
        }
        loginTrack(trackId, success, loginType.scene, trackId, sdkErrCode, sdkErrMsg);
    }

    /**
     * 更新登录接口返回参数
     *
     * @param result SDK 返回登录成功参数
     */
    private synchronized void updateLoginInfoData(JSONObject result, int platformId) {
        // These three are set before the try, so they survive a parse failure. Inside the try, a
        // missing required key (getString, getBoolean, getJSONObject) throws and leaves every
        // later field unchanged.
        officialInfo.setOfficialLogin(true);
        officialInfo.setLoginInfo(new TPFSdkInfo(result));
        officialInfo.setPlatform(platformId);
        try {
            officialInfo.setAccount(result.getString("account"));
            officialInfo.setAccountPhone(result.getString("phone"));
            officialInfo.setTokenL(result.getString("tokenL"));
            String id = result.getString("id");
            officialInfo.setId(id);
            // 通道 UID 即 管家登录 UID
            TPFLogin.getInstance().setChannelUid(id);
            // 实名标记
            officialInfo.setRealAuthFlag(!result.getBoolean("mock"));
            officialInfo.setAntiAddiction(result.getBoolean("antiAddiction"));
            // optInt returns 0 for a missing type, so a response without type counts as a tourist
            // login.
            officialInfo.setTouristLogin(result.optInt("type") == 0);
            // 是否有密码
            officialInfo.setHasPassword(result.optBoolean("hasPassword", false));
            // 动态密码是否后置
            officialInfo.setDynamicVerify(result.optBoolean("dynamicVerifyFuture", false));
            // 是否支持 tokenL 管理
            officialInfo.setTokenLMgr(result.optBoolean("tokenLMgrFuture", false));
            // 动态密码是否设置
            officialInfo.setDynamicVerifyStatus(result.optBoolean("dynamicVerifySet", false));
            JSONObject identityJson = result.getJSONObject("identity");
            // overS is stored as the remaining time. startAntiAddictedTimer treats this value as
            // minutes.
            officialInfo.setRemainTime(identityJson.getInt("overS"));
            officialInfo.setRealAuthStatus(identityJson.getInt("status"));
            officialInfo.setRealName(identityJson.optString("realName"));
            officialInfo.setIdCard(identityJson.optString("idCard"));
            // A missing platId defaults to -1, which clears the platform-login flag. This
            // overrides whatever loginCallback set earlier.
            int thirdPlatform = result.optInt("platId", -1);
            officialInfo.setPlatformLoginFlag(thirdPlatform != -1);
            officialInfo.setThirdPlatform(thirdPlatform);
        } catch (JSONException e) {
            TPFLog.e(TAG, e.getMessage());
        }
    }

    /**
     * A password is kept only for the PHONE_PASSWORD and ACCOUNT login types. Every other type, or
     * no registered screen, stores an empty password. The current time is saved with the entry.
     */
    private void saveAccount() {
        String pwd = "";
        if (mLoginActivity != null) {
            LoginActivity.LoginType loginType = mLoginActivity.getLoginType();
            if (loginType == LoginActivity.LoginType.PHONE_PASSWORD) {
                pwd = mLoginActivity.getLoginByPhoneNumberAndPasswordUserInfo().password;
            } else if (loginType == LoginActivity.LoginType.ACCOUNT) {
                pwd = mLoginActivity.getLoginByAccountUserInfo().password;
            }
        }
        UserInfo userInfo = new UserInfo(officialInfo.getId(), officialInfo.getTokenL(),
                officialInfo.getAccount(), pwd, System.currentTimeMillis());
        Utils.addUserInfo2Sp(userInfo);
    }

    /**
     * 登录成功欢迎语
     */
    private void showWelcomeTips() {
        // The welcome string takes one format argument, the displayed account passed through
        // getEncryptPhone. The phone icon is used only when that account passes isChinaPhoneLegal.
        String welcomeTips = tpfSdk.getContext()
                .getResources().getString(R.string.welcome);
        // 手机号与账号优先显示手机号
        String account = getShowUserIdOrPhoneNumber();
        String format = String.format(welcomeTips, Utils.getEncryptPhone(account));
        int resId = Utils.isChinaPhoneLegal(account)
                ? R.drawable.tpf_icon_welcome_phone
                : R.drawable.tpf_icon_welcome_account;
        ThemeUtils.showWelcomeTips(tpfSdk.getContext(), resId, format);
    }

    /**
     * 获取显示的手机号或者账号
     *
     * @return 显示的手机号或者账号
     */
    public String getShowUserIdOrPhoneNumber() {
        // Platform logins ignore accountPhone. Example: an official login with an empty
        // accountPhone and account "abc" fails the phone check, so the id is returned. With a
        // non-empty accountPhone, that phone is returned whatever the account is.
        String account = officialInfo.getAccount();
        if (officialInfo.isPlatformLogin()) {
            // 渠道登录
            if (!Utils.isChinaPhoneLegal(account)) {
                account = officialInfo.getId();
            }
        } else {
            // 官方登录
            if (TextUtils.isEmpty(officialInfo.getAccountPhone())) {
                if (!Utils.isChinaPhoneLegal(account)) {
                    account = officialInfo.getId();
                }
            } else {
                account = officialInfo.getAccountPhone();
            }
        }
        return account;
    }

    /**
     * 根据实名状态处理实名确认与防沉迷
     */
    private void resolveRealAuth() {
        // Statuses 3 and 15 open the real-name screen and stop. Status 1 on the first login opens
        // the confirmation screen. Every other case goes through anti-addiction, and login
        // continues only when resolveAntiAddicted returns true. The first two paths do not call
        // onLoginSuccess here.
        int realAuthStatus = officialInfo.getRealAuthStatus();
        // 是否是首次
        boolean isFirstLogin = Utils.isFirstLogin();
        if (3 == realAuthStatus
                || 15 == realAuthStatus) {
            // 跳转到实名界面
            RealNameActivity.start(tpfSdk.getContext(), true);
            return;
        }

        // 用户已实名但实名信息未确认
        if (1 == realAuthStatus && isFirstLogin) {
            ConfirmRealNameInfoActivity.start(tpfSdk.getContext());
        } else {
            // 处理防沉迷
            if (resolveAntiAddicted()) {
                //未成年游戏时间限制
                showMinorAntiAddictTips();
            }
        }
    }

    /**
     * 限制未成年游戏时间
     */
    public void showMinorAntiAddictTips() {
        // The minor-login dialog appears only when anti-addiction is on and the real-auth status
        // is 2. Only its positive button continues the login, and every other case continues
        // immediately.
        if (officialInfo.isAntiAddiction()
                && 2 == officialInfo.getRealAuthStatus()) { //未成年防沉迷
            DialogUtils.showMinorLoginDialog(tpfSdk.getContext(), new TipsDialog.OnTipsBtnClickListener() {

                @Override
                public void onNegativeBtnClick() {

                }

                @Override
                public void onPositiveBtnClick() {
                    onLoginSuccess();
                }
            });
        } else {
            onLoginSuccess();
        }
    }

    /**
     * 防沉迷处理
     */
    public boolean resolveAntiAddicted() {
        // Applies only when anti-addiction is on and the status is not 1. Example: remainTime 30
        // schedules the timeout in 30 × 60 × 1000 = 1,800,000 ms and returns true. remainTime 0
        // shows the expired dialog and returns false. Every case that needs no anti-addiction
        // returns true without a timer.
        int remainTime = officialInfo.getRemainTime();
        // 需要防沉迷
        if (officialInfo.isAntiAddiction() && officialInfo.getRealAuthStatus() != 1) {
            // 剩余防沉迷时间大于0
            if (remainTime > 0) {
                // 启动定时器
                startAntiAddictedTimer(remainTime);
            } else {
                // 剩余时间已用完
                antiAddictTip(false);
                return false;
            }
        }
        return true;
    }

    /**
     * 登出
     *
     * @param isDeleteLoginInfo 是否删除登录信息
     */
    public void logout(boolean isDeleteLoginInfo) {
        if (officialInfo.isPlatformLogin()) {
            TPFPluginLogin.getInstance().logout();
        }
        // Deleting a saved entry needs only id, tokenL and account, so the password and time are
        // left empty. This must happen before cleanUserInfo wipes those values.
        if (isDeleteLoginInfo) {
            UserInfo userInfo = new UserInfo(officialInfo.getId(), officialInfo.getTokenL(),
                    officialInfo.getAccount(), "", 0);
            Utils.deleteUserInfoFromSp(userInfo);
        }
        // 清理登录信息
        cleanUserInfo();
        // 隐藏悬浮球
        FloatBallUtils.INSTANCE.hideView();
        // 停止防沉迷定时器
        stopAntiAddictedTimer();
        onLogout();
    }

    /**
     * Token 过期需要重新登录
     */
    public void tokenLInvalid() {
        // Unlike logout, this never deletes the saved account, and it also finishes every SDK
        // screen before reporting the logout.
        if (officialInfo.isPlatformLogin()) {
            // 渠道登录需要通知渠道
            TPFPluginLogin.getInstance().logout();
        }
        // 清理登录信息
        cleanUserInfo();
        // 隐藏悬浮球
        FloatBallUtils.INSTANCE.hideView();
        // 停止防沉迷定时器
        stopAntiAddictedTimer();
        // 关闭 SDK 所有界面
        ActivityManager.finishAll();
        onLogout();
    }

    /**
     * 退出登录接口
     */
    private void onLogout() {
        TPFSdk.getInstance().onLogoutResult(
                TPFCode.TPFCODE_LOGOUT_SUCCESS,
                "success",
                null);
    }

    /**
     * 清理用户信息
     */
    public synchronized void cleanUserInfo() {
        // Shares the instance lock with updateLoginInfoData, so a wipe cannot interleave with a
        // login update.
        officialInfo.clear();
    }

    /**
     * 清除 Token
     */
    public void cleanToken() {
        // Clears only the fallback keys that startLogin reads when the saved user list is empty.
        // The saved user list itself is untouched.
        SPUtils.getInstance().put("FLAG_TOKENL", "");
        SPUtils.getInstance().put("FLAG_ID", "");
    }

    /**
     * 防沉迷
     *
     * @param isOutTime 是否由防沉迷定时器触发
     */
    private void antiAddictTip(boolean isOutTime) {
        // A timer-driven call passes null for the second button text. The call made when time has
        // already run out passes the return-to-login text. The positive button treats login state
        // 0 as a failed login and shows the tips. Any other state finishes the game activity and
        // kills the process.
        DialogUtils.showMinorAntiAddictedDialog(tpfSdk.getContext(), isOutTime ? null :
                tpfSdk.getContext().getResources().getString(R.string.tpf_return_to_login),
                new TipsDialog.OnTipsBtnClickListener() {
                    @Override
                    public void onNegativeBtnClick() {
                        logoutAndStartLogin();
                    }

                    @Override
                    public void onPositiveBtnClick() {
                        if (TPFLogin.getInstance().getLoginState() == 0) {
                            showLoginTips();
                            onLoginFail(null);
                        } else {
                            TPFSdk.getInstance().getContext().finish();
                            // 终止进程
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
    }

    /**
     * 注销登录并开启登录流程。
     */
    public synchronized void logoutAndStartLogin() {
        // Wipes only the in-memory login state, leaving saved accounts alone, then reopens the
        // official login screen.
        cleanUserInfo();
        startOfficialLogin();
    }

    /**
     * 启动防沉迷超时定时器
     *
     * @param remainTime 返回剩余时间
     */
    public void startAntiAddictedTimer(int remainTime) {
        // Removing the pending message first makes a restart replace the timer instead of adding a
        // second one. The 60L factor forces long arithmetic: 40,000 minutes becomes 2,400,000,000
        // ms, which is beyond the int range.
        mAntiAddictedTimer.removeMessages(MSG_ANTI_ADDICTED);
        mAntiAddictedTimer.sendEmptyMessageDelayed(MSG_ANTI_ADDICTED, remainTime * 60L * 1000L);
    }

    /**
     * 关闭防沉迷定时器
     */
    public void stopAntiAddictedTimer() {
        mAntiAddictedTimer.removeMessages(MSG_ANTI_ADDICTED);
    }

    private void closeLogin() {
        // The token-login flag picks which screen led to this login. Token and switch logins close
        // the switch screen, and every other login closes the login screen.
        if (officialInfo.isTokenLogin()) {
            if (mSwitchAccountActivity != null) {
                mSwitchAccountActivity.finish();
            }
        } else {
            if (mLoginActivity != null) {
                mLoginActivity.finish();
            }
        }
    }

    /**
     * A null reference means no such screen. closeLogin, saveAccount, tracking, dialog hosting and
     * show or hide all check it.
     */
    public void setLoginActivity(LoginActivity loginActivity) {
        mLoginActivity = loginActivity;
    }

    public void setSwitchAccountActivity(SwitchAccountActivity switchAccountActivity) {
        mSwitchAccountActivity = switchAccountActivity;
    }

    /**
     * 登录渠道防沉迷查询
     *
     * @param loginResult SDK 返回强制认证查询参数
     */
    void queryAntiAddiction(TPFSdkInfo loginResult) {
        // Logs the query, then passes it unchanged to the login module's real-name check.
        TPFLog.d(TAG, "queryAntiAddiction" + loginResult.toJson());
        TPFLogin.getInstance().checkRealName(loginResult);
    }

    /**
     * 退出接口
     */
    public void exit() {
        // 显示退出界面
        DialogUtils.showExitDialog();
    }

    /**
     * An empty pay-platform config reports error 10082 and stops. When the channel requires a
     * bound phone, a cached status decides at once. Otherwise the server is asked, and only
     * errCode 0 with a non-empty phone opens payment. Only that successful response is cached, so
     * failures are queried again next time.
     */
    public void pay(TPFSdkInfo payInfo) {
        final String payPlatform = getSupportedPayPlatform();
        if (TextUtils.isEmpty(payPlatform)) {
            TPFLog.e(TAG, "no supported pay platform");
            Utils.showToast(tpfSdk.getContext().getResources().getString(R.string.tpf_no_pay_way));
            TPFSdk.getInstance().onPaymentResult(10082,
                    tpfSdk.getContext().getResources().getString(R.string.tpf_no_pay_way), null);
            return;
        }
        if (officialInfo.getChargeBindPhoneFlag()) {
            if (mAccountBindPhoneStatus.containsKey(officialInfo.getId())) {
                Boolean isBindPhone = mAccountBindPhoneStatus.get(officialInfo.getId());
                if (isBindPhone != null && isBindPhone) {
                    PayActivity.start(tpfSdk.getContext(), payInfo.toString(), payPlatform);
                } else {
                    DialogUtils.showBindPhoneTips();
                }
                return;
            }
            NetUtil.queryIsBindPhone(new TPFNetCallback() {
                @Override
                public void onSuccess(Map<String, Object> resultMap) {
                    final int errCode = (Integer) resultMap.get("errCode");
                    final JSONObject data = (JSONObject) resultMap.get("data");
                    if (errCode == 0 && data != null) {
                        boolean isBindPhone = !TextUtils.isEmpty(data.optString("phone"));
                        updateBindPhoneStatus(isBindPhone);
                        if (isBindPhone) {
                            PayActivity.start(tpfSdk.getContext(), payInfo.toString(), payPlatform);
                        } else {
                            DialogUtils.showBindPhoneTips();
                        }
                    } else {
                        DialogUtils.showBindPhoneTips();
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    DialogUtils.showBindPhoneTips();
                }

            });
            return;
        }
        PayActivity.start(tpfSdk.getContext(), payInfo.toString(), payPlatform);
    }

    /**
     * Keyed by the current id, so the id must be set before this is called.
     */
    public void updateBindPhoneStatus(boolean isBindPhone) {
        mAccountBindPhoneStatus.put(officialInfo.getId(), isBindPhone);
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter() {
        // A logged-in user opens the user center. Otherwise a login starts, subject to the same
        // in-progress guard as login.
        if (getOfficialInfo().isLogin()) {
            UserCenterActivity.start(tpfSdk.getContext());
        } else {
            getInstance().login();
        }
    }

    /**
     * 登录埋点
     *
     * @param eventId     事件 id
     * @param success     事件结果
     * @param scene       场景
     * @param step        事件类型 ID
     * @param retCode     返回码
     * @param description 事件描述
     */
    public void loginTrack(int eventId, boolean success, String scene, int step, int retCode, String description) {
        // The return code is passed on as a decimal string.
        TPFEventAgent.loginTrack(eventId, success, scene, step,
                Integer.toString(retCode), description);
    }

    /**
     * Marks the account's first login as done, shows the floating ball and welcome tips, then
     * passes the stored login info and platform to channel auth.
     */
    public void onLoginSuccess() {
        Utils.saveAccountFirstLogin();
        showLoginTips();
        channelAuth(officialInfo.getLoginInfo(), officialInfo.getPlatform());
    }

    public void showLoginTips() {
        // Posted to the main thread because callers include network callbacks and the dialog
        // listeners.
        tpfSdk.runOnMainThread(() -> {
            // 显示悬浮窗
            FloatBallUtils.INSTANCE.showView(TPFSdk.getInstance().getContext());
            showWelcomeTips();
        });
    }

    /**
     * result may be null, as in the third-platform cancel path and the anti-addiction dialog.
     */
    public synchronized void onLoginFail(TPFSdkInfo result) {
        loginResult(TPFCode.TPFCODE_LOGIN_FAIL, tpfSdk.getContext().getResources().getString(
                R.string.tpf_login_fail), result);
    }

    /**
     * The game is notified before the flag is cleared, so a new login started inside that callback
     * is still refused.
     */
    public void loginResult(int resultCode, String msg, TPFSdkInfo result) {
        tpfSdk.onLoginResult(resultCode, msg, result);
        setLoggingIn(false);
    }

    /**
     * 更新实名信息
     *
     * @param remainTime     防沉迷剩余时间
     * @param realNameStatus 实名状态
     * @param realName       真实姓名
     * @param idCard         身份证号
     */
    public void updateRealNameInfo(int remainTime, int realNameStatus, String realName, String idCard) {
        // Updates only the stored values; it does not restart the anti-addiction timer.
        officialInfo.setRemainTime(remainTime);
        officialInfo.setRealAuthStatus(realNameStatus);
        officialInfo.setRealName(realName);
        officialInfo.setIdCard(idCard);
    }

    /**
     * 获取通道已支持的支付方式
     *
     * @return 支付方式配置
     */
    public String getSupportedPayPlatform() {
        // Returns the FusionPlatform_Pay config value. pay treats a null or empty value as having
        // no pay method.
        final String supportedPayPlatform = TPFSdk.getInstance()
                .getTpfSdkConfigParam("FusionPlatform_Pay");
        TPFLog.d(TAG, "supportedPayPlat: " + supportedPayPlatform);
        return supportedPayPlatform;
    }

    public void checkTokenResultWithPhone(int code, String msg, JSONObject data) {
        // A phone login is stored as platform 0. Any failure falls back to the official login
        // screen.
        boolean suc = (code == 0 && data != null);
        if (suc) {
            officialLoginSuccess(data, 0);
        } else {
            TPFLog.w(TAG, "checkTokenResultWithPhone:" + code + "-" + msg);
            startOfficialLogin();
        }
    }

    /**
     * 处理渠道登录 token 检测结果
     *
     * @param platId    渠道ID
     * @param code      返回码
     * @param msg       返回信息
     * @param extData   请求参数
     * @param resData   返回参数
     */
    public void checkTokenResultWithPlatform(int platId, int code, String msg,
                                             JSONObject extData, JSONObject resData) {
        // The result is tracked before acting on it. LOGIN_NEED_BINDING_PHONE hides the login
        // screen and starts phone binding with the original request data. Every other failure only
        // shows a toast.
        boolean suc = (code == 0 && resData != null);
        loginTrackWithPlatform(platId, suc, msg, code);
        if (suc) {
            officialLoginSuccess(resData, platId);
            return;
        }

        if (code == TPFCode.LOGIN_NEED_BINDING_PHONE) {
            hideLogin();
            bindPhone(platId, extData);
        } else {
            Utils.showToast(msg);
        }
    }

    /**
     * 绑定手机
     *
     * @param platId  渠道登录ID
     * @param result 包含绑定所需的参数
     */
    private void bindPhone(int platId, JSONObject result) {
        // Uses the login screen as host when one is registered, and the game activity otherwise.
        // The one-key plugin binds when supported, and the manual bind screen is used otherwise.
        Activity currActivity = mLoginActivity == null ? TPFSdk.getInstance().getContext() : mLoginActivity;
        if (isSupportOneKeyLogin()) {
            TPFSdkInfo bindPhoneInfo = new TPFSdkInfo();
            bindPhoneInfo.put("LoginPlatForm", platId);
            bindPhoneInfo.put("SdkLoginDetail", result);
            TPFPluginLogin.getInstance().bindAccount(currActivity, bindPhoneInfo);
        } else {
            AccountBindActivity.start(currActivity, platId, result.toString());
        }
    }

    private boolean isSupportOneKeyLogin() {
        return TPFPluginLogin.getInstance().isSupportMethod("ONE_KEY_LOGIN");
    }

    /**
     * 发起一键绑定手机号
     *
     * @param resultCode 绑定失败的结果码
     * @param params 登录回调参数
     */
    private void oneKeyBindPhone(int resultCode, TPFSdkInfo params) {
        // A cancelled one-key bind opens the manual bind screen. A successful one sends the token
        // to the server. Only errCode 0 re-shows the hidden login screen and finishes the login
        // under the same platformId. Any error or network failure falls back to the manual bind
        // screen.
        Activity activity = mLoginActivity == null ? TPFSdk.getInstance().getContext() : mLoginActivity;
        int platformId = params.getInt("LoginPlatForm");
        JSONObject result = params.getJson("SdkLoginDetail");
        if (resultCode == TPFCode.BIND_PHONE_CANCEL) {
            AccountBindActivity.start(activity, platformId, result.toString());
        } else {
            CustomProgressDialog.showDialog(activity);
            TPFSdkInfo bindParam = new TPFSdkInfo();
            bindParam.put("platId", platformId);
            bindParam.put("token", params.getString("Token"));
            bindParam.put("extension", result);
            NetUtil.bindPhoneReq(bindParam, new TPFNetCallback() {

                @Override
                public void onSuccess(Map<String, Object> map) {
                    int errCode = (Integer) map.get("errCode");
                    if (errCode == 0) {
                        showLogin();
                        OfficialSDK.getInstance().officialLoginSuccess((JSONObject) map.get("data"), platformId);
                    } else {
                        Utils.showToast((String) map.get("errMsg"));
                        AccountBindActivity.start(activity, platformId, result.toString());
                    }
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    AccountBindActivity.start(activity, platformId, result.toString());
                }

            });
        }
    }

    /**
     * Posted to the main thread because it is called from network callbacks. It reverses
     * hideLogin.
     */
    public void showLogin() {
        if (null != mLoginActivity) {
            TPFSdk.getInstance().runOnMainThread(() -> mLoginActivity.show());
        }
    }

    private void hideLogin() {
        if (null != mLoginActivity) {
            TPFSdk.getInstance().runOnMainThread(() -> mLoginActivity.hide());
        }
    }

    /**
     * 渠道登录绑定手机号埋点
     *
     * @param platId         渠道登录ID
     * @param success        是否绑定成功
     * @param errMsg         错误信息
     * @param errCode        错误码
     */
    private void loginTrackWithPlatform(int platId, boolean success, String errMsg, int errCode) {
        // Example: platId 2 with success records event 1050 with step 66002, then event 1100 with
        // step 66003. A failure records only event 1050 with the error code. An unknown platId
        // leaves the scene empty and both steps at 0.
        String scene = "";
        int finishCode = 0;
        int errCodeId = 0;
        switch (platId) {
            case 1:
                scene = "tap_login";
                finishCode = 65003;
                errCodeId = 65002;
                break;
            case 2:
                scene = "wechat_login";
                finishCode = 66003;
                errCodeId = 66002;
                break;
            case 4:
                scene = "hykb_login";
                finishCode = 65103;
                errCodeId = 65102;
                break;
            default:
                break;
        }

        if (success) {
            loginTrack(1050, true, scene, errCodeId, 0, "success");
            loginTrack(1100, true, scene, finishCode, 0, "success");
        } else {
            loginTrack(1050, false, scene, errCodeId, errCode, errMsg);
        }
    }

    /**
     * Hosts the progress dialog on the login screen when one is registered. loginCallback's final
     * branches close this dialog.
     */
    private void channelAuth(TPFSdkInfo loginInfo, int platform) {
        Activity activity = mLoginActivity == null ? tpfSdk.getContext() : mLoginActivity;
        CustomProgressDialog.showDialog(activity);
        TPFLogin.getInstance().channelAuth(loginInfo, platform);
    }

    /**
     * 通过游戏组件打开指定的网页
     *
     * @param type 需要打开页面
     */
    public void showWeb(int type) {
        // Type 5 adds the account, app id and channel uid as a query string, plus the URL from the
        // Official_ArtificialAuth config. Type 2 adds the Official_CustomService URL. Any other
        // type sends only source and type.
        try {
            JSONObject object = new JSONObject();
            object.put("source", "tpfsdk");
            object.put("type", type);
            if (5 == type) {
                final String data = "account=" + TPFLogin.getInstance().getUserId()
                        + "&pid=" + TPFSdk.getInstance().getAppIDEx()
                        + "&cuid=" + TPFLogin.getInstance().getChannelUid();
                object.put("data", data);
                object.put("url", TPFSdk.getInstance().getTpfSdkConfigParam("Official_ArtificialAuth"));
            } else if (type == 2) {
                object.put("url", TPFSdk.getInstance().getTpfSdkConfigParam("Official_CustomService"));
            }
            TPFGameComponents.getInstance().showWeb(object.toString());
        } catch (JSONException e) {
            //not happening
        }
    }

    /**
     * 打开审核页面
     */
    public void openReviewPage() {
        TPFPluginLogin.getInstance().openReviewPage();
    }

    /**
     * 账号切换
     */
    public void switchLogin() {
        // Uses the same in-progress flag as login. It clears memory and the login module's info
        // before opening the switch screen. The flag is cleared only when the switch ends in
        // loginResult.
        if (isLoggingIn()) {
            TPFLog.w(TAG, "logging in");
            return;
        }
        setLoggingIn(true);
        cleanUserInfo();
        TPFLogin.getInstance().clearLoginInfo();
        SwitchAccountActivity.start(tpfSdk.getContext());
    }
}
