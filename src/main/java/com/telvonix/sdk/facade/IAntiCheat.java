/*
 * Declares start and stop of simulated AI clicks, a data getter, encryption and decryption of
 * TPFSdkInfo to a String, and emulator and root checks.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IAntiCheat extends IFacade {

    void startSimulateAIClick(String appId);

    void stopSimulateAIClick();

    String getMrData();

    String encryptData(TPFSdkInfo sdkInfo);

    String decryptData(TPFSdkInfo sdkInfo);

    boolean isEmulator();

    boolean isRootDevice();

}
