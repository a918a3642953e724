package com.telvonix.sdk.facade;

import android.app.Activity;
import android.os.Handler;

/**
 * Plugin-command facade (type 16): hosts the game's named plugins. isSupportMethod(pluginName)
 * tells whether it has a plugin of that name.
 */
public interface IPluginMgr extends IFacade {

    /**
     * Returns the command's synchronous answer. Later results go to callback (may be null) as a
     * Message whose obj is a String; notifications go through
     * TPFPluginMgr.postPluginNotification.
     */
    String runPluginCmd(Activity activity, String pluginName, String cmd, String param, Handler.Callback callback);
}
