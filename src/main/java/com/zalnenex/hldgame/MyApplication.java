/*
 * Forwards each of this application's lifecycle callbacks to the TPFUnitySdk singleton, passing
 * the application itself plus the callback's argument. Each override calls the superclass first,
 * so the framework has handled the event before the SDK sees it.
 */
package com.zalnenex.hldgame;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.telvonix.sdk.TPFApplication;
import com.telvonix.sdk.unity.TPFUnitySdk;

public class MyApplication extends TPFApplication {

    @Override
    public void attachBaseContext(Context base) {
        // The superclass call must come first so the base context is attached before the SDK
        // receives it.
        super.attachBaseContext(base);
        Log.d("AppDebug", "MyApplication attachBaseContext() executed");
        //SDK监听Application生命周期接口
        TPFUnitySdk.getInstance().onAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //SDK监听Application生命周期接口
        TPFUnitySdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("AppDebug", "MyApplication onCreate() executed");
        //SDK监听Application生命周期接口
        TPFUnitySdk.getInstance().onCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        TPFUnitySdk.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is handed to the SDK unchanged.
        TPFUnitySdk.getInstance().onTrimMemory(this, level);
    }
}
