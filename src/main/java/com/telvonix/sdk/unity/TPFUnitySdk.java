/*
 * Single facade that the game's native layer calls into. Requests go to TPFSdk or a module
 * singleton and mostly return at once. Outcomes flow back through one listener that turns each
 * result into JSON and posts it to a named scene object. The listener is attached in
 * onCreate(Application), so results raised before then do not reach the game. Identifier getters
 * read straight from the core.
 */
package com.telvonix.sdk.unity;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.Callback;
import com.telvonix.sdk.listen.TPFDefaultSdkListener;
import com.telvonix.sdk.module.TPFAd;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFFusionPlatform;
import com.telvonix.sdk.module.TPFGameComponents;
import com.telvonix.sdk.module.TPFLoginWrap;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.SPUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the game (excode, MyApplication, TPFUnityContext) and the SDK. Calls go to
 * TPFSdk and the modules; every result comes back to the engine through the listener below as
 * UnitySendMessage("TPFSdkCallback", method, json).
 */
public class TPFUnitySdk {
    private static final String TAG = TPFUnitySdk.class.getSimpleName();
    /**
     * Name of the GameObject in the game's scene that receives the results.
     */
    private static final String CALLBACK_OBJECT = "TPFSdkCallback";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TPFUnitySdk instance;

    private TPFUnitySdk() {
    }

    public static TPFUnitySdk getInstance() {
        // The unlocked check skips the lock after the first call. The second check, made under the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TPFUnitySdk.class) {
                if (instance == null) {
                    instance = new TPFUnitySdk();
                }
            }
        }
        return instance;
    }

    /**
     * json = {"code", "msg", "event" (common only), "params", "extra" (ad only)}; a null extra is
     * sent as an empty object.
     */
    private final TPFDefaultSdkListener gameListener = new TPFDefaultSdkListener() {
        @Override
        public void onLoginResult(int retCode, String msg, TPFSdkInfo params) {
            // Login, logout, pay and payment pass no event and isAd false, so their JSON holds
            // only code, msg and params.
            sendToGame("OnLoginResult", toJson(retCode, msg, null, params, null, false));
        }

        @Override
        public void onLogoutResult(int retCode, String msg, TPFSdkInfo params) {
            sendToGame("OnLogoutResult", toJson(retCode, msg, null, params, null, false));
        }

        @Override
        public void onPayResult(int retCode, String msg, TPFSdkInfo params) {
            sendToGame("OnPayResult", toJson(retCode, msg, null, params, null, false));
        }

        @Override
        public void onPaymentResult(int retCode, String msg, TPFSdkInfo params) {
            sendToGame("OnPaymentResult", toJson(retCode, msg, null, params, null, false));
        }

        @Override
        public void onCommonResult(int retCode, String msg, String event, TPFSdkInfo params) {
            sendToGame("OnCommonResult", toJson(retCode, msg, event, params, null, false));
        }

        @Override
        public void onAdResult(int retCode, String msg, TPFSdkInfo params, JSONObject extra) {
            // isAd true makes the extra key always present for ad results, even when the platform
            // gave none.
            sendToGame("OnAdResult", toJson(retCode, msg, null, params, extra, true));
        }

        @Override
        public void onInternalCallback(String callbackToken, String info) {
            // Only token and info are sent. info is put as a string, so the game receives it as
            // escaped text, not a nested object.
            JSONObject json = new JSONObject();
            try {
                json.put("token", callbackToken);
                json.put("info", info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendToGame("OnInternalCallback", json.toString());
        }
    };

    /**
     * Example: code 0, msg "ok", event null, isAd false gives {"code":0,"msg":"ok","params":{...}}
     * with no event or extra key. params must be non-null because toJson is called on it
     * unconditionally. A null msg leaves the msg key out, as org.json drops null values.
     */
    private static String toJson(int code, String msg, String event, TPFSdkInfo params,
                                 JSONObject extra, boolean isAd) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            // The key is omitted rather than sent empty, which tells common results apart from the
            // rest.
            if (event != null) {
                json.put("event", event);
            }
            json.put("params", params.toJson());
            if (isAd) {
                json.put("extra", extra == null ? new JSONObject() : extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static void sendToGame(String method, String json) {
        TPFLog.d(TAG, method + ": " + json);
        // Delivery is by name: the object and method names must match the game's scene and script
        // exactly, or the message has no effect on the game.
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, method, json);
    }

    // region Application
    public void onAttachBaseContext(Application application, Context base) {
        TPFSdk.getInstance().onAttachBaseContext(application, base);
    }

    /**
     * The game listener is registered here, once, when the application starts.
     */
    public void onCreate(Application application) {
        TPFSdk.getInstance().onCreate(application);
        // Set after the core's own onCreate, so any result the core raises during that call is not
        // sent to the game.
        TPFSdk.getInstance().setSdkListener(gameListener);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        TPFSdk.getInstance().onConfigurationChanged(application, newConfig);
    }

    public void onLowMemory(Application application) {
        TPFSdk.getInstance().onLowMemory(application);
    }

    public void onTrimMemory(Application application, int level) {
        TPFSdk.getInstance().onTrimMemory(application, level);
    }
    // endregion

    // region 用户
    /**
     * True only says the login started; the result arrives as OnLoginResult.
     */
    public boolean login() {
        return TPFUser.getInstance().login();
    }

    public boolean logout() {
        return TPFUser.getInstance().logout();
    }

    /**
     * False means the game shows its own exit UI.
     */
    public boolean exit() {
        return TPFUser.getInstance().exit();
    }

    public void openUserCenter() {
        TPFUser.getInstance().openUserCenter();
    }

    /**
     * userInfo is the role JSON (ServerId, ZoneId, RoleId, RoleName, RoleLevel ...).
     */
    public boolean submitInfo(String userInfo) {
        // The role JSON is parsed once, and that same object is both cached for later events and
        // submitted.
        TPFSdkInfo info = new TPFSdkInfo(userInfo);
        // Kept for the events, which carry the zone as serverId.
        TPFLogin.getInstance().setGameInfo(info);
        return TPFUser.getInstance().submitExtraData(info);
    }

    /**
     * The answer arrives as OnCommonResult with "CommonEventKey_QueryAntiAddiction".
     */
    public void queryRealName(String cpId) {
        TPFSdkInfo info = new TPFSdkInfo();
        // userId comes from the current login. cpId travels as CP_EXTRA.
        info.put("userId", TPFLogin.getInstance().getUserId());
        info.put(TPFParamKey.CP_EXTRA, cpId);
        TPFUser.getInstance().queryAntiAddiction(info);
    }

    public void rateApp() {
        TPFUser.getInstance().reviewApp();
    }

    /**
     * The outcome comes back as OnCommonResult "CommonEventKey_Close_Account": code 0 when the
     * account was closed, -1 when the player backs out of the close-account protocol screen;
     * params {logout, CpExtra}, logout telling the game to log out. No answer comes when nobody is
     * logged in (a toast only), in the calm or frozen period (the tips only), or when the close
     * request fails (a toast).
     */
    public void closeAccount(final String cpId) {
        TPFLoginWrap.getInstance().closeAccount(false, new Callback() {
            @Override
            public void onResult(boolean state, TPFSdkInfo params) {
                // CP_EXTRA is added to whatever params the callback brings, so cpId comes back
                // beside logout. params is assumed non-null here.
                params.put(TPFParamKey.CP_EXTRA, cpId);
                // Raised through the core rather than sent directly, so it reaches the game
                // through gameListener like any other common event. state true maps to
                // TPFCODE_SUCCESS with "success", false to TPFCODE_FAIL with "fail".
                TPFSdk.getInstance().onCommonResult(
                        state ? TPFCode.TPFCODE_SUCCESS : TPFCode.TPFCODE_FAIL,
                        state ? "success" : "fail",
                        TPFParamKey.COMMON_EVENT_KEY_CLOSE_ACCOUNT, params);
            }
        });
    }
    // endregion

    // region 隐私协议
    /**
     * Stores the consent; agreeing starts the work that waits for it.
     */
    public void onUserProtocol(boolean isAgree) {
        // Both answers are passed on, so a false from the game reaches the core as well.
        TPFSdk.getInstance().setAgreeProtocol(isAgree);
    }

    public void showPrivateProtocol() {
        TPFPrivateProtocol.getInstance().showPrivateProtocol();
    }

    public void revokePrivateProtocol() {
        TPFPrivateProtocol.getInstance().revokePrivateProtocol();
    }

    public void showPrivateProtocolContent(int type) {
        TPFPrivateProtocol.getInstance().showPrivateProtocolContent(type);
    }
    // endregion

    // region 广告
    /**
     * jsonData: {AdId, CpExtra, PosX, PosY, Width, Height}; results arrive as OnAdResult.
     */
    public void loadAd(int adType, String jsonData) {
        // The JSON string is parsed into a fresh TPFSdkInfo on each call; showAd, closeAd and
        // adEvent do the same with their own strings.
        TPFAd.getInstance().loadAd(adType, new TPFSdkInfo(jsonData));
    }

    public void showAd(int adType, String jsonData) {
        TPFAd.getInstance().showAd(adType, new TPFSdkInfo(jsonData));
    }

    public void closeAd(int adType, String jsonData) {
        TPFAd.getInstance().closeAd(adType, new TPFSdkInfo(jsonData));
    }

    public void adEvent(String adInfo) {
        // adEvent always reports a click, whatever adInfo holds.
        TPFAd.getInstance().clickAd(new TPFSdkInfo(adInfo));
    }

    /**
     * Read by the ad platform at its next start, when the config's AdPersonalized is 2.
     */
    public void setAdPersonalized(int personalized) {
        // The true flag commits synchronously, so the value is stored before this returns.
        SPUtils.getInstance().putInt(TPFParamKey.AD_PERSONALIZED, personalized, true);
    }
    // endregion

    // region 埋点
    /**
     * eventData is the game's event JSON (action, event, time, props). Dropped while event
     * reporting is off; always true.
     */
    public boolean eventReport(String eventData) {
        TPFEventAgent.gameEventForwardReport(eventData);
        return true;
    }
    // endregion

    // region 标识
    public String getChannelId() {
        return TPFSdk.getInstance().getChannelIDEx();
    }

    public String getGameChannelId() {
        return TPFSdk.getInstance().getGameChannelId();
    }

    public String getDeviceId() {
        return TPFSdk.getInstance().getDeviceId();
    }

    public String getIMSI() {
        // The value comes from TPFDevice.getImei.
        return TPFDevice.getImei();
    }
    // endregion

    // region 游戏组件
    /**
     * The answer arrives as OnCommonResult with "CommonEventKey_Customer_Service".
     */
    public void getCustomerServiceConfig() {
        TPFGameComponents.getInstance().getCustomerServiceConfig();
    }

    public void openWeb(String url) {
        // source "game" and type 1 are fixed and only url varies. A null url leaves the url key
        // out.
        JSONObject request = new JSONObject();
        try {
            request.put("source", "game");
            request.put("type", 1);
            request.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TPFGameComponents.getInstance().showWeb(request.toString());
    }

    public void closeWeb() {
        TPFGameComponents.getInstance().closeWeb();
    }

    public boolean openMiniProgram(int platId, String info) {
        // platId and info reach the fusion platform unchanged, and its boolean is returned as is.
        return TPFFusionPlatform.getInstance().openMiniProgram(platId, info);
    }

    /**
     * This app's page in the system settings.
     */
    public void openSettings() {
        TPFGameComponents.getInstance().openSettings();
    }

    /**
     * Results arrive as OnCommonResult with "CommonEventKey_IncrementalUpdate": 10408 progress,
     * 10400 done (Path), 10401 failed, 11702 another download is running, 11700 paused.
     */
    public void download(String apkUrl) {
        TPFGameComponents.getInstance().download(apkUrl);
    }

    public void pauseDownload(String apkUrl) {
        TPFGameComponents.getInstance().pauseDownload(apkUrl);
    }

    /**
     * A missing file gives OnCommonResult 11800 with "CommonEventKey_INSTALL_APK".
     */
    public void installApk(String apkPath) {
        TPFGameComponents.getInstance().installApk(apkPath);
    }

    /**
     * False when no scanner app is installed; the text arrives as OnInternalCallback
     * {token: callback, info: {"qrCodeContent"}}.
     */
    public boolean scanQRCode(String callback) {
        return TPFGameComponents.getInstance().scanQRCode(callback);
    }
    // endregion
}
