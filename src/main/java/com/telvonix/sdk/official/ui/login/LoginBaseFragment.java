/*
 * Base login fragment with a shared click debounce and an empty onClick to override.
 */
package com.telvonix.sdk.official.ui.login;

import android.app.Fragment;
import android.view.View;

public class LoginBaseFragment extends Fragment
        implements View.OnClickListener {

    private long lastClickMills;

    /**
     * Returns true within 1000 ms of the last accepted tap; only accepted taps restart the window.
     */
    protected boolean isFastClick() {
        long curMills = System.currentTimeMillis();
        if (curMills - lastClickMills < 1000L) {
            return true;
        } else {
            lastClickMills = curMills;
            return false;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
