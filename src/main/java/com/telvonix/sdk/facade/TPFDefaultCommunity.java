/*
 * Implements ICommunity with empty methods: no notification is registered, no page opens or
 * closes, and isSupportMethod reports false.
 */
package com.telvonix.sdk.facade;

import android.app.Activity;

public class TPFDefaultCommunity implements ICommunity {
    public TPFDefaultCommunity(Activity context) {

    }

    @Override
    public void registerDynamicMsgNotification() {

    }

    @Override
    public void unregisterDynamicMsgNotification() {

    }

    @Override
    public void openDynamicPage() {

    }

    /**
     * The param string is ignored.
     */
    @Override
    public void closeDynamicPage(String param) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
