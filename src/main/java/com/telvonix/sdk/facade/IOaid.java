/*
 * Declares the OAID facade, which answers through an IOaidUpdater callback instead of a return
 * value.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.listen.IOaidUpdater;

/**
 * OAID facade. The result arrives through the callback, possibly on another thread.
 */
public interface IOaid extends IFacade {

    void getOAID(IOaidUpdater callback);
}
