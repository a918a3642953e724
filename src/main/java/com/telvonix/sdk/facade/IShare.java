/*
 * Declares the single share call that a share plugin implements; the game's parameters are passed
 * through unparsed.
 */
package com.telvonix.sdk.facade;

/**
 * Share facade; param is the JSON text the game passed in.
 */
public interface IShare extends IFacade {

    void share(String param);
}
