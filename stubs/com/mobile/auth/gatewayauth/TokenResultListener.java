package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Aliyun number-auth SDK's token listener (com.mobile.auth.gatewayauth.TokenResultListener); both
 * calls carry a JSON text with code and msg, success also the token.
 */
public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
