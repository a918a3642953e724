package com.velrilio.sdk;

/**
 * Stand-in for the ad SDK's privacy controller (com.velrilio.sdk.WMCustomController): what the ad SDK may read.
 */
public abstract class WMCustomController {
    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUsePermissionRecordAudio();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAppList();
}
