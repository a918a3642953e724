/*
 * Declares the capability check every reflectively built facade answers, keyed by method name.
 */
package com.telvonix.sdk.facade;

/**
 * Base of every facade the registry builds. Modules ask it before forwarding a call.
 */
public interface IFacade {

    boolean isSupportMethod(String methodName);
}
