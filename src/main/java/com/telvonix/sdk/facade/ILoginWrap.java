/*
 * Declares the success and failure callbacks of channel auth and two account-closing calls, one of
 * which takes a revoke flag and a Callback.
 */
package com.telvonix.sdk.facade;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.Callback;

public interface ILoginWrap extends IFacade {

    void onChannelAuthSuccess(@Nullable final TPFSdkInfo sdkInfo, final int authType, @Nullable final String json);

    void onChannelAuthFail(int type, int code, @Nullable String message);

    void closeAccount();

    void closeAccount(boolean revokeCloseAccount,Callback callback);
}
