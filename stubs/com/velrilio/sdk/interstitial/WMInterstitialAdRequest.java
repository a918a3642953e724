package com.velrilio.sdk.interstitial;

import java.util.Map;

/**
 * Stand-in for the ad SDK's interstitial request (com.velrilio.sdk.interstitial.WMInterstitialAdRequest).
 */
public class WMInterstitialAdRequest {
    private final String placementId;

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
