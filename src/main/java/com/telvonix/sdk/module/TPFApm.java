/*
 * Singleton wrapper over the IApm facade. Every method passes the same argument to isSupportMethod
 * before delegating, so all APM features are gated together. initApm alone is handed to
 * TPFSdk.runOnMainThread; the other methods call the facade on the calling thread.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IApm;

public class TPFApm extends TPFAbsModule<IApm> {
    private static volatile TPFApm instance;

    private TPFApm() {
    }

    /**
     * Double-checked locking on the volatile instance gives one shared object.
     */
    public static TPFApm getInstance() {
        if (instance == null) {
            synchronized (TPFApm.class) {
                if (instance == null) {
                    instance = new TPFApm();
                }
            }
        }
        return instance;
    }

    public void enableApm(boolean isEnable) {
        if (isSupportMethod("")) {
            mFacade.enableApm(isEnable);
        }
    }

    public void endApmScene() {
        if (isSupportMethod("")) {
            mFacade.endApmScene();
        }
    }

    /**
     * Initialisation goes through runOnMainThread; userId is captured by the Runnable so the
     * facade receives it there.
     */
    public void initApm(final String userId) {
        if (isSupportMethod("")) {
            TPFSdk.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mFacade.initApm(userId);
                }
            });
        }
    }

    public void setApmGameConfig(String params) {
        if (isSupportMethod("")) {
            mFacade.setApmGameConfig(params);
        }
    }

    public void startApmScene(String eventName) {
        if (isSupportMethod("")) {
            mFacade.startApmScene(eventName);
        }
    }

    @Override
    protected int getType() {
        return 68;
    }
}
