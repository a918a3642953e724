package com.velrilio.sdk.utils;

/**
 * Stand-in for the ad SDK's adapter-class lookup (com.velrilio.sdk.utils.g). No ad-network adapter is shipped with
 * the stand-in, so there is no class name for any network.
 */
public class g {
    public static String a(int adnId) {
        return null;
    }

    public static String b(com.velrilio.sdk.strategy.a strategy) {
        return a(strategy.at());
    }
}
