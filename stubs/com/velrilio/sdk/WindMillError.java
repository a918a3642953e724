package com.velrilio.sdk;

/**
 * Stand-in for the ad SDK's error (com.velrilio.sdk.WindMillError).
 */
public class WindMillError {
    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
