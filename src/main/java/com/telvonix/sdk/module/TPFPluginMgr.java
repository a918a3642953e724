package com.telvonix.sdk.module;

import android.app.Activity;
import android.os.Handler;

import com.telvonix.sdk.facade.IFacade;

/**
 *         插件命令。Results reach the callback as a Message whose obj is a String.
 */
public class TPFPluginMgr extends TPFAbsModule<IFacade> {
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
     * Returns the synchronous answer of the command; empty when no plugin handles it.
     */
    public String runPluginCmd(Activity activity, String pluginName, String cmd, String param,
                               Handler.Callback callback) {
        return "";
    }
    public boolean registerPluginNotification(String pluginName, String cmd, Handler.Callback callback) {
        return false;
    }
}
