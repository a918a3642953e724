/*
 * OAID module that forwards getOAID to the facade under type 7 once the facade reports support.
 * The identifier comes back only through the updater, never as a return value.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.IOaid;
import com.telvonix.sdk.listen.IOaidUpdater;

/**
 *         实现"com.telvonix.sdk.facade.IOaid"的封装类
 */
public class TPFOaid extends TPFAbsModule<IOaid> {
    public static final String METHOD_NAME_GET_OAID = "getOAID";

    @Override
    protected int getType() {
        return 7;
    }
private static volatile TPFOaid instance;

    private TPFOaid() {
    }
    public static TPFOaid getInstance() {
        if (instance == null) {
            synchronized (TPFOaid.class) {
                if (instance == null) {
                    instance = new TPFOaid();
                }
            }
        }
        return instance;
    }
    /**
     * The updater may be called on any thread, after this returns; never when unsupported.
     */
    public void getOAID(IOaidUpdater updater) {
        if (!isSupportMethod(TPFOaid.METHOD_NAME_GET_OAID)) {
            return;
        }
        // The facade owns the updater from here on. This module keeps no reference to it and
        // caches no OAID.
        mFacade.getOAID(updater);
    }
}
