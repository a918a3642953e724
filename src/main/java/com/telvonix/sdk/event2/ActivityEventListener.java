/*
 * Forwards host activity pause and resume callbacks to the shared event registry's pause and
 * resume.
 */
package com.telvonix.sdk.event2;

import com.telvonix.sdk.listen.TPFDefaultActivityListener;

final class ActivityEventListener extends TPFDefaultActivityListener {
    @Override
    public void onPause() {
        EventRegistry.INSTANCE.pause();
    }

    @Override
    public void onResume() {
        EventRegistry.INSTANCE.resume();
    }
}
