/*
 * Adapts the facade login wrapper to LoginWrapSdk. Each channel auth result and each account-close
 * request is passed unchanged to the shared LoginWrapSdk.INSTANCE, which holds the state and
 * decides what to show or report.
 */
package com.telvonix.sdk.wrap.login;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultLoginWrap;
import com.telvonix.sdk.listen.Callback;

public class LoginWrap extends TPFDefaultLoginWrap {
    public LoginWrap(Activity activity) {
        super(activity);
    }

    @Override
    public void onChannelAuthSuccess(TPFSdkInfo channelInfo, int loginType, String response) {
        LoginWrapSdk.INSTANCE.onChannelAuthSuccess(channelInfo, loginType, response);
    }

    @Override
    public void onChannelAuthFail(int loginType, int errCode, String errMsg) {
        LoginWrapSdk.INSTANCE.onChannelAuthFail(loginType, errCode, errMsg);
    }

    @Override
    public void closeAccount() {
        // The no-argument form forwards an unchecked request with no result callback.
        LoginWrapSdk.INSTANCE.closeAccount(false, null);
    }

    @Override
    public void closeAccount(boolean needCheck, Callback callback) {
        LoginWrapSdk.INSTANCE.closeAccount(needCheck, callback);
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Reports every method name as supported, whatever is passed.
        return true;
    }



}
