/*
 * Static facade over event reporting. Each report method builds a message with EventFactory and
 * hands it to EventRegistry.INSTANCE, mostly through enqueue. The exceptions are reportEventJson,
 * which uses sendImmediately, and reportClientEvent, which uses dispatch. The class also keeps
 * string parameters and the OAID that EventFactory reads.
 */
package com.telvonix.sdk.event2;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFOaid;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Static entry point for event reporting. init must run before getSessionId, getQueueSize or
 * getAppIdEx, or reportConfig is still null.
 */
public final class EventManager {
    /**
     * String parameters shared with EventFactory, whose buildHeartEvent reads the "heart" entry. A
     * ConcurrentHashMap rejects null keys and values, so putParam throws on null.
     */
    private static final Map<String, String> paramCache = new ConcurrentHashMap<>();
    private static ReportConfig reportConfig;
    /**
     * Written by OaidUpdateListener and read by wrapEvent; volatile makes a write from one thread
     * visible to the others.
     */
    static volatile String oaid = "";

    public static String getSessionId() {
        return reportConfig.getSessionId();
    }

    public static void putParam(String key, String value) {
        paramCache.put(key, value);
    }

    public static String getOaid() {
        return oaid;
    }

    public static void flushEvents() {
        EventRegistry.INSTANCE.flush();
    }

    static int getQueueSize() {
        return reportConfig.getQueueSize();
    }

    public static void reportRegister() {
        EventRegistry.INSTANCE.enqueue(EventFactory.buildSimpleEvent("register"));
    }

    public static void stopReporting() {
        EventRegistry.INSTANCE.stop();
    }

    /**
     * app_start is queued here at once, with an empty OAID, only when the OAID method is
     * unsupported. Otherwise OaidUpdateListener queues it after the OAID arrives.
     */
    public static void fetchOaid() {
        if (TPFOaid.getInstance().isSupportMethod("")) {
            TPFOaid.getInstance().getOAID(new OaidUpdateListener());
        } else {
            EventRegistry.INSTANCE.enqueue(EventFactory.buildAppStartEvent());
        }
    }

    public static void pauseReporting() {
        EventRegistry.INSTANCE.pause();
    }

    public static void init(ReportConfig config) {
        reportConfig = config;
        EventRegistry.INSTANCE.init(config);
        TPFSdk.getInstance().setActivityListener(new ActivityEventListener());
    }

    /**
     * "logout" is checked as "login", and a null set of enabled types means every event is
     * enabled.
     */
    public static boolean isEventEnabled(String flag) {
        String event = "logout".equals(flag) ? "login" : flag;
        Set<String> enabledTypes = TPFSdk.getInstance().getSdkConfig().getEventType();
        return enabledTypes == null || enabledTypes.contains(event);
    }

    public static void clearParams() {
        paramCache.clear();
    }

    static String getParam(String key) {
        return paramCache.get(key);
    }

    public static void reportUserEvent(TPFSdkInfo props) {
        EventRegistry.INSTANCE.enqueue(EventFactory.buildEvent("user_event", props));
    }

    /**
     * Events built outside the SDK skip the queue and are sent immediately, and invalid input is
     * dropped after parseEvent logs it.
     */
    public static void reportEventJson(String json) {
        JSONObject data = EventFactory.parseEvent(json);
        if (data != null) {
            EventRegistry.INSTANCE.sendImmediately(data);
        }
    }

    static String getAppIdEx() {
        return reportConfig.getAppIdEx();
    }

    public static void reportLoginTrack(TPFSdkInfo props) {
        EventRegistry.INSTANCE.enqueue(EventFactory.buildEvent("login_track", props));
    }

    public static void reportLogin(boolean binded) {
        EventRegistry.INSTANCE.enqueue(EventFactory.buildLoginEvent(binded));
    }

    public static void reportTrade(String tradeType, String json) {
        EventRegistry.INSTANCE.enqueue(EventFactory.buildTradeEvent(tradeType, json));
    }

    public static void reportAd(TPFSdkInfo info) {
        EventRegistry.INSTANCE.enqueue(EventFactory.buildAdEvent(info));
    }

    public static void reportClientEvent(String eventCode, String props) {
        EventRegistry.INSTANCE.dispatch(EventFactory.buildClientEvent(eventCode, props));
    }
}
