/*
 * Wraps the bound IOaid facade in a singleton and hands it an updater once the inherited
 * isSupportMethod accepts "getOAID". The result only ever arrives through that updater, never as a
 * return value.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.IOaid;
import com.telvonix.sdk.listen.IOaidUpdater;

/**
 *         实现"com.telvonix.sdk.facade.IOaid"的封装类（sy的oaid）
 */
public class TPFSyOaid extends TPFAbsModule<IOaid> {
    public static final String METHOD_NAME_GET_OAID = "getOAID";

    @Override
    protected int getType() {
        return 8;
    }
/**
 * Volatile for the double-checked locking in getInstance.
 */
private static volatile TPFSyOaid instance;

    private TPFSyOaid() {
    }
    public static TPFSyOaid getInstance() {
        if (instance == null) {
            synchronized (TPFSyOaid.class) {
                if (instance == null) {
                    instance = new TPFSyOaid();
                }
            }
        }
        return instance;
    }
    /**
     * The updater may be called on any thread, after this returns; never when unsupported.
     */
    public void getOAID(IOaidUpdater updater) {
        if (!isSupportMethod(TPFSyOaid.METHOD_NAME_GET_OAID)) {
            return;
        }
        mFacade.getOAID(updater);
    }
}
