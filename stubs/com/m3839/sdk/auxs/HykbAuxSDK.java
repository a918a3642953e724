package com.m3839.sdk.auxs;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;

/**
 * Stand-in for the HYKB auxiliary SDK (com.m3839.sdk.auxs.HykbAuxSDK); it has nothing to run, so init only checks
 * the game id, as the login SDK stand-in does.
 */
public class HykbAuxSDK {
    public static void init(Activity activity, String gameId, int screenOrientation, HykbV2AuxInitListener listener) {
        if (TextUtils.isEmpty(gameId)) {
            listener.onFailed(1001, "gameId为空");
        } else {
            listener.onSucceed();
        }
    }
}
