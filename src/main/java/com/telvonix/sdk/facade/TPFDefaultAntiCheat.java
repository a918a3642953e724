/*
 * Implements IAntiCheat with no behaviour: the checks report false, the click calls do nothing,
 * and the data methods return empty or null strings.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

public class TPFDefaultAntiCheat implements IAntiCheat {

    public TPFDefaultAntiCheat(Activity context) {

    }

    @Override
    public void startSimulateAIClick(String appId) {
    }

    @Override
    public void stopSimulateAIClick() {
    }

    /**
     * Returns an empty string, while encryptData and decryptData below return null, so callers see
     * two different empty results.
     */
    @Override
    public String getMrData() {
        return "";
    }

    @Override
    public String encryptData(TPFSdkInfo sdkInfo) {
        return null;
    }

    @Override
    public String decryptData(TPFSdkInfo sdkInfo) {
        return null;
    }

    @Override
    public boolean isEmulator() {
        return false;
    }

    @Override
    public boolean isRootDevice() {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
