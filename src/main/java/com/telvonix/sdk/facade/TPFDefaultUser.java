/*
 * Implements IUser with no behaviour: boolean methods return false, void methods do nothing,
 * getAccountType returns the fixed string "unsupport", getFusionChannelId returns null, and
 * isSupportMethod reports false for every name. No fields are kept, so nothing set through one
 * call is seen by another.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;

public class TPFDefaultUser implements IUser {

    /**
     * Empty body: the Activity is neither stored nor used, so null is accepted.
     */
    public TPFDefaultUser(Activity context) {
    }

    /**
     * Returns false without reading sdkInfo, so a null argument needs no guard.
     */
    @Override
    public boolean login(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean login() {
        return false;
    }

    /**
     * The parameter is named tpfSdkInfo here and sdkInfo in IUser; it is ignored either way.
     */
    @Override
    public void loginCallback(@Nullable TPFSdkInfo tpfSdkInfo) {

    }

    @Override
    public boolean getUserInfo() {
        return false;
    }

    @Override
    public boolean logout() {
        return false;
    }

    @Override
    public boolean switchLogin() {
        return false;
    }

    @Override
    public void logoutDirectly() {

    }

    /**
     * The response string is not parsed, so malformed or null input has no effect.
     */
    @Override
    public void onSwitchAccount(@Nullable String response) {
    }

    /**
     * The extra data is dropped and false is returned.
     */
    @Override
    public boolean submitExtraData(@Nullable TPFSdkInfo sdkInfo) {
        return  false;
    }

    @Override
    public boolean exit() {
        return false;
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public boolean register(@Nullable final TPFSdkInfo sdkInfo)
    {
        return false;
    }

    @Override
    public boolean realNameRegister(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean changePwd(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean forgetPwd(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean bindAccount(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean bindPhone(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean verifyCode(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean checkPhoneCode(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean queryPhoneNum(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean checkAccountBind(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean fetchPhoneCode(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public boolean queryAntiAddiction(@Nullable final TPFSdkInfo sdkInfo) {
        return false;
    }

    @Override
    public void jumpToUpdate(@Nullable TPFSdkInfo sdkInfo) {

    }

    @Override
    public void closeAccount(@Nullable TPFSdkInfo sdkInfo) {

    }

    @Override
    public void findBackGuest() {

    }

    @Override
    public void getPlatformBindingInfo() {

    }

    @Override
    public void bindPlatformAccount() {

    }

    /**
     * Returns false and reads no identifier.
     */
    @Override
    public boolean getOAID() {
        return false;
    }

    @Override
    public void openUserCenter() {

    }

    @Override
    public void jumpToCommunity() {

    }

    /**
     * The only String method here with a non-null fixed value, so any user gets "unsupport" as the
     * account type.
     */
    @Override
    public String getAccountType() {
        return "unsupport";
    }

    /**
     * The url is ignored, so nothing opens even for a valid address.
     */
    @Override
    public void openCustomService(@Nullable String url) {

    }

    @Override
    public boolean openGameCenter() {
        return false;
    }

    /**
     * Returns false for every launch.
     */
    @Override
    public boolean isFromGameCenter() {
        return false;
    }

    @Override
    public void reviewApp() {

    }

    @Override
    public void share(@Nullable Activity activity, @Nullable TPFSdkInfo sdkInfo) {

    }

    /**
     * Returns null, unlike getAccountType's fixed string, so a caller must check for null before
     * use.
     */
    @Override
    public String getFusionChannelId() {
        return null;
    }

    /**
     * Reports false for every method name, matching the other default facades.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
