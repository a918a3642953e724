package com.velrilio.sdk.custom;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the ad SDK's base of ad-network adapters (com.velrilio.sdk.custom.WMCustomAdapterProxy); no adapter
 * exists here.
 */
public abstract class WMCustomAdapterProxy {
    public abstract void initializeInnerADN(Context context, Map<String, Object> config, int adnId);

    public abstract void notifyPrivacyStatusChange();

    public abstract String getNetworkSdkVersion();
}
