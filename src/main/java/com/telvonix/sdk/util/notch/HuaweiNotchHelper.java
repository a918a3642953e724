/*
 * Answers notch queries through a vendor utility class loaded by reflection and falls back to
 * logged defaults when that class or its methods are absent. hasNotch returns false on any
 * failure. getNotchSize returns {-1,-3} on failure, the same value NotchCutoutHelper uses.
 */
package com.telvonix.sdk.util.notch;

import android.content.Context;

import com.telvonix.sdk.util.TPFLog;

import java.lang.reflect.Method;

public class HuaweiNotchHelper extends NotchProvider{
    private static final String TAG="b";
    public HuaweiNotchHelper(){}

    private int getStatusBarHeight(final Context context) {
        int statusBarHeight = 0;
        // The platform status bar dimension is looked up by name; an id of 0 means it was not
        // found, so the height stays 0.
        final int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        TPFLog.i(TAG,"StatusBar:"+statusBarHeight);
        return statusBarHeight;
    }

    @Override
    public int[] getNotchSize(Context context) {
        try {
            final ClassLoader cl = context.getClassLoader();
            final java.lang.Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            final Method get = HwNotchSizeUtil.getMethod("getNotchSize", new Class[0]);
            int[] result = (int[]) get.invoke(HwNotchSizeUtil);
            //刘海高度，不小于状态栏高度
            result[0]=Math.max(getStatusBarHeight(context),result[1]);
            result[1]=0;
            return result;
        } catch (Exception e) {
            TPFLog.e(TAG,String.valueOf(e.getMessage()));
            return new int[]{-1,-3};
        }
    }

    @Override
    public boolean hasNotch(Context context) {
        boolean notch = false;
        try {
            final ClassLoader cl = context.getClassLoader();
            final java.lang.Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            final Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]);
            // A missing class or method, or a failed invoke, lands in the catch and leaves this
            // false.
            notch = ((boolean) get.invoke(HwNotchSizeUtil)) ;

        } catch (Exception e) {
            TPFLog.e("HUAWEI CHECK ERROR0", e.toString());
        }
        return notch;
    }
}
