/*
 * Implements IFusionPlatform with no behaviour: the share, login, pay and callback methods are
 * empty, getShareReward returns null, and openMiniProgram and isSupportMethod return false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;

public class TPFDefaultFusionPlatform implements IFusionPlatform {

    public TPFDefaultFusionPlatform(Activity context) {

    }

    @Override
    public void isShareEnable() {

    }

    /**
     * Returns null for every type, including after setShareReward, since that setter keeps
     * nothing.
     */
    @Override
    public String getShareReward(int type) {
        return null;
    }

    @Override
    public void setShareReward(int type, @Nullable String shareReward) {

    }

    @Override
    public void share(@Nullable String id) {

    }

    @Override
    public void onShareResult(TPFSdkInfo sdkInfo) {

    }

    @Override
    public void login(int type, @Nullable TPFSdkInfo sdkInfo) {

    }

    @Override
    public void pay(int type, @Nullable TPFSdkInfo sdkInfo) {

    }

    @Override
    public void payWithMethod(int type, @Nullable TPFSdkInfo sdkInfo) {

    }

    @Override
    public void onLoginResult(int type, @Nullable TPFSdkInfo sdkInfo) {

    }

    /**
     * The third argument, named orderId in IFusionPlatform, is called message here; like the other
     * arguments, it is ignored.
     */
    @Override
    public void onPayResult(int fromWhereCode, int resultCode, @Nullable String message, @Nullable TPFSdkInfo sdkInfo) {

    }

    @Override
    public void onCreateOrderSuccess(int type, @Nullable TPFSdkInfo sdkInfo) {

    }

    /**
     * Returns false for any type and any id, including a null id.
     */
    @Override
    public boolean openMiniProgram(int type, @Nullable String id) {
        return false;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
