/*
 * Turns the tpf_plugins object of the SDK config into a map from facade type to a live facade
 * instance, built through reflection once the first activity exists. TPFSdk.init calls init before
 * any module init, and modules later fetch their facade with getFacade. A type whose class is
 * missing or fails to build is simply absent. The map is concurrent, so lookups from other threads
 * need no lock.
 */
package com.telvonix.sdk;

import android.app.Activity;

import com.telvonix.sdk.facade.IFacade;
import com.telvonix.sdk.util.TPFLog;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facades by type number. The config's tpf_plugins maps each number (as a string) to a class
 * name; init builds each one through its (Activity) constructor, in config order.
 */
public class FacadeRegistry {

    private static final String TAG = "TPF.FacadeRegistry";

    /**
     * Volatile so the double-checked creation in getInstance never hands out a half-built
     * registry.
     */
    private static volatile FacadeRegistry instance;

    private final Map<Integer, IFacade> facades = new ConcurrentHashMap<>();

    private FacadeRegistry() {
    }

    public static FacadeRegistry getInstance() {
        if (instance == null) {
            synchronized (FacadeRegistry.class) {
                if (instance == null) {
                    instance = new FacadeRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * A class that cannot be built is logged and skipped, so its type stays unregistered.
     */
    public void init(Activity activity) {
        // getJson never returns null, so a config without tpf_plugins gives an empty loop and no
        // facades.
        JSONObject plugins = TPFSdk.getInstance().getTpfConfig().getJson("tpf_plugins");
        Iterator<String> types = plugins.keys();
        while (types.hasNext()) {
            String type = types.next();
            String className = plugins.optString(type);
            try {
                // Needs a public constructor taking an Activity; a missing class, a missing
                // constructor, a wrong type or a throwing constructor all land in the catch below.
                IFacade facade = (IFacade) Class.forName(className)
                        .getConstructor(Activity.class).newInstance(activity);
                // The key is parsed after the facade is built, so a key such as "16" registers
                // under 16, while a non-numeric key throws here and the built facade is dropped.
                // Calling init again replaces entries of the same type.
                facades.put(Integer.parseInt(type), facade);
                TPFLog.d(TAG, "facade " + type + " = " + className);
            } catch (Exception e) {
                TPFLog.e(TAG, "facade " + type + " = " + className + " failed", e);
            }
        }
    }

    /**
     * Null when nothing is registered for the type.
     */
    public IFacade getFacade(int type) {
        return facades.get(type);
    }
}
