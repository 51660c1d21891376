/*
 * Stand-in for Unity's UnityPlayer (the host engine that loads this SDK; not served by any registry).
 * Only the member the SDK calls: it prints what the game would receive, on one line.
 */
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
