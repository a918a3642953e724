/*
 * Shared contract for per-device notch lookups: whether the screen has a notch, and its size for a
 * given context.
 */
package com.telvonix.sdk.util.notch;

import android.content.Context;

/**
 * A size is a pair of {depth, 0}; {-1,-3} means no result.
 */
public abstract class NotchProvider {

    public abstract int[] getNotchSize(Context context);

    public abstract boolean hasNotch(Context context);
}
