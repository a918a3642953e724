/*
 * Singleton wrapper over the ICommunity facade for opening and closing dynamic pages and
 * registering for dynamic message notifications. Each method returns early unless isSupportMethod
 * allows it, then delegates to mFacade on the calling thread.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.ICommunity;

/**
 * 社区相关功能
 */
public class TPFCommunity extends TPFAbsModule<ICommunity> {

    private static volatile TPFCommunity instance;

    private TPFCommunity() {
    }

    /**
     * Double-checked locking on the volatile instance creates one shared object.
     */
    public static TPFCommunity getInstance() {
        if (instance == null) {
            synchronized (TPFCommunity.class) {
                if (instance == null) {
                    instance = new TPFCommunity();
                }
            }
        }
        return instance;
    }

    /**
     * 关闭活动页面
     */
    public void closeDynamicPage(String json) {
        // When unsupported, the call is a silent no-op; otherwise the json is forwarded unchanged.
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.closeDynamicPage(json);
    }

    /**
     * 打开活动页面
     */
    public void openDynamicPage() {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.openDynamicPage();
    }

    /**
     * 注册动态消息通知
     */
    public void registerDynamicMsgNotification() {
        // Registration has its own facade call, and unregisterDynamicMsgNotification is a separate
        // one.
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.registerDynamicMsgNotification();
    }

    /**
     * 反注册动态消息通知
     */
    public void unregisterDynamicMsgNotification() {
        if (!isSupportMethod("")) {
            return;
        }
        mFacade.unregisterDynamicMsgNotification();
    }

    @Override
    protected int getType() {
        return 66;
    }
}
