package com.velrilio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad SDK's stored network configs (com.velrilio.sdk.utils.i), keyed by ad-network id.
 */
public class i {
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences("windmill_adn_config", Context.MODE_PRIVATE);
    }
}
