/*
 * Singleton wrapper over the IAuth facade, gated by the auth method name. One overload passes
 * TPFSdkInfo straight to the facade. The other runs the facade's context-based auth inside
 * TPFSdk.runOnMainThread and passes it the IAction callback.
 */
package com.telvonix.sdk.module;

import android.content.Context;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.IAuth;
import com.telvonix.sdk.listen.IAction;

/**
 * 单机判定相关
 */
public class TPFAuth extends TPFAbsModule<IAuth> {

    // region 常量
    public static final String ACCOUNT_HYKB = "hykb";

    private static final String METHOD_NAME_AUTH = "auth";
    // endregion

    // region 单例
    private static volatile TPFAuth instance;

    /**
     * Double-checked locking on the volatile instance creates one shared object.
     */
    public static TPFAuth getInstance() {
        if (instance == null) {
            synchronized (TPFAuth.class) {
                if (instance == null) {
                    instance = new TPFAuth();
                }
            }
        }
        return instance;
    }
    // endregion

    // region 公共方法
    public void auth(TPFSdkInfo params) {
        if (isSupportMethod(METHOD_NAME_AUTH)) {
            mFacade.auth(params);
        }
    }

    /**
     * Context and callback are captured by the Runnable, so the facade receives them through
     * runOnMainThread rather than on the calling thread.
     */
    public void auth(final Context context, final String accountType, final IAction callback) {
        if (isSupportMethod(METHOD_NAME_AUTH)) {
            TPFSdk.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mFacade.auth(context, callback);
                }
            });
        }
    }
    // endregion

    @Override
    protected int getType() {
        return 37;
    }
}
