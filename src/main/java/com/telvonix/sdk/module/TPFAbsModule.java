/*
 * Base for the module singletons. init looks up the module's facade by its numeric type, and
 * isSupportMethod answers false until init has run, or when nothing is registered under that type.
 */
package com.telvonix.sdk.module;

import com.telvonix.sdk.FacadeRegistry;
import com.telvonix.sdk.facade.IFacade;

/**
 * Base of every module: holds the facade registered under getType(), which stays null when no
 * plugin is registered for that type.
 */
public abstract class TPFAbsModule<T extends IFacade> {
    protected T mFacade;

    protected abstract int getType();

    @SuppressWarnings("unchecked")
    public void init() {
        mFacade = (T) FacadeRegistry.getInstance().getFacade(getType());
    }

    public boolean isSupportMethod(String methodName) {
        return mFacade != null && mFacade.isSupportMethod(methodName);
    }
}
