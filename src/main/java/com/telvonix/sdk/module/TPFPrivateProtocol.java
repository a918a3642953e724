/*
 * Keeps one lazily created wrapper around the bound IPrivateProtocol facade, so callers reach the
 * protocol screens through getInstance. Each public method first passes one of the method-name
 * constants to the inherited isSupportMethod. When that check fails, the method returns without
 * doing anything. Otherwise it calls the matching method on mFacade, passing any argument on
 * unchanged.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.facade.IPrivateProtocol;

/**
 *         实现"com.telvonix.sdk.facade.IPrivateProtocol"的封装类
 */
public class TPFPrivateProtocol extends TPFAbsModule<IPrivateProtocol> {
    /**
     * These exact strings are passed to isSupportMethod, so a call goes through only while its
     * string is accepted there.
     */
    public static final String METHOD_NAME_SHOW_PRIVATE_PROTOCOL = "showPrivateProtocol";
    public static final String METHOD_NAME_REVOKE_PROTOCOL = "revokeProtocol";
    public static final String METHOD_NAME_SHOW_PRIVATE_PROTOCOL_CONTENT = "showPrivateProtocolContent";

    @Override
    protected int getType() {
        return 9;
    }
/**
 * Volatile, so the double-checked getInstance never gives another thread a reference before
 * construction has finished.
 */
private static volatile TPFPrivateProtocol instance;

    private TPFPrivateProtocol() {
    }
    public static TPFPrivateProtocol getInstance() {
        if (instance == null) {
            synchronized (TPFPrivateProtocol.class) {
                if (instance == null) {
                    instance = new TPFPrivateProtocol();
                }
            }
        }
        return instance;
    }
    public void showPrivateProtocol() {
        if (!isSupportMethod(TPFPrivateProtocol.METHOD_NAME_SHOW_PRIVATE_PROTOCOL)) {
            return;
        }
        mFacade.showPrivateProtocol();
    }
    public void revokePrivateProtocol() {
        // The check uses "revokeProtocol", the facade method's name, not this wrapper's own method
        // name.
        if (!isSupportMethod(TPFPrivateProtocol.METHOD_NAME_REVOKE_PROTOCOL)) {
            return;
        }
        mFacade.revokeProtocol();
    }
    /**
     * type 1 user protocol, 2 privacy policy, any other value the child privacy policy.
     */
    public void showPrivateProtocolContent(int type) {
        if (!isSupportMethod(TPFPrivateProtocol.METHOD_NAME_SHOW_PRIVATE_PROTOCOL_CONTENT)) {
            return;
        }
        mFacade.showPrivateProtocolContent(type);
    }
}
