/*
 * Resolves Android resource ids from name strings at run time in the host application's package
 * and converts between dp and px. Every typed getter delegates to getResIdByName, which returns 0
 * and logs when a name is unknown. The deprecated converters take display metrics from the SDK's
 * application, the others from the context given.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.util.TypedValue;

import com.telvonix.sdk.TPFSdk;

import java.lang.reflect.Field;

public class ResourceUtils {
    private final static String TAG = "ResourceUtils";

    public static int getLayoutIdByName(String name) {
        return ResourceUtils.getResIdByName("layout", name);
    }

    public static int getIdByName(String name) {
        return ResourceUtils.getResIdByName("id", name);
    }

    public static int getStyleIdByName(String name) {
        return getResIdByName("style", name);
    }

    public static int getAnimIdByName(String name) {
        return getResIdByName("anim", name);
    }

    public static int getDrawableIdByName(String name) {
        return getResIdByName("drawable", name);
    }

    public static int getMenuIdByName(String name) {
        return getResIdByName("menu", name);
    }

    public static int getStringIdByName(String name) {
        return getResIdByName("string", name);
    }

    public static int getColorIdByName(String name) {
        return getResIdByName("color", name);
    }

    public static int getAttrIdByName(String name) {
        return getResIdByName("attr", name);
    }

    public static int getScreenWidth(Context context) {
        // Full display width in pixels from the resources' current display metrics.
        final float width = context.getResources().getDisplayMetrics().widthPixels;
        return (int) (width + 0.5);
    }

    public static int getScreenHeight(Context context) {
        final float height = context.getResources().getDisplayMetrics().heightPixels;
        return (int) (height + 0.5);
    }


    /**
     * 通过名字获取资源id
     */
    public static int getResIdByName(String type, final String resourcesName) {
        // Names resolve against the application's package, so the resource must exist in the host
        // app's merged resources.
        Context context = TPFSdk.getInstance().getApplication().getApplicationContext();
        int id;
        // styleable goes through reflection on the generated R$styleable class because
        // getIdentifier does not resolve that type; the field must be an int index, since an int[]
        // attribute array fails the Integer cast and yields 0 like a missing field.
        if ("styleable".equals(type)) {
            try {
                Class<?> res = Class.forName(context.getPackageName() + ".R$styleable");
                Field field = res.getField(resourcesName);
                id = (Integer) field.get(null);
            } catch (Throwable e) {
                id = 0;
                TPFLog.e("get id failed", "Styleable id " + resourcesName + " could not be found");
            }
        } else {
            id = context.getResources().getIdentifier(resourcesName, type, context.getPackageName());
            // getIdentifier reports an unknown name as 0, which is passed back to the caller.
            if (id == 0) {
                TPFLog.e(TAG, "getResIdByName, resourcesName: " + resourcesName);
            }
        }
        return id;
    }

    @Deprecated
    public static int sp2px(float sp) {
        // Scales by the font-scaled density and truncates to int without rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                TPFSdk.getInstance().getApplication().getResources().getDisplayMetrics());
    }

    @Deprecated
    public static int dip2px(float dpValue) {
        final float scale = TPFSdk.getInstance().getApplication().getApplicationContext()
                .getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds positive values to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Deprecated
    public static int px2dip(float pxValue) {
        final float scale = TPFSdk.getInstance().getApplication().getApplicationContext()
                .getResources().getDisplayMetrics().density;
        // E.g. 100 px at density 2.75 is 36.36, plus 0.5 truncates to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        // Same rounding as the deprecated version, but uses the caller's context.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
