package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine is not part of this project): keeps and
 * prints each message the Android side sends to the game, so a run can read what the game was sent.
 */
public class UnityPlayer {
    private static final List<String[]> messages = new ArrayList<String[]>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }

    /** The messages sent so far, each {gameObject, method, message}. */
    public static synchronized List<String[]> messages() {
        return new ArrayList<String[]>(messages);
    }

    public static synchronized void clear() {
        messages.clear();
    }
}
