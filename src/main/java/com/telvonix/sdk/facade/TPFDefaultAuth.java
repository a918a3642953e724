/*
 * Implements IAuth with empty methods, so neither overload runs any auth, and isSupportMethod
 * reports false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.listen.IAction;

public class TPFDefaultAuth implements IAuth {
    public TPFDefaultAuth(Activity context) {

    }

    /**
     * The IAction is never invoked, so a caller waiting on it gets no reply.
     */
    @Override
    public void auth(@Nullable Context context, @Nullable IAction iAction) {

    }

    @Override
    public void auth(@Nullable final TPFSdkInfo sdkInfo) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
