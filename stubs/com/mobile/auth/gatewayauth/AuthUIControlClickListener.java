package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the Aliyun number-auth SDK's auth-page event listener
 * (com.mobile.auth.gatewayauth.AuthUIControlClickListener); code "700002" is a tap on the login button.
 */
public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
