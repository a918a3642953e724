/*
 * Login plugin that passes login, logout, login-state checks and login result callbacks to the
 * HYKBSdk singleton; constructing it registers that singleton's activity and protocol listeners,
 * which is what later starts SDK initialization.
 */
package com.telvonix.sdk.hykb;

import android.app.Activity;

import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.facade.TPFDefaultPluginLogin;

public class HYKBLogin extends TPFDefaultPluginLogin {

    public HYKBLogin(Activity context) {
        super(context);
        HYKBSdk.getInstance().setActivityLifeCycle();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void login() {
        HYKBSdk.getInstance().login();
    }

    @Override
    public void onLoginCallback(TPFSdkInfo sdkInfo) {
        HYKBSdk.getInstance().loginCallback(sdkInfo);
    }

    @Override
    public void logout() {
        HYKBSdk.getInstance().logout();
    }

    @Override
    public boolean isLogin() {
        return HYKBSdk.getInstance().isLogin();
    }
}
