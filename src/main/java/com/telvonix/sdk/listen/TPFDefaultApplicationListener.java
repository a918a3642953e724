/*
 * Empty base that mirrors the Application callbacks. Each callback is given the Application,
 * because the listener holds no reference to it. A subclass overrides only the events it needs.
 */
package com.telvonix.sdk.listen;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application lifecycle, forwarded by TPFSdk to the classes named in the config's
 * tpf_application_listeners. Subclasses need a public no-arg constructor.
 */
public class TPFDefaultApplicationListener {

    public void onAttachBaseContext(Application application, Context base) {

    }

    public void onCreate(Application application) {

    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    public void onLowMemory(Application application) {

    }

    public void onTrimMemory(Application application, int level) {

    }
}
