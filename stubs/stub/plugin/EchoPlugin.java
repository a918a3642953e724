package stub.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.telvonix.sdk.facade.IPluginMgr;
import com.telvonix.sdk.module.TPFPluginMgr;

/**
 * Stand-in for the game's own plugins behind the plugin-command facade (type 16, com.telvonix.sdk.facade.IPluginMgr),
 * which ship outside this tree. It hosts one plugin, "echo": any command answers its param at once, posts the param
 * to the command's callback, and notifies those registered for ("echo", that command) with the param.
 */
public class EchoPlugin implements IPluginMgr {
    public static final String NAME = "echo";

    public EchoPlugin(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String pluginName) {
        return NAME.equals(pluginName);
    }

    @Override
    public String runPluginCmd(Activity activity, String pluginName, String cmd, String param, Handler.Callback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper(), callback).obtainMessage(0, param).sendToTarget();
        }
        TPFPluginMgr.getInstance().postPluginNotification(pluginName, cmd, param);
        return param;
    }
}
