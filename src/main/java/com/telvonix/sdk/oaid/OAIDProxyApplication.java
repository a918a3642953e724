/*
 * Application-lifecycle hook that logs and then loads the msaoaidsec native library when the host
 * application is created.
 */
package com.telvonix.sdk.oaid;

import android.app.Application;

import com.telvonix.sdk.listen.TPFDefaultApplicationListener;
import com.telvonix.sdk.util.TPFLog;

public class OAIDProxyApplication extends TPFDefaultApplicationListener
{

    @Override
    public void onCreate(Application application) {
        TPFLog.d("TPF_OAID","OAIDProxyApplication onCreate");
        System.loadLibrary("msaoaidsec");
    }

}
