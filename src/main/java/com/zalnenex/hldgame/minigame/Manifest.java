/*
 * Declares the full name of one custom permission as a string constant.
 */
package com.zalnenex.hldgame.minigame;

public final class Manifest {
 public static final class permission {
    public static final String TT_PANGOLIN = "com.zalnenex.hldgame.minigame.openadsdk.permission.TT_PANGOLIN";
 }
}
