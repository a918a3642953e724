package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Stand-in for the Aliyun number-auth SDK's delegate of a layout added to the auth page
 * (com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate); findViewById searches that layout.
 */
public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
