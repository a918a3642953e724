/*
 * Singleton wrapper over the IAntiCheat facade held by the base module. Each public method passes
 * its method-name constant to isSupportMethod and delegates to mFacade only when that check
 * passes. Otherwise it returns a fallback: null for encrypt and decrypt, an empty string for
 * getMrData, false for the emulator and root checks, and nothing for the click calls.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IAntiCheat;

/**
 * 反作弊相关接口
 */
public class TPFAntiCheat extends TPFAbsModule<IAntiCheat> {

    /**
     * Each constant is the name handed to isSupportMethod to gate the matching public method.
     */
    public static final String METHOD_NAME_DECRYPT_DATA = "decryptData";
    public static final String METHOD_NAME_ENCRYPT_DATA = "encryptData";
    public static final String METHOD_NAME_GET_MR_DATA = "getMrData";
    public static final String METHOD_NAME_IS_EMULATOR = "isEmulator";
    public static final String METHOD_NAME_IS_ROOT_DEVICE = "isRootDevice";
    public static final String METHOD_NAME_SIMULATE_CLICK = "simulateClick";

    // region 单例方法
    private static volatile TPFAntiCheat instance;

    private TPFAntiCheat() {
    }

    /**
     * Double-checked locking on the volatile instance creates one shared object.
     */
    public static TPFAntiCheat getInstance() {
        if (instance == null) {
            synchronized (TPFAntiCheat.class) {
                if (instance == null) {
                    instance = new TPFAntiCheat();
                }
            }
        }
        return instance;
    }

    // endregion

    // region 公共方法
    public String decryptData(TPFSdkInfo params) {
        // When the method is unsupported the result is null, so callers must check for null before
        // using it.
        if (isSupportMethod(METHOD_NAME_DECRYPT_DATA)) {
            return mFacade.decryptData(params);
        }
        return null;
    }

    public String encryptData(TPFSdkInfo params) {
        if (isSupportMethod(METHOD_NAME_ENCRYPT_DATA)) {
            return mFacade.encryptData(params);
        }
        return null;
    }

    /**
     * The fallback is non-null, unlike the encrypt and decrypt fallbacks.
     */
    public String getMrData() {
        if (isSupportMethod(METHOD_NAME_GET_MR_DATA)) {
            return mFacade.getMrData();
        }
        return "";
    }

    /**
     * An unsupported facade reports false, the same answer as a real device.
     */
    public boolean isEmulator() {
        if (isSupportMethod(METHOD_NAME_IS_EMULATOR)) {
            return mFacade.isEmulator();
        }
        return false;
    }

    public boolean isRootDevice() {
        if (isSupportMethod(METHOD_NAME_IS_ROOT_DEVICE)) {
            return mFacade.isRootDevice();
        }
        return false;
    }

    public void startSimulateAIClick(String jsonParams) {
        // Start and stop share one constant, so either both are available or neither is.
        if (isSupportMethod(METHOD_NAME_SIMULATE_CLICK)) {
            mFacade.startSimulateAIClick(jsonParams);
        }
    }

    public void stopSimulateAIClick() {
        if (isSupportMethod(METHOD_NAME_SIMULATE_CLICK)) {
            mFacade.stopSimulateAIClick();
        }
    }
    // endregion

    @Override
    protected int getType() {
        return 32;
    }
}
