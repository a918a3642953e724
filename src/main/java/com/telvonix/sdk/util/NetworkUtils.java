/*
 * Reads the application's active network through ConnectivityManager. It reports whether that
 * network is connected and what kind it is, mapping mobile subtypes to generation labels. It also
 * reads the global mobile data setting. Every call queries the system afresh; nothing is cached.
 * All methods need TPFSdk to already hold the application.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.telvonix.sdk.TPFSdk;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) TPFSdk.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no network, so both callers report offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "none", "wifi", "2g", "3g", "4g", "5g", or "unknown" for any other connection.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than wifi and mobile, such as ethernet, ends here as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // The subtype is the mobile radio technology: for example, NETWORK_TYPE_HSPAP gives "3g"
        // and NETWORK_TYPE_NR gives "5g"; unlisted subtypes give "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE as 4g.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "unknown";
        }
    }

    /**
     * The user's mobile data switch, on when the setting was never written.
     */
    public static boolean getMobileDataEnabled() {
        // Reads the device-wide Settings.Global value; any value other than 1, not only 0, counts
        // as off.
        return Settings.Global.getInt(TPFSdk.getInstance().getApplication().getContentResolver(),
                "mobile_data", 1) == 1;
    }
}
