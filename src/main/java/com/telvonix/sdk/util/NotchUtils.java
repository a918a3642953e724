/*
 * Picks a notch helper by device manufacturer and asks it whether the current activity's screen
 * has a notch and how tall it is, returning the answer as a JSON string.
 */
package com.telvonix.sdk.util;

import android.app.Activity;
import android.os.Build;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.notch.FtNotchHelper;
import com.telvonix.sdk.util.notch.HuaweiNotchHelper;
import com.telvonix.sdk.util.notch.NotchCutoutHelper;
import com.telvonix.sdk.util.notch.NotchProvider;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotchUtils {

    private static final String TAG = "TPF.Notch";

    private NotchUtils() {
    }

    private static NotchProvider getNotchProvider() {
        String manufacturer = Build.MANUFACTURER;
        // The manufacturer is compared ignoring case; any brand not listed falls through to the
        // generic cutout helper.
        if ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)) {
            return new HuaweiNotchHelper();
        }
        if ("vivo".equalsIgnoreCase(manufacturer)) {
            return new FtNotchHelper();
        }
        return new NotchCutoutHelper();
    }

    /**
     * {"notchState":bool,"notchHeight":px} for the current activity. The height is 0 without a
     * notch or when the size cannot be read ({-1,-3}).
     */
    public static String getNotchInfo() {
        // The activity comes from the core, so the result reflects whichever activity TPFSdk
        // currently holds.
        Activity activity = TPFSdk.getInstance().getContext();
        NotchProvider provider = getNotchProvider();
        boolean hasNotch = provider.hasNotch(activity);
        int height = 0;
        if (hasNotch) {
            // Only the first entry of the size array is used, and Math.max turns any negative
            // value into 0.
            height = Math.max(provider.getNotchSize(activity)[0], 0);
        }
        JSONObject info = new JSONObject();
        try {
            info.put("notchState", hasNotch);
            info.put("notchHeight", height);
        } catch (JSONException e) {
            TPFLog.e(TAG, e.toString());
        }
        TPFLog.d(TAG, "notch info=" + info);
        return info.toString();
    }
}
