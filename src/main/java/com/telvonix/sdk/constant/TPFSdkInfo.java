/*
 * Wraps one JSONObject as a loose key-value bag passed between SDK calls and listener callbacks.
 * Reads go through get, which folds JSON null into Java null, and the typed getters build on it or
 * on the opt methods, so no getter throws. Writes go straight into the wrapped object, which
 * toJson hands out as is.
 */
package com.telvonix.sdk.constant;

import com.telvonix.sdk.util.TPFLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameter bag backed by a JSONObject. Getters coerce like JSONObject's opt methods, except that
 * getString and getInt(key) give null for a missing key. toString is the JSON text.
 */
public class TPFSdkInfo {

    private static final String TAG = "TPF.SdkInfo";

    private final JSONObject json;

    public TPFSdkInfo() {
        json = new JSONObject();
    }

    /**
     * Null or malformed text gives an empty info.
     */
    public TPFSdkInfo(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            TPFLog.w(TAG, "not json: " + jsonStr);
            jsonObject = new JSONObject();
        }
        json = jsonObject;
    }

    /**
     * Wraps the object itself, so changes show on both sides.
     */
    public TPFSdkInfo(JSONObject jsonObject) {
        json = jsonObject;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        try {
            // Android's org.json rejects a null key or a NaN or infinite number with
            // JSONException; the call is then logged and the info left unchanged.
            json.put(key, value);
        } catch (JSONException e) {
            TPFLog.e(TAG, "put " + key + " failed: " + e.getMessage());
        }
    }

    /**
     * Raw value; null when absent or JSON null.
     */
    public Object get(String key) {
        Object value = json.opt(key);
        // Folding JSONObject.NULL here makes getString fall back to its default for a JSON null
        // instead of returning "null".
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Null when absent. Numbers, booleans and nested objects come back as text.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = get(key);
        return value == null ? defValue : value.toString();
    }

    /**
     * Null when absent or not a number. Numeric strings such as "5" are coerced.
     */
    public Integer getInt(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            // intValue truncates, so 3.7 gives 3.
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Parsed as a double and truncated: "5.9" gives 5, while "abc" gives null.
                return (int) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public int getInt(String key, int defValue) {
        Integer value = getInt(key);
        return value == null ? defValue : value;
    }

    /**
     * False when absent; "true" strings count as true.
     */
    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    /**
     * 0 when absent.
     */
    public long getLong(String key) {
        // optLong also coerces numeric strings, so "12" gives 12, and a non-numeric value gives 0.
        return json.optLong(key);
    }

    /**
     * A nested object, or JSON text parsed into one. Never null: an absent or unparsable value
     * gives an empty object, since callers read it without a null check.
     */
    public JSONObject getJson(String key) {
        Object value = get(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                // A parsed string yields a fresh object, so edits to it do not reach this info,
                // whereas a nested JSONObject returned above is shared and edits do.
                return new JSONObject((String) value);
            } catch (JSONException e) {
                TPFLog.w(TAG, key + " is not json: " + value);
            }
        }
        return new JSONObject();
    }

    public boolean contains(String key) {
        // True for a key holding JSON null, even though get returns null for it.
        return json.has(key);
    }

    public void remove(String key) {
        json.remove(key);
    }

    public JSONObject toJson() {
        // No copy is made.
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
