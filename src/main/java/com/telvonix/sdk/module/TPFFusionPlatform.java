/*
 * Forwards the platform's login, pay and share requests and their result callbacks to the
 * IFusionPlatform facade held in mFacade, checking isSupportMethod before each call. A call that
 * fails the check returns quietly, or yields an empty string or false where a value is expected.
 * Only login, pay and share are posted to the main thread through TPFSdk; every other forward runs
 * on the caller's thread. All callers share one lazily created instance.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IFusionPlatform;

/**
 *         融合接口
 */
public class TPFFusionPlatform extends TPFAbsModule<IFusionPlatform> {
    /**
     * Names passed to isSupportMethod for the gated calls; the remaining forwards pass an empty
     * name instead.
     */
    public static final String METHOD_NAME_LOGIN = "login";
    public static final String METHOD_NAME_PAY = "pay";
    public static final String METHOD_NAME_SHARE = "share";
    public static final String METHOD_NAME_IS_SHARE_ENABLE = "isShareEnable";


    @Override
    protected int getType() {
        // Fixed type number handed to the base module; 27 here, distinct from the 50, 51, 3 and 0
        // returned by the sibling wrappers.
        return 27;
    }
/**
 * volatile lets getInstance read instance outside the lock and still see a non-null value fully
 * constructed; the second null check inside the lock stops two racing threads from each creating
 * one.
 */
private static volatile TPFFusionPlatform instance;
    private TPFFusionPlatform() {
    }
    public static TPFFusionPlatform getInstance() {
        if (instance == null) {
            synchronized (TPFFusionPlatform.class) {
                if (instance == null) {
                    instance = new TPFFusionPlatform();
                }
            }
        }
        return instance;
    }
    public String getShareReward(int shareId) {
        if (!isSupportMethod("")) {
            return "";
        }
        return mFacade.getShareReward(shareId);
    }
    public void isShareEnable() {
        if (!isSupportMethod(TPFFusionPlatform.METHOD_NAME_IS_SHARE_ENABLE)) {
            return;
        }
        mFacade.isShareEnable();
    }
    public void login(final int platId, final TPFSdkInfo info) {
        if (!isSupportMethod(TPFFusionPlatform.METHOD_NAME_LOGIN)) {
            return;
        }
        // The facade call runs later on the main thread, so platId and info are captured as finals
        // and login returns before the platform login starts.
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.login(platId, info);
            }
        });
    }
    public void onCreateOrderSuccess(int orderType, TPFSdkInfo info) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.onCreateOrderSuccess(orderType, info);
    }
    public void onLoginResult(int platId, TPFSdkInfo info) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.onLoginResult(platId, info);
    }
    public void onPayResult(int orderType, int platId, String orderId,
            TPFSdkInfo error) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.onPayResult(orderType, platId, orderId, error);
    }
    public void onShareResult(TPFSdkInfo info) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.onShareResult(info);
    }
    public boolean openMiniProgram(int platId, String info) {
        if (!isSupportMethod("")) {
            return false;
        }
        return mFacade.openMiniProgram(platId, info);
    }
    public void pay(final int platId, final TPFSdkInfo payInfo) {
        if (!isSupportMethod(TPFFusionPlatform.METHOD_NAME_PAY)) {
            return;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.pay(platId, payInfo);
            }
        });
    }
    /**
     * Gated on the pay method name like pay, but unlike pay it calls the facade directly on the
     * caller's thread.
     */
    public void payWithMethod(int method, TPFSdkInfo info) {
        if (!isSupportMethod(TPFFusionPlatform.METHOD_NAME_PAY)) {
            return;
        }
        mFacade.payWithMethod(method, info);
    }
    public void setShareReward(int shareId, String shareReward) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.setShareReward(shareId, shareReward);
    }
    public void share(final String json) {
        if (!isSupportMethod(TPFFusionPlatform.METHOD_NAME_SHARE)) {
            return;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.share(json);
            }
        });
    }
}
