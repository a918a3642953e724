/*
 * Routes game-side calls to SDK singletons: plugin commands go to TPFPluginMgr, analytics events
 * to TPFAnalytics, downloads, installs, mini programs and QR scans to TPFUnitySdk, and device or
 * OAID lookups to TPFDeviceId and TPFOaid. Where a caller passes a callback token, the class wraps
 * it in a Handler.Callback that hands the plugin's string reply to TPFSdk.onInternalCallback with
 * that token, so replies arrive later rather than as return values. The class keeps no state of
 * its own, and several overrides return true without doing any work.
 */
package com.telvonix.sdk.unity;

import android.os.Handler;
import android.os.Message;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.IOaidUpdater;
import com.telvonix.sdk.module.TPFAnalytics;
import com.telvonix.sdk.module.TPFDeviceId;
import com.telvonix.sdk.module.TPFFusionPlatform;
import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.module.TPFPluginMgr;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class TPFUnityContext extends GameActivity {
    private static final String TAG = TPFUnityContext.class.getSimpleName();

    /**
     * Runs the command with no callback, so only the string returned at once by the plugin manager
     * reaches the caller.
     */
    @Override
    public String callPluginCmd(String pluginName, String cmd, String param) {
        TPFLog.d(TAG, "callPluginCmd: " + pluginName + ", cmd: " + cmd + ", param: " + param);
        return TPFPluginMgr.getInstance().runPluginCmd(this, pluginName, cmd, param, null);
    }

    /**
     * Only the enter_game event has an effect: param must be JSON with a userId string, which is
     * logged in to analytics. A parse failure or missing userId is caught and, like every other
     * event name, yields true.
     */
    public boolean customEvent(String eventName, String eventCategory, String param) {
        try {
            if ("enter_game".equals(eventName)) {
                JSONObject jsonObject = new JSONObject(param);
                return this.loginAnalytics(jsonObject.getString("userId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean download(String apkUrl) {
        TPFUnitySdk.getInstance().download(apkUrl);
        return true;
    }

    @Override
    public boolean exit() {
        return true;
    }

    @Override
    public String getChannelID() {
        return TPFUnitySdk.getInstance().getChannelId();
    }

    /**
     * The OAID arrives asynchronously, so nothing is returned here; the value is delivered later
     * through onCommonResult under the CommonEventKey_Oaid key with a success code.
     */
    public void getOAID() {
        TPFOaid.getInstance().getOAID(new IOaidUpdater() {
            @Override
            public void onOaidUpdate(String oaid) {
                TPFSdkInfo data = new TPFSdkInfo();
                data.put("oaid", oaid);
                TPFSdk.getInstance().onCommonResult(TPFCode.TPFCODE_SUCCESS, "success", "CommonEventKey_Oaid", data);
            }
        });
    }

    @Override
    public String getSubChannelID() {
        return TPFSdk.getInstance().getSubChannelID();
    }

    /**
     * Returns this activity for any pluginName.
     */
    @Override
    public Object getTPFPluginMgr(String pluginName) {
        return this;
    }

    @Override
    public boolean getUserInfo() {
        return true;
    }

    @Override
    public boolean installApk(String apkPath) {
        TPFUnitySdk.getInstance().installApk(apkPath);
        return true;
    }

    /**
     * Packs id and path into JSON under the keys Id and Path and passes it to openMiniProgram with
     * type 2, returning that call's result.
     */
    public boolean launchMiniProgram(String id, String path) {
        JSONObject request = new JSONObject();
        try {
            request.put("Id", id);
            request.put("Path", path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TPFUnitySdk.getInstance().openMiniProgram(2, request.toString());
    }

    /**
     * Returns true without acting; the same holds for exit, getUserInfo, logout, pay(String),
     * submitExtraData, loginCallback and loginCustom.
     */
    @Override
    public boolean login() {
        return true;
    }

    @Override
    public boolean loginAnalytics(String account) {
        TPFSdkInfo loginInfo = new TPFSdkInfo();
        loginInfo.put("Account", account);
        return TPFAnalytics.getInstance().login(loginInfo);
    }

    /**
     * Passes true to onUserProtocol.
     */
    public void onAgreePrivacy() {
        TPFUnitySdk.getInstance().onUserProtocol(true);
    }

    @Override
    public boolean logout() {
        return true;
    }

    @Override
    public boolean pauseDownload(String apkUrl) {
        TPFUnitySdk.getInstance().pauseDownload(apkUrl);
        return true;
    }

    @Override
    public boolean pay(String param) {
        return true;
    }

    /**
     * Amount is (int)(price * 2 + 3) * 100 with the cast applied before the multiply, so the
     * fraction is dropped first: price 1.5 gives 6.0, then 6, then 600. payType is stored under
     * BuyNum, and the JSON goes to analytics under Extra.
     */
    public boolean pay(double price, int payType) {
        try {
            JSONObject info = new JSONObject();
            info.put("BuyNum", payType);
            int amount = (int) (price * 2 + 3) * 100;
            info.put("Amount", amount);
            TPFSdkInfo order = new TPFSdkInfo();
            order.put("Extra", info);
            TPFAnalytics.getInstance().pay(order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * param must be JSON accepted by TPFSdkInfo; its SdkExtra value is renamed to Extra before the
     * order is reported as created with code 4.
     */
    public boolean pluginPayAli(String param) {
        TPFSdkInfo order = new TPFSdkInfo(param);
        // Move SdkExtra into Extra
        order.put("Extra", order.getString("SdkExtra"));
        order.remove("SdkExtra");
        TPFLog.d(TAG, "pluginPayAli=" + order);
        TPFFusionPlatform.getInstance().onCreateOrderSuccess(4, order);
        return true;
    }

    /**
     * Same rename of SdkExtra to Extra as pluginPayAli, but the order is reported with code 2.
     */
    public boolean pluginPayWechat(String param) {
        TPFSdkInfo order = new TPFSdkInfo(param);
        // Move SdkExtra into Extra
        order.put("Extra", order.getString("SdkExtra"));
        order.remove("SdkExtra");
        TPFLog.d(TAG, "pluginPayWechat=" + order);
        TPFFusionPlatform.getInstance().onCreateOrderSuccess(2, order);
        return true;
    }

    @Override
    public String readDeviceIdentify() {
        return TPFDeviceId.getInstance().getDeviceId();
    }

    /**
     * Only playerID is sent, as Account; account and state are not used.
     */
    @Override
    public boolean registerAnalytics(String account, String playerID, boolean state) {
        TPFSdkInfo registerInfo = new TPFSdkInfo();
        registerInfo.put("Account", playerID);
        return TPFAnalytics.getInstance().register(registerInfo);
    }

    @Override
    public boolean registerPluginNotification(final String pluginName, final String cmd, final String callbackToken) {
        TPFLog.d(TAG, "registerPluginNotification: " + pluginName + ", notification: " + cmd + ", callback:" + callbackToken);
        // Without a token there is nothing to forward replies to, so the notification is
        // registered with a null callback.
        if (callbackToken == null)
            return TPFPluginMgr.getInstance().registerPluginNotification(pluginName, cmd, null);
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.obj must be a String, otherwise this cast throws ClassCastException.
                String info = (String) msg.obj;
                TPFSdk.getInstance().onInternalCallback(callbackToken, info);
                return true;
            }

        };
        return TPFPluginMgr.getInstance().registerPluginNotification(pluginName, cmd, callback);
    }

    @Override
    public boolean scanQRCode(String callback) {
        return TPFUnitySdk.getInstance().scanQRCode(callback);
    }

    @Override
    public boolean submitExtraData(String param) {
        return true;
    }

    /**
     * Unlike the three-argument overload, a callback is always built, even when callbackToken is
     * null, and each plugin reply is forwarded with that token.
     */
    public String callPluginCmd(String pluginName, String cmd, String param, final String callbackToken) {
        TPFLog.d(TAG, "callPluginCmd: " + pluginName + ", cmd: " + cmd + ", param: " + param + ", callbackToken: " + callbackToken);
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String info = (String) msg.obj;
                TPFSdk.getInstance().onInternalCallback(callbackToken, info);
                return true;
            }

        };
        return TPFPluginMgr.getInstance().runPluginCmd(this, pluginName, cmd, param, callback);
    }

    @Override
    public boolean loginCallback(String callback) {
        return true;
    }

    @Override
    public boolean loginCustom(String param) {
        return true;
    }
}
