/*
 * Callback through which an OAID source hands the identifier back, in place of a return value.
 */
package com.telvonix.sdk.listen;

/**
 * Receives the OAID once it is known. May be called on any thread, after getOAID has returned.
 */
public interface IOaidUpdater {

    void onOaidUpdate(String oaid);
}
