/*
 * Declares analytics event hooks: login, logout, register, pay, order and custom events that take
 * a nullable TPFSdkInfo and return boolean. It also declares a string-based custom event, extra
 * key/value data, and an internal event with JSON parameters.
 */
package com.telvonix.sdk.facade;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

public interface IAnalytics extends IFacade {

    boolean login(@Nullable TPFSdkInfo sdkInfo);

    boolean logout();

    boolean register(@Nullable TPFSdkInfo sdkInfo);

    boolean pay(@Nullable TPFSdkInfo sdkInfo);

    boolean order(@Nullable TPFSdkInfo sdkInfo);

    boolean customEvent(@Nullable TPFSdkInfo sdkInfo);

    void customEvent(@Nullable String action, @Nullable String params);

    void addExtraData(@Nullable String key, @Nullable Object defaultValue);

    void internalCustomEvent(@Nullable String action, @Nullable JSONObject params, boolean hasIdfa);

}
