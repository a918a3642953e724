/*
 * Shares one Gson instance and turns any conversion exception into a fallback value. toJson
 * returns an empty string and both fromJson overloads return null, so a caller cannot tell a parse
 * failure from JSON that is literally null.
 */
package com.telvonix.sdk.official.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtils {

    private final static Gson GSON;

    static {
        GSON = new Gson();
    }

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Use this overload for generic types such as lists, where a Class object cannot carry the
     * type arguments.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception exception) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception exception) {
            return null;
        }
    }

}
