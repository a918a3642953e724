/*
 * Static front for EventManager. init reads an app key from the SDK config, or takes explicit
 * settings, and sets mInit; eventReport and the game event methods do nothing until then, while
 * eventTrack, setSdkEventData and onLogout call EventManager directly. eventReport maps a type
 * string to one EventManager call. loginTrack, payTrack and payTrackForOldVersion build TPFSdkInfo
 * payloads with fixed keys and send them through eventReport.
 */
package com.telvonix.sdk.module;

import android.text.TextUtils;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.event2.EventManager;
import com.telvonix.sdk.event2.ReportConfig;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对EventReport的代理类
 */
public class TPFEventAgent {
    private static final String TAG = TPFEventAgent.class.getSimpleName();
    /**
     * Set by either init overload and never reset by any method here.
     */
    private static volatile boolean mInit = false;

    /**
     * Calls EventManager.stopReporting without checking mInit.
     */
    public static void emitTrackEvent() {
        EventManager.stopReporting();
    }

    public static void eventReport(String type, TPFSdkInfo params) {
        // Returns silently before init or when EventManager reports the type disabled, so only
        // enabled types missing from the switch reach the warning.
        if (!mInit || !EventManager.isEventEnabled(type)) {
            return;
        }

        switch (type) {
            case "register":
                EventManager.reportRegister();
                break;
            case "login":
                // Login and logout share reportLogin, told apart by the boolean.
                EventManager.reportLogin(true);
                break;
            case "logout":
                EventManager.reportLogin(false);
                break;
            case "heart":
                // A heart event triggers flushEvents instead of sending a report of its own.
                EventManager.flushEvents();
                break;
            case "ad":
                EventManager.reportAd(params);
                break;
            case "login_track":
                EventManager.reportLoginTrack(params);
                break;
            case "app_start":
                EventManager.fetchOaid();
                break;
            case "user_event":
                EventManager.reportUserEvent(params);
                break;
            default:
                TPFLog.w(TAG, "don't support event:" + type);
                break;
        }
    }

    /**
     * Unlike the game event methods, this method has no mInit check.
     */
    public static void eventTrack(String eventId, String params) {
        EventManager.reportClientEvent(eventId, params);
    }

    public static void gameEventForwardReport(String params) {
        if (mInit) {
            EventManager.reportEventJson(params);
        }
    }

    public static void gameEventReport(String eventId, String params) {
        if (mInit) {
            EventManager.reportTrade(eventId, params);
        }
    }

    public static String getOAID() {
        return EventManager.getOaid();
    }

    /**
     * Synchronized and guarded by mInit, so only the first call with a non-empty key initialises
     * EventManager; with an empty key mInit stays false and a later call tries again.
     */
    public static synchronized void init() {
        if (!mInit) {
            String eventAppKey = TPFSdk.getInstance().getTpfConfig().getString("tpf_event_report_app_key");
            if (!TextUtils.isEmpty(eventAppKey)) {
                EventManager.init(new ReportConfig.Builder()
                        .setAppKey(eventAppKey)
                        .build()
                );
                mInit = true;
            }
        }
    }

    /**
     * For example, a successful login sends loginTrack(1200, true, "finish_login", 80001, "0",
     * ""), giving track "1200", param1 "0", param2 "0", param3 "finish_login", error "" and extra2
     * 80001.
     */
    public static void loginTrack(int eventType, boolean state, String eventName, int errorCode, String errorCodeMsg, String msg) {
        TPFSdkInfo params = new TPFSdkInfo();
        params.put("type", 0);
        params.put("track", Integer.toString(eventType));
        params.put("param1", errorCodeMsg);
        // Success is encoded as "0" and failure as "-1".
        params.put("param2", state ? "0" : "-1");
        params.put("param3", eventName);
        params.put("error", msg);
        params.put("extra", TPFLogin.sLogId);
        params.put("extra2", errorCode);
        eventReport("login_track", params);
    }

    public static void onLogout() {
        EventManager.pauseReporting();
        EventManager.clearParams();
    }

    public static void payTrack(String eventName, TPFSdkInfo params, String orderId, String tpfParams,
                                String pluginName, boolean isSuccess) {
        TPFSdkInfo userEventParams = new TPFSdkInfo();
        userEventParams.put("eventId", "pay_process");
        userEventParams.put("eventType", "pay_process");
        userEventParams.put("eventClass", eventName);

        if (pluginName != null) {
            // A pluginName of "0" is replaced by the SDK pay id; a null pluginName leaves
            // placeType out.
            String placeType = "0".equals(pluginName) ?
                    TPFSdk.getInstance().getPayID() : pluginName;
            userEventParams.put("placeType", placeType);
        }
        userEventParams.put("extra", params.getString("ProductId"));
        // BuyNum defaults to 1 when absent.
        userEventParams.put("extra2", params.getInt("BuyNum", 1));
        userEventParams.put("extra3", params.getLong("Amount"));
        userEventParams.put("str1", params.getString("OrderId"));
        userEventParams.put("str2", orderId);
        userEventParams.put("str3", isSuccess ? "success" : "fail");
        userEventParams.put("str4", tpfParams);
        TPFEventAgent.eventReport("user_event", userEventParams);
    }

    public static void payTrackForOldVersion(String eventName, TPFSdkInfo params) {
        String orderId = params.getString("OrderId");
        String extra = params.getString("Extra");
        String productId;
        // With an empty Extra, ProductId comes from params; otherwise it is read from the Extra
        // JSON, so Extra {"ProductId":"p1"} gives "p1" and unparseable Extra gives "".
        if (TextUtils.isEmpty(extra)) {
            productId = params.getString("ProductId");
        } else {
            productId = "";
            try {
                productId = new JSONObject(extra).optString("ProductId");
            } catch (JSONException e) {
                // extra 不是合法 JSON 时商品 id 为空
            }
        }

        TPFSdkInfo payData = new TPFSdkInfo();
        payData.put("eventId", "tpf_3000");
        payData.put("eventType", eventName);
        payData.put("extra", params.getString("SdkErrCode"));
        payData.put("str1", params.getString("SdkErrMsg"));
        payData.put("str2", orderId);
        payData.put("str3", productId);
        TPFEventAgent.eventReport("user_event", payData);
    }

    /**
     * 设置联运的渠道参数
     */
    public static void setSdkEventData(String key, String value) {
        EventManager.putParam(key, value);
    }

    /**
     * Unlike init(), this overload has no guard: every call sets mInit and initialises
     * EventManager again with the given url, key, interval and log level.
     */
    public static void init(String url, String appKey, int logLevel, long interval) {
        mInit = true;

        EventManager.init(new ReportConfig.Builder()
                .setUrl(url)
                .setAppKey(appKey)
                .setInterval(interval)
                .setLogLevel(logLevel)
                .build());
    }
}
