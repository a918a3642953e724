package com.velrilio.sdk;

/**
 * Stand-in for the ad SDK's ad-network init records (com.velrilio.sdk.WMNetworkConfig), as the in-tree
 * com.velrilio.sdk.a.c reads them.
 */
public class WMNetworkConfig {

    public interface WMAdnInit {
        int getAdnId();

        String getAppId();

        String getAppKey();
    }

    public interface WMInnerAdnInit {
        String getVersion();

        int getAdnId();

        String getAppId();

        String getAppKey();
    }
}
