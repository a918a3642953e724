/*
 * Device-id module under facade type 13 that never consults its facade. getDeviceId hands back
 * whatever TPFSdk itself reports, so both always give the same id.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IFacade;

/**
 *         设备标识。No device-id plugin exists, so the SDK's own device id is returned.
 */
public class TPFDeviceId extends TPFAbsModule<IFacade> {
    @Override
    protected int getType() {
        return 13;
    }
private static volatile TPFDeviceId instance;

    private TPFDeviceId() {
    }
    public static TPFDeviceId getInstance() {
        if (instance == null) {
            synchronized (TPFDeviceId.class) {
                if (instance == null) {
                    instance = new TPFDeviceId();
                }
            }
        }
        return instance;
    }
    /**
     * Nothing is cached here; each call asks TPFSdk again.
     */
    public String getDeviceId() {
        return TPFSdk.getInstance().getDeviceId();
    }
}
