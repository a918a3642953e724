/*
 * Wraps the ILoginWrap facade for closing accounts and reporting channel authorisation results.
 * Each call is forwarded only when isSupportMethod, queried with an empty name, allows it, and
 * otherwise returns silently. All calls run on the caller's thread. getInstance lazily creates one
 * shared instance under double-checked locking.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.ILoginWrap;
import com.telvonix.sdk.listen.Callback;

/**
 *         登录相关
 */
public class TPFLoginWrap extends TPFAbsModule<ILoginWrap> {
    @Override
    protected int getType() {
        return 50;
    }
private static volatile TPFLoginWrap instance;

    public static TPFLoginWrap getInstance() {
        if (instance == null) {
            synchronized (TPFLoginWrap.class) {
                if (instance == null) {
                    instance = new TPFLoginWrap();
                }
            }
        }
        return instance;
    }
    public void closeAccount() {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.closeAccount();
    }
    public void onChannelAuthFail(int platId, int errorCode, String errorMsg) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.onChannelAuthFail(platId, errorCode, errorMsg);
    }
    public void onChannelAuthSuccess(TPFSdkInfo info, int platId, String response) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.onChannelAuthSuccess(info, platId, response);
    }
    /**
     * Overload of closeAccount that also passes showTips and a Callback through; when the check
     * fails, the callback is never handed to the facade.
     */
    public void closeAccount(boolean showTips, Callback callback) {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.closeAccount(showTips, callback);
    }

}
