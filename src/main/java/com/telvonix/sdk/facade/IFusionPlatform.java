/*
 * Declares sharing, login and payment calls selected by an int type, together with matching result
 * callbacks. Share rewards are set and read per type.
 */
package com.telvonix.sdk.facade;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IFusionPlatform extends IFacade {

    void isShareEnable();

    String getShareReward(int type);

    void setShareReward(int type, @Nullable String shareReward);

    void share(@Nullable String id);

    void onShareResult(TPFSdkInfo sdkInfo);

    void login(int type, @Nullable TPFSdkInfo sdkInfo);

    void pay(int type, @Nullable TPFSdkInfo sdkInfo);

    void payWithMethod(int type, @Nullable TPFSdkInfo sdkInfo);

    void onLoginResult(int type, @Nullable TPFSdkInfo sdkInfo);

    /**
     * Unlike the other callbacks, this one takes no type. It takes two codes, a source and a
     * result, plus an order id.
     */
    void onPayResult(int fromWhereCode, int resultCode, @Nullable String orderId, @Nullable TPFSdkInfo sdkInfo);

    void onCreateOrderSuccess(int type, @Nullable TPFSdkInfo sdkInfo);

    boolean openMiniProgram(int type, @Nullable String id);

}
