/*
 * Declares the privacy-protocol facade that a plugin implements: it shows the consent dialog,
 * revokes consent and opens one protocol page by its type number.
 */
package com.telvonix.sdk.facade;

/**
 * Privacy protocol facade: the consent dialog, its revocation, and the protocol pages.
 */
public interface IPrivateProtocol extends IFacade {

    void showPrivateProtocol();

    void revokeProtocol();

    /**
     * 1 user protocol, 2 privacy policy, any other value the child privacy policy.
     */
    void showPrivateProtocolContent(int type);
}
