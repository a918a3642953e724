package com.velrilio.sdk.splash;

import java.util.Map;

/**
 * Stand-in for the ad SDK's splash request (com.velrilio.sdk.splash.WMSplashAdRequest).
 */
public class WMSplashAdRequest {
    private final String placementId;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
    }

    public String getPlacementId() {
        return placementId;
    }
}
