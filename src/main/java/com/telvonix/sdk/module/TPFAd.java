/*
 * Ad module that forwards load, show, click and close requests to the ad facade registered under
 * type 6, but only after the facade says it supports that method. The facade call is posted
 * through TPFSdk.runOnMainThread and its boolean result is discarded, so callers learn the outcome
 * only from onAdResult. init must have run first, because isSupportMethod sees a null facade until
 * then.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultAd;

/**
 *         广告
 */
public class TPFAd extends TPFAbsModule<TPFDefaultAd> {
    public static final String METHOD_NAME_LOAD_AD = "loadAd";
    public static final String METHOD_NAME_SHOW_AD = "showAd";
    public static final String METHOD_NAME_CLICK_AD = "clickAd";
    public static final String METHOD_NAME_CLOSE_AD = "closeAd";

    @Override
    protected int getType() {
        return 6;
    }
/**
 * Lazily built singleton. The field is volatile so that the double-checked lock in getInstance
 * publishes a fully constructed object.
 */
private static volatile TPFAd instance;

    private TPFAd() {
    }
    public static TPFAd getInstance() {
        if (instance == null) {
            synchronized (TPFAd.class) {
                if (instance == null) {
                    instance = new TPFAd();
                }
            }
        }
        return instance;
    }
    /**
     * True means only that the call was queued on the main thread (ad views are built there); the
     * outcome arrives later through onAdResult. False only when the method is unsupported.
     */
    public boolean loadAd(final int type, final TPFSdkInfo info) {
        if (!isSupportMethod(TPFAd.METHOD_NAME_LOAD_AD)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // mFacade is read when the runnable runs on the main thread, not at the moment the
                // runnable was posted.
                mFacade.loadAd(type, info);
            }
        });
        return true;
    }
    /**
     * Same pattern as loadAd: the method returns false only when showAd is unsupported.
     */
    public boolean showAd(final int type, final TPFSdkInfo info) {
        if (!isSupportMethod(TPFAd.METHOD_NAME_SHOW_AD)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.showAd(type, info);
            }
        });
        return true;
    }
    /**
     * clickAd takes no ad type, unlike the other three calls.
     */
    public boolean clickAd(final TPFSdkInfo info) {
        if (!isSupportMethod(TPFAd.METHOD_NAME_CLICK_AD)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.clickAd(info);
            }
        });
        return true;
    }
    public boolean closeAd(final int type, final TPFSdkInfo info) {
        if (!isSupportMethod(TPFAd.METHOD_NAME_CLOSE_AD)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.closeAd(type, info);
            }
        });
        return true;
    }
}
