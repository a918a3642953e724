/*
 * Plugin login adapter that forwards every call to the AliyunOneKeyLoginSDK singleton: the
 * constructor initialises it with the activity, and login, channel login callbacks and account
 * binding are passed straight through.
 */
package com.telvonix.sdk.aliyunlogin;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPluginLogin;

public class AliyunOneKeyLogin extends TPFDefaultPluginLogin {
    public AliyunOneKeyLogin(Activity act) {
        super(act);
        AliyunOneKeyLoginSDK.getInstance().init(act);
    }

    @Override
    public void login() {
        AliyunOneKeyLoginSDK.getInstance().login();
    }

    @Override
    public void onLoginCallback(TPFSdkInfo info) {
        AliyunOneKeyLoginSDK.getInstance().loginCallback(info);
    }

    @Override
    public void bindAccount(Activity act, TPFSdkInfo thirdInfo) {
        AliyunOneKeyLoginSDK.getInstance().bindAccount(act, thirdInfo);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported, whatever is asked.
        return true;
    }
}
