package com.velrilio.sdk.banner;

import java.util.Map;

/**
 * Stand-in for the ad SDK's banner request (com.velrilio.sdk.banner.WMBannerAdRequest).
 */
public class WMBannerAdRequest {
    private final String placementId;

    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
