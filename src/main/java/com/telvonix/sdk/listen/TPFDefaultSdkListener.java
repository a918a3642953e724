/*
 * Empty base for the SDK's result callbacks. A game subclasses it and overrides the results it
 * cares about, each of which carries a code, a message and parameters in a TPFSdkInfo.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

import org.json.JSONObject;

/**
 * Results of the SDK, fanned out by TPFSdk to every registered listener. All methods do nothing
 * here; params is never null.
 */
public class TPFDefaultSdkListener {

    public void onLoginResult(int retCode, String msg, TPFSdkInfo params) {

    }

    public void onLogoutResult(int retCode, String msg, TPFSdkInfo params) {

    }

    public void onPayResult(int retCode, String msg, TPFSdkInfo params) {

    }

    public void onPaymentResult(int retCode, String msg, TPFSdkInfo params) {

    }

    /**
     * event names the feature a result belongs to, such as CommonEventKey_Customer_Service or
     * CommonEventKey_IncrementalUpdate, so one override can tell the results apart.
     */
    public void onCommonResult(int retCode, String msg, String event, TPFSdkInfo params) {

    }

    /**
     * extra may be null.
     */
    public void onAdResult(int retCode, String msg, TPFSdkInfo params, JSONObject extra) {

    }

    /**
     * A plugin command result, tagged with the token the game passed in.
     */
    public void onInternalCallback(String callbackToken, String info) {

    }
}
