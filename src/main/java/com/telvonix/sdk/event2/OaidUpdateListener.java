package com.telvonix.sdk.event2;

import com.telvonix.sdk.listen.IOaidUpdater;

/**
 * Caches the delivered OAID for later events, then queues the app_start event that carries it.
 */
final class OaidUpdateListener implements IOaidUpdater {
    @Override
    public void onOaidUpdate(String oaId) {
        EventManager.oaid = oaId;
        EventRegistry.INSTANCE.enqueue(EventFactory.buildAppStartEvent());
    }
}
