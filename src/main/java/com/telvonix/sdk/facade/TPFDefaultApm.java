/*
 * Implements IApm with empty methods: nothing is configured, enabled or timed, and isSupportMethod
 * reports false for every name.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

public class TPFDefaultApm implements IApm {
    /**
     * Empty body: the Activity is not stored, so null is accepted.
     */
    public TPFDefaultApm(Activity context) {

    }

    @Override
    public void setApmGameConfig(@Nullable String gameId) {

    }

    @Override
    public void initApm(@Nullable String googleServerId) {

    }

    @Override
    public void enableApm(boolean enable) {

    }

    @Override
    public void startApmScene(@Nullable String key) {

    }

    @Override
    public void endApmScene() {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
