/*
 * Declares the pay facade, which takes one TPFSdkInfo holding the order and returns nothing.
 */
package com.telvonix.sdk.facade;

import com.telvonix.sdk.constant.TPFSdkInfo;

/**
 * Pay facade: the channel's own pay for an order the prepay created.
 */
public interface IPay extends IFacade {

    void pay(TPFSdkInfo payInfo);
}
