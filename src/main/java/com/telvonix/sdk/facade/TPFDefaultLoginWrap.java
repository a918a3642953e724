/*
 * Implements ILoginWrap with empty methods: channel-auth results are dropped, neither closeAccount
 * overload acts, and isSupportMethod returns false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.Callback;

public class TPFDefaultLoginWrap implements ILoginWrap {
    public TPFDefaultLoginWrap(Activity context) {

    }

    /**
     * Discards sdkInfo, authType and the JSON string.
     */
    @Override
    public void onChannelAuthSuccess(@Nullable final TPFSdkInfo sdkInfo, final int authType, @Nullable final String json) {

    }

    @Override
    public void onChannelAuthFail(int type, int code, @Nullable String message) {

    }

    @Override
    public void closeAccount() {

    }

    /**
     * The Callback is never called, whatever revokeCloseAccount holds.
     */
    @Override
    public void closeAccount(boolean revokeCloseAccount,Callback callback) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
