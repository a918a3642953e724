/*
 * Base login plugin that TPFPluginLogin holds for each registered login plugin: one-key, TapTap
 * and HYKB. Every call is empty here and isLogin is false, so a plugin overrides what it supports.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * No-op login plugin. Nothing logs in, and no result is reported back.
 */
public class TPFDefaultPluginLogin implements IFacade {

    /**
     * The Activity is neither stored nor used.
     */
    public TPFDefaultPluginLogin(Activity context) {
    }

    public void login() {

    }

    public void onLoginCallback(TPFSdkInfo sdkInfo) {

    }

    public void logout() {

    }

    public boolean isLogin() {
        return false;
    }

    /**
     * The caller passes the Activity in, since the constructor keeps none.
     */
    public void bindAccount(Activity activity, TPFSdkInfo sdkInfo) {

    }

    public void openReviewPage() {

    }

    /**
     * Returns false for any method name.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
