/*
 * Auth adapter that reports support for any method name and hands each auth request, with its
 * callback, to the shared HYKBSdk singleton.
 */
package com.telvonix.sdk.hykb;

import android.app.Activity;
import android.content.Context;

import com.telvonix.sdk.facade.TPFDefaultAuth;
import com.telvonix.sdk.listen.IAction;

public class HYKBAuth extends TPFDefaultAuth {

    public HYKBAuth(Activity context) {
        super(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void auth(Context context, IAction iAuthCallback) {
        HYKBSdk.getInstance().auth(context, iAuthCallback);
    }
}
