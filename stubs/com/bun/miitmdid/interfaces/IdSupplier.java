package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's identifier holder (com.bun.miitmdid.interfaces.IdSupplier).
 */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();
}
