/*
 * Declares float readings of memory, GPU and CPU usage, battery level and battery temperature, and
 * a system-info dump for a scene.
 */
package com.telvonix.sdk.facade;

import androidx.annotation.Nullable;

public interface IMonitor extends IFacade {

    float getUsageLevelForMemory();

    float getUsageLevelForGPU();

    float getUsageLevelForCPU();

    float getBatteryLevel();

    float getBatteryTemperature();

    void dumpSysInfo(int scene, @Nullable String extraData, @Nullable String extra1, @Nullable String extra2);
}
