package com.velrilio.sdk.base;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger (com.velrilio.sdk.base.WMLogUtil).
 */
public class WMLogUtil {
    public static void d(String msg) {
        Log.d("WindMill", msg);
    }
}
