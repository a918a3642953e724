package com.velrilio.sdk.models;

/**
 * Stand-in for the ad SDK's shown-ad record (com.velrilio.sdk.models.AdInfo). A placeholder ad earns nothing.
 */
public class AdInfo {
    public String geteCPM() {
        return "0";
    }
}
