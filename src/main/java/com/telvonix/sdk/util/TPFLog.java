/*
 * Wraps android.util.Log so that every level, with or without a Throwable, writes only while debug
 * output is enabled, which stays off until setDebugEnable(true) is called.
 */
package com.telvonix.sdk.util;

import android.util.Log;

public class TPFLog {

    /**
     * Volatile so a switch made on one thread takes effect for logging calls on other threads.
     */
    private static volatile boolean debugEnabled ;

    public static int d(String tag, String msg) {
        // When disabled every method returns 0 instead of Log's result and writes nothing.
        return (debugEnabled) ? Log.d(tag, msg ) : 0 ;
    }

    public static int e(String tag, String msg) {
        return (debugEnabled) ? Log.e(tag, msg ) : 0 ;
    }

    public static int i(String tag, String msg) {
        return (debugEnabled) ? Log.i(tag, msg ) : 0 ;
    }
    public static void setDebugEnable(boolean enable){
        debugEnabled = enable;
    }

    public static int v(String tag, String msg) {
        return (debugEnabled) ? Log.v(tag, msg ) : 0 ;
    }

    public static int w(String tag, String msg) {
        return (debugEnabled) ? Log.w(tag, msg ) : 0 ;
    }

    public static int d(String tag, String msg, Throwable e) {
        return (debugEnabled) ? Log.d(tag, msg, e ) : 0 ;
    }

    public static int e(String tag, String msg, Throwable e) {
        return (debugEnabled) ? Log.e(tag, msg, e) : 0 ;
    }

    public static int i(String tag, String msg, Throwable e) {
        return (debugEnabled) ? Log.i(tag, msg, e) : 0 ;
    }

    public static int v(String tag, String msg, Throwable e) {
        return (debugEnabled) ? Log.v(tag, msg, e) : 0 ;
    }

    public static int w(String tag, String msg, Throwable e) {
        return (debugEnabled) ? Log.w(tag, msg, e ) : 0 ;
    }
}
