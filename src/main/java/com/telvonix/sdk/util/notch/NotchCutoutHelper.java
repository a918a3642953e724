/*
 * Reads the platform display cutout from the root window insets of the SDK's current window.
 * Results are a two-int array whose second slot is 0 on success. The array is {-1,-3} when the API
 * level is below P, when the insets are null or when no cutout exists. readDisplayCutout is static
 * so that FtNotchHelper can reuse it.
 */
package com.telvonix.sdk.util.notch;

import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.TPFLog;

import java.lang.reflect.Method;

public class NotchCutoutHelper extends NotchProvider{
    private static final String TAG="a";
    public NotchCutoutHelper(){}

    @Override
    public int[] getNotchSize(Context context) {
        // On M through O this still yields {-1,-3}, because readDisplayCutout itself requires P.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return readDisplayCutout();
        }
        {
            TPFLog.e(TAG,"Other Error");
            return new int[]{-1,-3};
        }
    }

    @Override
    public boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
        {
            TPFLog.e("Google P","Other Error");
            return false;
        }
        {
            // This needs the SDK context's window to be attached; before that the root insets are
            // null and the method answers false.
            final WindowInsets windowInsets = TPFSdk.getInstance().getContext().getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets == null) {
                TPFLog.e(TAG,"windowInsets == null");
                return false;
            }
            try {
                final Class<?> windowInsetClass = Class.forName("android.view.WindowInsets");
                // getDisplayCutout is invoked reflectively, and any non-null cutout counts as a
                // notch.
                final Method method = windowInsetClass.getMethod("getDisplayCutout", new Class[0]);
                method.setAccessible(true);
                return method.invoke(windowInsets, new Object[0]) != null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    static int[] readDisplayCutout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            TPFLog.e(TAG,"\u672a\u77e5\u9519\u8bef\uff0cAndroid\u7248\u672c\u8fc7\u4f4e");
            return new int[]{-1,-3};

        }
        {
            WindowInsets rootWindowInsets = TPFSdk.getInstance().getContext().getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets == null) {
                TPFLog.e(TAG,"rootWindowInsets\u4e3a\u7a7a\u4e86");
                return new int[]{-1,-3};
            }
            DisplayCutout cutout = rootWindowInsets.getDisplayCutout();
            if (cutout == null) {
                return new int[]{-1,-3};
            }
            TPFLog.i(TAG,"cutout:"+cutout.toString());
            //最终结果，有刘海，返回
            return new int[]{ ("landscape".equals(TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation")) ?  Math.max(cutout.getSafeInsetLeft(),cutout.getSafeInsetRight()) : Math.max(cutout.getSafeInsetTop(),cutout.getSafeInsetBottom())),0};
        }
    }
}
