package com.snail.antifake.jni;

import android.content.Context;

/**
 * Stand-in for the emulator-detection library (com.snail.antifake.jni.EmulatorDetectUtil). The Android host here
 * counts as a phone, so the answer is always "not an emulator".
 */
public class EmulatorDetectUtil {
    /**
     * Always false, where the library's check can answer true on an emulator.
     */
    public static boolean isEmulator(Context context) {
        return false;
    }
}
