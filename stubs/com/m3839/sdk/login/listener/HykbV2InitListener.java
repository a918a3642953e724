package com.m3839.sdk.login.listener;

/**
 * Stand-in for the HYKB SDK's init listener (com.m3839.sdk.login.listener.HykbV2InitListener).
 */
public interface HykbV2InitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
