package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

/**
 * Stand-in for the HYKB SDK's login listener (com.m3839.sdk.login.listener.HykbUserListener); code 2003 is a cancel.
 */
public interface HykbUserListener {
    void onLoginSucceed(HykbUser user);

    void onLoginFailed(int code, String msg);

    void onSwitchUser(HykbUser user);
}
