/*
 * Empty base listener that mirrors the activity lifecycle and result callbacks. A subclass
 * overrides only the events it needs, as TPFGameComponents does with onActivityResult to pick up
 * its scan result.
 */
package com.telvonix.sdk.listen;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Lifecycle of the game activity, forwarded by TPFSdk to every registered listener.
 */
public class TPFDefaultActivityListener {

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onRestart() {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * Every request code the activity receives arrives here, so an override must filter on its own
     * code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
