/*
 * Declares two auth entry points: one taking a Context and an IAction, and one taking a
 * TPFSdkInfo.
 */
package com.telvonix.sdk.facade;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.IAction;

public interface IAuth extends IFacade {

    void auth(@Nullable Context context, @Nullable IAction iAction);

    void auth(@Nullable final TPFSdkInfo sdkInfo);

}
