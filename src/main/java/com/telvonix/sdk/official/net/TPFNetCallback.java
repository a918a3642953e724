/*
 * Receives either the parsed result map of a request or an error code and message.
 */
package com.telvonix.sdk.official.net;

import java.util.Map;

/**
 * desc   : 请求回调
 */

public interface TPFNetCallback {

    void onSuccess(Map<String, Object> data);

    void onFailure(int errCode, String errMsg);
}
