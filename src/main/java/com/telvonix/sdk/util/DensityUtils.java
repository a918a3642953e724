/*
 * Overrides the density fields of the application's metrics and of one context's metrics, so
 * layouts scale from the screen's short side. resetDensity restores both from the system's own
 * metrics. Both targets are written by every call, so a setDensity stays in effect until the
 * matching reset.
 */
package com.telvonix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.telvonix.sdk.TPFSdk;

/**
 * Screen adaptation: the short side of the screen is laid out as DESIGN_WIDTH_DP dp, whatever the
 * device density. resetDensity goes back to the system values.
 */
public final class DensityUtils {

    private static final float DESIGN_WIDTH_DP = 360f;

    private DensityUtils() {
    }

    /**
     * For example, a 1080 px short side gives 3.0.
     */
    public static float getTargetDensity() {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        // Taking the min of width and height gives the same result in portrait and landscape.
        return Math.min(system.widthPixels, system.heightPixels) / DESIGN_WIDTH_DP;
    }

    public static void setDensity(Context context) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = getTargetDensity();
        // The user's font scale is kept.
        float scaledDensity = density * (system.scaledDensity / system.density);
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives 480 dpi; the cast drops any fraction.
        int densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
        // The application's metrics change too, so resources read through the application context
        // scale like the context's own.
        apply(TPFSdk.getInstance().getApplication().getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        apply(context.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    public static void resetDensity(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        apply(TPFSdk.getInstance().getApplication().getResources().getDisplayMetrics(),
                system.density, system.scaledDensity, system.densityDpi);
        apply(activity.getResources().getDisplayMetrics(), system.density, system.scaledDensity, system.densityDpi);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
