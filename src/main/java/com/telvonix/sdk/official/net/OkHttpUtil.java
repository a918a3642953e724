/*
 * Lazily builds one OkHttpClient that every request shares. Double-checked locking on a volatile
 * field makes sure that concurrent first callers create it only once.
 */
package com.telvonix.sdk.official.net;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class OkHttpUtil {
    private static volatile OkHttpClient client;

    public static OkHttpClient getOkHttpClient() {

        if (client == null) {

            synchronized (OkHttpUtil.class) {

                if (client == null) {

                    // Uses five pool threads and allows five requests in total and five per host;
                    // further calls wait in the dispatcher queue. The pool keeps at most one idle
                    // connection, for two minutes.
                    Dispatcher dispatcher = new Dispatcher(Executors.newFixedThreadPool(5));
                    dispatcher.setMaxRequests(5);
                    dispatcher.setMaxRequestsPerHost(5);
                    client = new OkHttpClient.Builder()
                            .dispatcher(dispatcher)
                            .connectionPool(new ConnectionPool(1, 2, TimeUnit.MINUTES))
                            .build();
                }
            }
        }

        return client;
    }


}
