/*
 * Connects the platform's login and auth flow to the HYKB login and auxiliary SDKs through one
 * lazily created singleton. Initialization starts from the protocol-agree listener, and the init
 * callbacks record the outcome in an atomic state. A login requested before init finishes is
 * parked in a flag and then replayed or failed when init reports back. With a cached HYKB user,
 * login sends its id and token straight to TPFUser; otherwise the HYKB login UI opens. Its
 * listener callbacks then route the result either to a pending auth callback or to TPFUser as a
 * login result.
 */
package com.telvonix.sdk.hykb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.m3839.sdk.auxs.HykbAuxSDK;
import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.IAction;
import com.telvonix.sdk.listen.TPFDefaultActivityListener;
import com.telvonix.sdk.listen.TPFDefaultAgreeProtocolListener;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.util.TPFLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HYKBSdk implements HykbUserListener, HykbV2InitListener {

    private static final String TAG = "TPF.Hykb";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HYKBSdk sInstance;
    /**
     * HYKB failure code that onLoginFailed reports as a user cancel rather than a failure.
     */
    private static final int ERROR_CANCEL = 2003;

    /**
     * Values of mInitState: NOT_INIT until the login SDK's init callback arrives, then
     * INIT_SUCCESS or INIT_FAIL; a failed state makes login() run init again.
     */
    private static final int NOT_INIT = 0;
    private static final int INIT_SUCCESS = 1;
    private static final int INIT_FAIL = 2;
    private final AtomicInteger mInitState = new AtomicInteger(NOT_INIT);
    /**
     * Set when login() is called before init has succeeded; both init callbacks clear it with
     * getAndSet, so each deferred login is replayed or failed at most once.
     */
    private final AtomicBoolean mLoginAfterInit = new AtomicBoolean(false);

    private HYKBSdk() {
    }

    static HYKBSdk getInstance() {
        if (sInstance == null) {
            synchronized (HYKBSdk.class) {
                if (sInstance == null) {
                    sInstance = new HYKBSdk();
                }
            }
        }
        return sInstance;
    }

    /**
     * The destroy listener releases the HYKB SDK, and the agree listener runs init, so
     * initialization waits for protocol agreement.
     */
    void setActivityLifeCycle() {
        TPFSdk.getInstance().setActivityListener(new TPFDefaultActivityListener() {
            @Override
            public void onDestroy() {
                HykbLogin.releaseSDK();
            }
        });

        TPFSdk.getInstance().setAgreeProtocolListener(new TPFDefaultAgreeProtocolListener() {
            @Override
            public void onAgree() {
                HYKBSdk.getInstance().init();
            }
        });
    }

    /**
     * Both the init listener and the user listener are this object, so init results arrive in
     * onSucceed/onFailed and login results in onLoginSucceed/onLoginFailed.
     */
    void init() {
        String version = "1.2.9.0";
        TPFLog.d(TAG, "init hykb:" + version);
        final Activity activity = TPFSdk.getInstance().getContext();
        //游戏 ID（GAMEID）
        String gameId = TPFSdk.getInstance().getTpfSdkConfigParam("HYKB_GameId");
        //屏幕方向 1竖屏，0横屏
        //orientation有值，并且是"portrait"，则为竖屏游戏，否则为横屏游戏
        String orientation = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation");
        // For example "portrait" gives 1, while any other value, including null, gives 0; calling
        // equals on the literal keeps a null config value safe.
        int screenOrientation = "portrait".equals(orientation) ? 1 : 0;

        HykbLogin.setDebug(TPFSdk.getInstance().logDebug());
        HykbLogin.init(activity, gameId, screenOrientation, this);
        HykbLogin.setUserListener(this);

        // The auxiliary SDK's result is only logged and never changes mInitState or the pending
        // login.
        HykbAuxSDK.init(activity, gameId, screenOrientation, new HykbV2AuxInitListener() {
            @Override
            public void onSucceed() {
                TPFLog.d(TAG, "aux sdk init success");
            }

            @Override
            public void onFailed(int code, String msg) {
                TPFLog.e(TAG, "aux sdk init fail,code=" + code + ",msg=" + msg);
            }
        });
    }

    @Override
    public void onSucceed() {
        TPFLog.d(TAG, "login sdk init success");
        mInitState.set(INIT_SUCCESS);
        // Replays the login that arrived before init finished.
        if (mLoginAfterInit.getAndSet(false)) {
            login();
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        TPFLog.e(TAG, "login sdk init fail,code=" + code + ",msg=" + msg);
        mInitState.set(INIT_FAIL);
        if (mLoginAfterInit.getAndSet(false)) {
            // A login waiting on a failed init is reported as a third-party login failure,
            // carrying the HYKB code and message.
            onLoginResult(TPFCode.LOGIN_FAIL_WITH_THIRD_PLATFORM, msg, code, msg);
        }
    }

    /**
     * Example: a call before init sets the flag and returns, and onSucceed later calls login()
     * again. After a failed init, the call sets the flag and reruns init, so the retry's callback
     * decides the result.
     */
    void login() {
        if (mInitState.get() == INIT_FAIL) {
            mLoginAfterInit.set(true);
            init();
            return;
        } else if (mInitState.get() == NOT_INIT) {
            mLoginAfterInit.set(true);
            return;
        }

        // A cached HYKB user skips the login UI and goes straight to the platform with its token.
        HykbUser hykbUser = HykbLogin.getUser();
        if (hykbUser != null) {
            channelAuthWithToken(hykbUser);
        } else {
            Activity startActivity = getStartActivity();
            HykbLogin.login(startActivity);
        }
    }

    /**
     * Reads the mLoginActivity field of the OfficialSDK singleton through reflection. If the class
     * or field is absent, the value is null, or anything throws, it falls back to the TPFSdk
     * context.
     */
    private Activity getStartActivity() {
        try {
            Class<?> clazz = Class.forName("com.telvonix.sdk.official.OfficialSDK");
            Method method = clazz.getDeclaredMethod("getInstance");
            method.setAccessible(true);
            Object object = method.invoke(null);

            Field field = clazz.getDeclaredField("mLoginActivity");
            field.setAccessible(true);
            Object activity = field.get(object);
            if (activity != null) {
                return (Activity) activity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TPFSdk.getInstance().getContext();
    }

    /**
     * Pending auth callback stored by auth() when no user is cached; the login listeners consume
     * it and reset it to null so later results take the normal login path.
     */
    private IAction iAuthCallback;

    @Override
    public void onLoginSucceed(HykbUser user) {
        TPFLog.d(TAG, "onLoginSuccess:" + user.toString());
        if (iAuthCallback != null) {
            onAuth(iAuthCallback, user);
            iAuthCallback = null;
        } else {
            channelAuthWithToken(user);
        }
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        TPFLog.e(TAG, "login fail:code=" + code + ",msg=" + msg);
        if (iAuthCallback != null) {
            // On any failure the auth callback receives null; codes 1102 and 2005 also log the
            // HYKB session out first.
            if (code == 1102 || code == 2005) {
                logout();
            }
            iAuthCallback.execute(null);
            iAuthCallback = null;
        } else {
            int tpfErrorCode;
            // Mapping: 1102 or 2005 give a failure plus logout, ERROR_CANCEL gives a cancel with a
            // fixed message, and any other code gives a failure; an empty message is replaced with
            // default text.
            if (code == 1102 || code == 2005) {
                tpfErrorCode = TPFCode.LOGIN_FAIL_WITH_THIRD_PLATFORM;
                logout();
            } else if (code == ERROR_CANCEL) {
                tpfErrorCode = TPFCode.LOGIN_CANCEL_WITH_THIRD_PLATFORM;
                msg = "取消登录";
            } else {
                tpfErrorCode = TPFCode.LOGIN_FAIL_WITH_THIRD_PLATFORM;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = "登录失败";
            }
            onLoginResult(tpfErrorCode, msg, code, msg);
        }
    }

    /**
     * Switching accounts in HYKB logs the platform user out instead of logging the new user in.
     */
    @Override
    public void onSwitchUser(HykbUser user) {
        TPFUser.getInstance().logout();
    }

    /**
     * Builds the SdkLoginDetail JSON from the user id, access token and configured game id. If a
     * put throws, the object is sent as far as it was filled.
     */
    private void channelAuthWithToken(HykbUser hykbUser) {
        JSONObject hykbExtend = new JSONObject();
        try {
            String gameId = TPFSdk.getInstance().getTpfSdkConfigParam("HYKB_GameId");
            hykbExtend.put("userId", hykbUser.getUserId());
            hykbExtend.put("accessToken", hykbUser.getAccessToken());
            hykbExtend.put("gameId", gameId);
        } catch (JSONException ignored) {
        }

        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("ErrorCode", TPFCode.LOGIN_SUCCESS_WITH_THIRD_PLATFORM);
        sdkInfo.put("SdkLoginDetail", hykbExtend);
        sdkInfo.put("LoginPlatForm", 4);
        TPFUser.getInstance().loginCallback(sdkInfo);
    }

    /**
     * Records a failed login track event with the HYKB code as a string, then forwards both
     * platform and HYKB error fields to TPFUser.
     */
    public void onLoginResult(int errorCode, String errorMsg, int sdkErrorCode, String sdkErrorMsg) {
        loginTrack(1050,
                false, 65102, String.valueOf(sdkErrorCode), sdkErrorMsg);
        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("ErrorCode", errorCode);
        sdkInfo.put("ErrorMsg", errorMsg);
        sdkInfo.put("SdkErrCode", sdkErrorCode);
        sdkInfo.put("SdkErrMsg", sdkErrorMsg);
        TPFUser.getInstance().loginCallback(sdkInfo);
    }

    /**
     * Handles the login result that comes back through the plugin. Any non-success logs the HYKB
     * session out, and the result is tracked, tagged with LoginPlatForm and forwarded to TPFUser.
     */
    void loginCallback(TPFSdkInfo tpfSdkInfo) {
        int errorCode = tpfSdkInfo.getInt("ErrorCode");
        String sdkErrCode = tpfSdkInfo.getString("SdkErrCode");
        String sdkErrMsg = tpfSdkInfo.getString("SdkErrMsg");
        if (errorCode != TPFCode.TPFCODE_LOGIN_SUCCESS) {
            logout();
        }
        loginTrack(65104, errorCode == TPFCode.TPFCODE_LOGIN_SUCCESS,
                65104, sdkErrCode, sdkErrMsg);
        tpfSdkInfo.put("LoginPlatForm", 4);
        TPFUser.getInstance().loginCallback(tpfSdkInfo);
    }

    /**
     * Depends only on HYKB's cached user, not on the platform's login state.
     */
    boolean isLogin() {
        return HykbLogin.getUser() != null;
    }

    /**
     * Skips the HYKB logout call when no HYKB user is cached.
     */
    void logout() {
        if (isLogin()) {
            HykbLogin.logout(TPFSdk.getInstance().getContext());
        }
    }

    void loginTrack(int errorCode, boolean success, int action, String sdkErrCode, String sdkErrMsg) {
        TPFEventAgent.loginTrack(errorCode, success, "hykb_login", action, sdkErrCode, sdkErrMsg);
    }

    /**
     * A cached user answers at once; otherwise the callback is stored and the login UI opens, so
     * context must be an Activity or the cast throws ClassCastException.
     */
    void auth(Context context, IAction iAuthCallback) {
        HykbUser hykbUser = HykbLogin.getUser();
        if (hykbUser != null) {
            onAuth(iAuthCallback, hykbUser);
        } else {
            this.iAuthCallback = iAuthCallback;
            HykbLogin.login((Activity) context);
        }
    }

    private void onAuth(IAction iActionCallback, HykbUser hykbUser) {
        String userId = hykbUser.getUserId();
        String accessToken = hykbUser.getAccessToken();

        TPFSdkInfo sdkInfo = new TPFSdkInfo();
        sdkInfo.put("UserId", userId);
        sdkInfo.put("Token", accessToken);
        // The callback receives the string form of a TPFSdkInfo holding UserId and Token.
        iActionCallback.execute(sdkInfo.toString());
    }
}
