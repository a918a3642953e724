/*
 * Detects a display cutout through a vendor feature class loaded by reflection. It queries two
 * feature codes and reports a cutout if either one is supported. The cutout size comes from
 * NotchCutoutHelper's platform lookup instead. Any reflection failure is logged and leaves both
 * flags false.
 */
package com.telvonix.sdk.util.notch;

import android.content.Context;

import com.telvonix.sdk.util.TPFLog;

import java.lang.reflect.Method;

public class FtNotchHelper extends NotchProvider {
    private static final String TAG = "e";

    @Override
    public int[] getNotchSize(Context context) {
        return NotchCutoutHelper.readDisplayCutout();
    }

    @Override
    public boolean hasNotch(Context context) {
        boolean hasNotch = false;
        boolean hasRound = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // 判断是否有刘海
            hasNotch = ((boolean) get.invoke(FtFeature, 0x00000020));
            hasRound = ((boolean) get.invoke(FtFeature, 0x00000008));

        } catch (Exception e) {
            TPFLog.e(TAG, e.toString());
        }
        if (hasNotch || hasRound) {
            return true;
        }
        return false;
    }
}
