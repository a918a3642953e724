package com.telvonix.sdk;

import android.app.Application;

/**
 * Base of the game's Application. It forwards nothing itself: the subclass passes each
 * lifecycle event to the SDK, so doing it here too would deliver every event twice.
 */
public class TPFApplication extends Application {
}
