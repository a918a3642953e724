/*
 * Supplies empty close, positive and negative click handlers, so callers override only the buttons
 * they need.
 */
package com.telvonix.sdk.wrap.login;

import com.telvonix.sdk.wrap.login.ui.TipsActivity;

public class DefaultClickListener implements TipsActivity.OnClickListener {
    @Override
    public void onCloseClick() {

    }

    @Override
    public void onPositiveBtnClick() {

    }

    @Override
    public void onNegativeBtnClick() {

    }
}
