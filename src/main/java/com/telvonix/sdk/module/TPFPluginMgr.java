/*
 * Plugin command module over the facade under type 16. runPluginCmd passes a command through once
 * the facade accepts the plugin name. A notification table maps pluginName/cmd to a callback,
 * which postPluginNotification delivers on the main thread. isSupportMethod is asked with a plugin
 * name here, not a method name.
 */
package com.telvonix.sdk.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telvonix.sdk.facade.IPluginMgr;
import com.telvonix.sdk.util.TPFLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *         插件命令。Results reach the callback as a Message whose obj is a String.
 */
public class TPFPluginMgr extends TPFAbsModule<IPluginMgr> {
    private static final String TAG = "TPF.PluginMgr";

    @Override
    protected int getType() {
        return 16;
    }
private static volatile TPFPluginMgr instance;

    private TPFPluginMgr() {
    }
    public static TPFPluginMgr getInstance() {
        if (instance == null) {
            synchronized (TPFPluginMgr.class) {
                if (instance == null) {
                    instance = new TPFPluginMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Notification callbacks by plugin name and command.
     */
    private final Map<String, Handler.Callback> notifications = new ConcurrentHashMap<>();

    /**
     * Returns the synchronous answer of the command; empty when no plugin handles it.
     */
    public String runPluginCmd(Activity activity, String pluginName, String cmd, String param,
                               Handler.Callback callback) {
        // Before init mFacade is null, so every plugin name is refused and "" returned.
        if (!isSupportMethod(pluginName)) {
            TPFLog.w(TAG, "no plugin " + pluginName);
            return "";
        }
        return mFacade.runPluginCmd(activity, pluginName, cmd, param, callback);
    }
    /**
     * False when no plugin has that name. A null callback drops the one registered before.
     */
    public boolean registerPluginNotification(String pluginName, String cmd, Handler.Callback callback) {
        if (!isSupportMethod(pluginName)) {
            TPFLog.w(TAG, "no plugin " + pluginName);
            return false;
        }
        if (callback == null) {
            // The key is pluginName + "/" + cmd, for example pay/query; postPluginNotification
            // must build the same string to find the callback.
            notifications.remove(pluginName + "/" + cmd);
        } else {
            // A later registration under the same key replaces the earlier callback.
            notifications.put(pluginName + "/" + cmd, callback);
        }
        return true;
    }

    /**
     * Called by a plugin: info reaches the callback registered for its command on the main thread.
     */
    public void postPluginNotification(String pluginName, String cmd, String info) {
        // Posting does not check the facade, so any key registered earlier is still delivered.
        Handler.Callback callback = notifications.get(pluginName + "/" + cmd);
        if (callback == null) {
            TPFLog.d(TAG, "no one registered for " + pluginName + "/" + cmd);
            return;
        }
        // A new Handler on the main looper wraps the callback, and the message carries what 0 and
        // obj info. Delivery happens after this method returns.
        new Handler(Looper.getMainLooper(), callback).obtainMessage(0, info).sendToTarget();
    }
}
