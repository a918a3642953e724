package com.velrilio.sdk;

/**
 * Stand-in for the ad SDK's start options (com.velrilio.sdk.WMAdConfig); the stand-in reads no device data, so the
 * privacy controller changes nothing.
 */
public class WMAdConfig {

    public static class Builder {
        public Builder customController(WMCustomController customController) {
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig();
        }
    }
}
