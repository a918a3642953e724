package com.m3839.sdk.auxs.listener;

/**
 * Stand-in for the HYKB auxiliary SDK's init listener (com.m3839.sdk.auxs.listener.HykbV2AuxInitListener).
 */
public interface HykbV2AuxInitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
