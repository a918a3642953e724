/*
 * Empty consent callback; a subclass overrides onAgree to start work that has to wait for consent.
 */
package com.telvonix.sdk.listen;

/**
 * Called once the user has agreed to the privacy protocol, in this run or an earlier one.
 */
public class TPFDefaultAgreeProtocolListener {

    public void onAgree() {

    }
}
