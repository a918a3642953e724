package com.velrilio.sdk;

/**
 * Stand-in for the ad SDK's error (com.velrilio.sdk.WindMillError); the stand-in's ads never fail, so it makes none.
 */
public abstract class WindMillError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
