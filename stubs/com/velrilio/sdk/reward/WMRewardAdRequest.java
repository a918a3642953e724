package com.velrilio.sdk.reward;

import java.util.Map;

/**
 * Stand-in for the ad SDK's reward-video request (com.velrilio.sdk.reward.WMRewardAdRequest).
 */
public class WMRewardAdRequest {
    private final String placementId;

    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
