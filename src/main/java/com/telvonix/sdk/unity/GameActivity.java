/*
 * Base for the engine's player activity. Each lifecycle and system callback first runs the Unity
 * superclass, then hands the same arguments to the TPFSdk singleton, so the SDK sees events in the
 * order the system delivers them. onCreate is where the SDK receives its activity. The abstract
 * methods are the call surface a subclass must supply; this class calls none of them itself.
 */
package com.telvonix.sdk.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telvonix.sdk.TPFSdk;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game activity base: starts the SDK once the activity exists and forwards its lifecycle to
 * TPFSdk. The methods below are what the game calls on the activity (TPFUnityContext implements
 * them).
 */
public abstract class GameActivity extends UnityPlayerActivity {

    public abstract String callPluginCmd(String pluginName, String cmd, String param);

    public abstract boolean download(String apkUrl);

    public abstract boolean exit();

    public abstract String getChannelID();

    public abstract String getSubChannelID();

    public abstract Object getTPFPluginMgr(String pluginName);

    public abstract boolean getUserInfo();

    public abstract boolean installApk(String apkPath);

    public abstract boolean login();

    public abstract boolean loginAnalytics(String account);

    public abstract boolean logout();

    public abstract boolean pauseDownload(String apkUrl);

    public abstract boolean pay(String param);

    public abstract String readDeviceIdentify();

    public abstract boolean registerAnalytics(String account, String playerID, boolean state);

    public abstract boolean registerPluginNotification(String pluginName, String cmd, String callbackToken);

    public abstract boolean scanQRCode(String callback);

    public abstract boolean submitExtraData(String param);

    public abstract boolean loginCallback(String callback);

    public abstract boolean loginCustom(String param);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must precede the SDK's onCreate so the core holds this activity first. It follows
        // super.onCreate, so the activity is already created. It runs on every creation, including
        // when the system recreates the activity.
        TPFSdk.getInstance().init(this);
        TPFSdk.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TPFSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TPFSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TPFSdk.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TPFSdk.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TPFSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // The superclass is torn down before the SDK is told, the same super-first order as every
        // other callback here.
        super.onDestroy();
        TPFSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TPFSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; no filtering happens here.
        TPFSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TPFSdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are also forwarded unfiltered, after the Unity superclass has handled
        // them.
        TPFSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
