/*
 * Static helpers shared across the SDK: the host app's version, a Properties asset read into a
 * map, and a test of whether an array holds a string. No state is kept between calls.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telvonix.sdk.TPFSdk;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class TPFUtil {

    private static final String TAG = "TPF.Util";

    private TPFUtil() {
    }

    /**
     * The host app's versionName, "" if the package cannot be read.
     */
    public static String getAppVersion() {
        // This uses the application held by the TPFSdk singleton rather than a context passed in
        // by the caller.
        Context context = TPFSdk.getInstance().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            TPFLog.e(TAG, e.toString());
            return "";
        }
    }

    /**
     * Reads a Properties-format asset as UTF-8. A null name, a missing asset or a read error give
     * null.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        // A null name fails inside the try, so it ends in the same catch as a missing asset.
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties props = new Properties();
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            // stringPropertyNames keeps only entries whose key and value are both strings. A key
            // repeated in the file keeps its last value, as Properties.load does.
            for (String name : props.stringPropertyNames()) {
                map.put(name, props.getProperty(name));
            }
            return map;
        } catch (Exception e) {
            TPFLog.w(TAG, "asset config not loaded: " + assetName);
            return null;
        }
    }

    public static boolean contain(String[] array, String str) {
        // The check compares with equals, so a null str matches a null element. For {"a","b"} and
        // "b" it gives true.
        return Arrays.asList(array).contains(str);
    }
}
