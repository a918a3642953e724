package com.velrilio.sdk;

/**
 * Stand-in for the ad SDK's start options (com.velrilio.sdk.WMAdConfig); the privacy controller is only kept.
 */
public class WMAdConfig {
    private final WMCustomController customController;

    private WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public static class Builder {
        private WMCustomController customController;

        public Builder customController(WMCustomController customController) {
            this.customController = customController;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(customController);
        }
    }
}
