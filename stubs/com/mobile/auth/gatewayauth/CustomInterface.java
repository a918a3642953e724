package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Stand-in for the Aliyun number-auth SDK's tap callback of a view added to the auth page
 * (com.mobile.auth.gatewayauth.CustomInterface).
 */
public interface CustomInterface {
    void onClick(Context context);
}
