/*
 * Declares push control: a state string, account and registration-id binding, start and stop,
 * tags, and aliases.
 */
package com.telvonix.sdk.facade;

import androidx.annotation.Nullable;

public interface IPush extends IFacade {

    String getPushState();

    void setPushState(String state);

    void setPushAccount(@Nullable String account);

    void bindPushRegId(@Nullable String regid);

    void registerPushRegId();

    boolean startPush();

    boolean stopPush();

    /**
     * Varargs, so a call with no tags passes an empty array.
     */
    void addTags(String... tags);

    void removeTags(String... tags);

    void addAlias(@Nullable String tag);

    void removeAlias(@Nullable String tag);

}
