package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game engine's UnityPlayer (Tuanjie/Unity), which is not available here. Only the one call the
 * SDK makes is kept: each message to the engine is recorded and printed.
 */
public class UnityPlayer {
    public static final List<String[]> MESSAGES = new ArrayList<>();

    /**
     * Only records and prints, unlike Unity, which calls the method on the named GameObject.
     */
    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }
}
