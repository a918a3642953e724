/*
 * Exposes device monitoring from the IMonitor facade: a system-info dump plus battery, CPU, GPU
 * and memory readings. Each is forwarded only when a facade is present. Calls run on the caller's
 * thread through one lazily created shared instance.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.IMonitor;

/**
 *         实现"com.telvonix.sdk.facade.IMonitor"的封装类
 */
public class TPFMonitor extends TPFAbsModule<IMonitor> {
    @Override
    protected int getType() {
        return 51;
    }
private static volatile TPFMonitor instance;

    private TPFMonitor() {
    }
    @Override
    public boolean isSupportMethod(String methodName) {
        return mFacade != null;
    }
    public static TPFMonitor getInstance() {
        if (instance == null) {
            synchronized (TPFMonitor.class) {
                if (instance == null) {
                    instance = new TPFMonitor();
                }
            }
        }
        return instance;
    }
    public void dumpSysInfo(int flag, String uid, String date, String address) {
        if (!isSupportMethod(null)) {
            return;
        }
        mFacade.dumpSysInfo(flag, uid, date, address);
    }
    public float getBatteryLevel() {
        // Returns 0 when no facade is set, so a caller cannot tell a missing monitor from a
        // genuine zero reading; the other getters below behave the same way.
        return mFacade == null ? 0 : mFacade.getBatteryLevel();
    }
    public float getBatteryTemperature() {
        return mFacade == null ? 0 : mFacade.getBatteryTemperature();
    }
    public float getUsageLevelForCPU() {
        return mFacade == null ? 0 : mFacade.getUsageLevelForCPU();
    }
    public float getUsageLevelForGPU() {
        return mFacade == null ? 0 : mFacade.getUsageLevelForGPU();
    }
    public float getUsageLevelForMemory() {
        return mFacade == null ? 0 : mFacade.getUsageLevelForMemory();
    }

}
