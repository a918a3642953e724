/*
 * Wraps the IPush facade for starting and stopping push, managing tags and aliases, binding or
 * registering a registration id, setting the push account, and reading or writing the push state.
 * Every call except registerPushRegId first checks isSupportMethod with a matching method-name
 * constant. Most calls are posted to the main thread through TPFSdk, while bindPushRegId,
 * getPushState and setPushState call the facade on the caller's thread. The class is final and its
 * constructor private, so getInstance is the only way to obtain the shared instance.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.facade.IPush;

/**
 *         实现"com.telvonix.sdk.facade.IPush"的封装类
 */
public final class TPFPush extends TPFAbsModule<IPush> {
    /**
     * Names passed to isSupportMethod; getPushState and setPushState share the pushState name, so
     * they are enabled or disabled together.
     */
    public static final String METHOD_NAME_STARTPUSH = "startPush";
    public static final String METHOD_NAME_STOPPUSH = "stopPush";
    public static final String METHOD_NAME_ADDTAGS = "addTags";
    public static final String METHOD_NAME_REMOVETAGS = "removeTags";
    public static final String METHOD_NAME_ADDALIAS = "addAlias";
    public static final String METHOD_NAME_REMOVEALIAS = "removeAlias";
    public static final String METHOD_NAME_PUSH_STATE = "pushState";
    public static final String METHOD_NAME_BIND_PUSH_REGID = "bindPushRegId";
    private static final String METHOD_NAME_SET_ACCOUNT = "setAccount";

    @Override
    protected int getType() {
        return 3;
    }
private static volatile TPFPush instance;

    private TPFPush() {
    }
    public static TPFPush getInstance() {
        if (instance == null) {
            synchronized (TPFPush.class) {
                if (instance == null) {
                    instance = new TPFPush();
                }
            }
        }
        return instance;
    }
    public boolean addAlias(final String alias) {
        if (!isSupportMethod(TPFPush.METHOD_NAME_ADDALIAS)) {
            return false;
        }
        // The true returned below only means the call was queued for the main thread; it does not
        // report whether the facade accepted the alias.
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.addAlias(alias);
            }
        });
        return true;
    }
    /**
     * tags is the varargs array itself, and the runnable reads it only when it runs on the main
     * thread; a call with no tags passes a zero-length array through.
     */
    public boolean addTags(final String... tags) {
        if (!isSupportMethod(TPFPush.METHOD_NAME_ADDTAGS)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.addTags(tags);
            }
        });
        return true;
    }
    public void bindPushRegId(String regId) {
       if (!isSupportMethod(TPFPush.METHOD_NAME_BIND_PUSH_REGID)) {
           return;
       }
        mFacade.bindPushRegId(regId);
    }
    public String getPushState() {
        if (isSupportMethod(TPFPush.METHOD_NAME_PUSH_STATE)) {
            return mFacade.getPushState();
        }
        return "";
    }
    public void registerPushRegId(){
       // Checks only that a facade exists and skips isSupportMethod, so registration is attempted
       // whenever any push facade is set.
       if (mFacade == null) {
           return;
       }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.registerPushRegId();
            }
        });
    }
    public boolean removeAlias(final String alias) {
        if (!isSupportMethod(TPFPush.METHOD_NAME_REMOVEALIAS)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.removeAlias(alias);
            }
        });
        return true;
    }
    public boolean removeTags(final String... tags) {
        if (!isSupportMethod(TPFPush.METHOD_NAME_REMOVETAGS)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.removeTags(tags);
            }
        });
        return true;
    }
    /**
     * Gated on the private setAccount constant rather than a name matching this method.
     */
    public void setPushAccount(final String uid) {
        if (!isSupportMethod(TPFPush.METHOD_NAME_SET_ACCOUNT)) {
            return;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.setPushAccount(uid);
            }
        });

    }
    public void setPushState(String state) {
        if (isSupportMethod(TPFPush.METHOD_NAME_PUSH_STATE)) {
            mFacade.setPushState(state);
        }
    }
    /**
     * Returns false only when startPush is unsupported; a true result means the start was queued,
     * not that push is running.
     */
    public boolean startPush() {
        if (!isSupportMethod(TPFPush.METHOD_NAME_STARTPUSH)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.startPush();
            }
        });
        return true;
    }
    public boolean stopPush() {
        if (!isSupportMethod(TPFPush.METHOD_NAME_STOPPUSH)) {
            return false;
        }
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mFacade.stopPush();
            }
        });
        return true;
    }
}
