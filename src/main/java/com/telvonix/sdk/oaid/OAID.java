/*
 * Adapts the OAID facade: it reports every method name as supported and hands each lookup callback
 * to the shared OAIDSDK singleton.
 */
package com.telvonix.sdk.oaid;

import android.app.Activity;

import com.telvonix.sdk.facade.IOaid;
import com.telvonix.sdk.listen.IOaidUpdater;

public class OAID implements IOaid
{
    public OAID(Activity activity){

    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void getOAID(IOaidUpdater callback) {
        OAIDSDK.getInstance().getOaid(callback);
    }

}
