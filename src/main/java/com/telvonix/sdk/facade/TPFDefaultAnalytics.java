/*
 * Implements IAnalytics with no behaviour: the boolean event methods all return false, the void
 * ones do nothing, and isSupportMethod reports false for every name.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

public class TPFDefaultAnalytics implements IAnalytics {

    /**
     * The body is empty, so the Activity is neither kept nor read, and null is accepted.
     */
    public TPFDefaultAnalytics(Activity context) {

    }

    /**
     * Returns false without reading sdkInfo, so a null input needs no check here.
     */
    @Override
    public boolean login(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean logout() {
        return false;
    }

    @Override
    public boolean register(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean pay(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean order(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean customEvent(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public void customEvent(@Nullable final String action,  @Nullable final String params) {

    }

    @Override
    public void addExtraData(@Nullable String key, @Nullable Object defaultValue) {
    }

    /**
     * Ignores action, params and the hasIdfa flag alike.
     */
    @Override
    public void internalCustomEvent(@Nullable String action, @Nullable JSONObject params, boolean hasIdfa) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
