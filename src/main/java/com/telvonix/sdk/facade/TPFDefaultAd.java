/*
 * Gives an ad facade whose calls all do nothing. TPFAd uses whatever is registered under type 6 as
 * this class. Because this base answers false to isSupportMethod, TPFAd reports every call
 * unsupported and never queues it. A registered ad plugin overrides the calls it handles.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * No-op ad facade. Every call returns false and no ad result is reported.
 */
public class TPFDefaultAd implements IFacade {

    /**
     * The Activity is neither stored nor used.
     */
    public TPFDefaultAd(Activity activity) {
    }

    public boolean loadAd(int type, TPFSdkInfo info) {
        return false;
    }

    public boolean showAd(int type, TPFSdkInfo info) {
        return false;
    }

    public boolean clickAd(TPFSdkInfo info) {
        return false;
    }

    public boolean closeAd(int type, TPFSdkInfo info) {
        return false;
    }

    public boolean destroyAd(int type, TPFSdkInfo info) {
        return false;
    }

    /**
     * The rules text is neither parsed nor stored.
     */
    public void customizeAdRule(String adRules) {

    }

    /**
     * Returns false for any method name.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
