package com.velrilio.sdk.models;

/**
 * Stand-in for the ad SDK's shown-ad record (com.velrilio.sdk.models.AdInfo). A placeholder ad earns nothing.
 */
public class AdInfo {
    private final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String geteCPM() {
        return "0";
    }

    @Override
    public String toString() {
        return "AdInfo{" + placementId + "}";
    }
}
