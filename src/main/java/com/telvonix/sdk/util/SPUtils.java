/*
 * Lazily created singleton over one private preferences file named by SP_NAME. Every read and
 * write looks the file up again through the current application, so this class holds no
 * preferences object between calls.
 */
package com.telvonix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvonix.sdk.TPFSdk;

/**
 * One preferences file for the SDK's own values. put without a flag applies in the background;
 * the flagged puts commit synchronously when asked to.
 */
public class SPUtils {

    private static final String SP_NAME = "tpf_sdk_sp";

    /**
     * volatile, together with the double-checked lock in getInstance, keeps other threads from
     * seeing a half-built instance.
     */
    private static volatile SPUtils instance;

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Taken from the current application each time.
     */
    private SharedPreferences sp() {
        // Needs TPFSdk to hold the application already. The platform caches preferences by name,
        // so repeated lookups return the same object.
        return TPFSdk.getInstance().getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when absent.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value, boolean isCommit) {
        SharedPreferences.Editor editor = sp().edit().putInt(key, value);
        if (isCommit) {
            // commit writes to disk before returning and blocks the calling thread. apply updates
            // memory at once and writes later. A read right after either call sees the new value.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void putBoolean(String key, boolean value, boolean isCommit) {
        // The same commit-or-apply choice as putInt.
        SharedPreferences.Editor editor = sp().edit().putBoolean(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
