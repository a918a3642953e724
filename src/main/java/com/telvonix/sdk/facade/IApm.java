/*
 * Declares APM setup by game config and server id, an on/off switch, the start of a keyed scene,
 * and an end call that takes no key.
 */
package com.telvonix.sdk.facade;

import androidx.annotation.Nullable;

public interface IApm extends IFacade {

    void setApmGameConfig(@Nullable String gameId);

    void initApm(@Nullable String googleServerId);

    void enableApm(boolean enable);

    void startApmScene(@Nullable String key);

    void endApmScene();
}
