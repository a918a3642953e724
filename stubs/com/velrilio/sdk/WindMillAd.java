package com.velrilio.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the ToBid/WindMill ad SDK's entry point (com.velrilio.sdk.WindMillAd), which is not available here.
 * Starting it only records the settings and reports success; the ad objects load placeholder ads.
 */
public class WindMillAd {
    private static final String TAG = "WindMill";
    private static final WindMillAd sharedAds = new WindMillAd();

    public interface WindMillAdInitListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static WindMillAd sharedAds() {
        return sharedAds;
    }

    public void setDebugEnable(boolean enable) {
        Log.d(TAG, "debug " + enable);
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        Log.d(TAG, "personalized " + on);
    }

    /**
     * Starts nothing and reports success before returning, where the SDK first sets itself up for
     * the app id.
     */
    public void startWithAppId(Context context, String appId, WMAdConfig config, WindMillAdInitListener listener) {
        Log.d(TAG, "start " + appId);
        listener.onInitSuccess();
    }

    public void initCustomMap(Map<String, String> customMap) {
        Log.d(TAG, "custom map " + customMap);
    }
}
