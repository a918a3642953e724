/*
 * Declares the user-account operations: login, logout and account switching; registration and
 * real-name registration; password change and reset; phone binding and verification codes; account
 * closing; guest recovery; and platform binding. It also covers the user-center, community,
 * service and game-center pages, and app review. Many calls take a nullable TPFSdkInfo, and
 * TPFDefaultUser answers every boolean one with false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;

public interface IUser extends IFacade {

    boolean login(@Nullable final TPFSdkInfo sdkInfo);

    boolean login();

    void loginCallback(@Nullable TPFSdkInfo sdkInfo);

    boolean getUserInfo();

    boolean logout();

    boolean switchLogin();

    /**
     * 登出方法
     */
    void logoutDirectly();

    /**
     * Receives the switch response as a raw string, not as parsed TPFSdkInfo.
     */
    void onSwitchAccount(@Nullable String response);

    boolean submitExtraData(@Nullable TPFSdkInfo sdkInfo);

    boolean exit();

    boolean showAccountCenter();

    boolean register(@Nullable final TPFSdkInfo sdkInfo);

    boolean realNameRegister(@Nullable final TPFSdkInfo sdkInfo);

    boolean changePwd(@Nullable final TPFSdkInfo sdkInfo);

    boolean forgetPwd(@Nullable final TPFSdkInfo sdkInfo);

    boolean bindAccount(@Nullable final TPFSdkInfo sdkInfo);

    boolean bindPhone(@Nullable final TPFSdkInfo sdkInfo);

    boolean verifyCode(@Nullable final TPFSdkInfo sdkInfo);

    boolean checkPhoneCode(@Nullable final TPFSdkInfo sdkInfo);

    boolean queryPhoneNum(@Nullable final TPFSdkInfo sdkInfo);

    boolean checkAccountBind(@Nullable final TPFSdkInfo sdkInfo);

    boolean fetchPhoneCode(@Nullable final TPFSdkInfo sdkInfo);

    boolean queryAntiAddiction(@Nullable final TPFSdkInfo sdkInfo);

    void jumpToUpdate(@Nullable final TPFSdkInfo sdkInfo);

    void closeAccount(@Nullable final TPFSdkInfo sdkInfo);

    void findBackGuest();

    void getPlatformBindingInfo();

    void bindPlatformAccount();

    boolean getOAID();

    void openUserCenter();

    void jumpToCommunity();

    /**
     * Returns a String rather than a boolean; TPFDefaultUser answers "unsupport".
     */
    String getAccountType();

    void openCustomService(@Nullable String url);

    boolean openGameCenter();

    boolean isFromGameCenter();

    void reviewApp();

    //Fusion
    void share(@Nullable final Activity activity, @Nullable TPFSdkInfo sdkInfo);
    String getFusionChannelId();

}
