package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the engine's player Activity (Tuanjie/Unity), which is not available here. The game activity extends
 * it; the engine's view and rendering are not rebuilt.
 */
public class UnityPlayerActivity extends Activity {
}
