/*
 * Implements IMonitor with fixed results: every reading returns 0, dumpSysInfo does nothing, and
 * isSupportMethod returns false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

public class TPFDefaultMonitor implements IMonitor {

    public TPFDefaultMonitor(Activity context) {

    }

    /**
     * This 0 comes from no measurement, so by value alone it cannot be told apart from a real zero
     * reading.
     */
    @Override
    public float getUsageLevelForMemory() {
        return 0;
    }

    @Override
    public float getUsageLevelForGPU() {
        return 0;
    }

    @Override
    public float getUsageLevelForCPU() {
        return 0;
    }

    @Override
    public float getBatteryLevel() {
        return 0;
    }

    @Override
    public float getBatteryTemperature() {
        return 0;
    }

    @Override
    public void dumpSysInfo(int scene, @Nullable String extraData, @Nullable String extra1, @Nullable String extra2) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
