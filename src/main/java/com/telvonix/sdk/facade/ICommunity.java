/*
 * Declares registering and unregistering dynamic message notifications, and opening or closing the
 * dynamic page.
 */
package com.telvonix.sdk.facade;

public interface ICommunity extends IFacade {

    void registerDynamicMsgNotification();

    void unregisterDynamicMsgNotification();

    void openDynamicPage();

    void closeDynamicPage(String param);
}
