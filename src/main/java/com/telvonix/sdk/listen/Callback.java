/*
 * Callback contract carrying a success flag and result parameters back to the caller.
 */
package com.telvonix.sdk.listen;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * 回调接口
 */
public interface Callback {
    void onResult(boolean state, TPFSdkInfo params);
}
