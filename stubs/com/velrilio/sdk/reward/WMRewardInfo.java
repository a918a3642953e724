package com.velrilio.sdk.reward;

/**
 * Stand-in for the ad SDK's reward record (com.velrilio.sdk.reward.WMRewardInfo).
 */
public class WMRewardInfo {
    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
