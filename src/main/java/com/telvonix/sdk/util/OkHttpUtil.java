/*
 * Exposes the official package's shared OkHttp client under the util package, adding no
 * configuration of its own.
 */
package com.telvonix.sdk.util;

import okhttp3.OkHttpClient;

public class OkHttpUtil {

    /**
     * The one client the official screens already share, so every SDK request uses one pool.
     */
    public static OkHttpClient getOkHttpClient() {
        return com.telvonix.sdk.official.net.OkHttpUtil.getOkHttpClient();
    }
}
