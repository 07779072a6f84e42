/*
 * Stand-in for the Unity engine's player class, which is not rebuilt here: only the members that
 * the plug-in uses. UnitySendMessage prints each message on one line and keeps it in `messages`,
 * where the example and the tests read what Unity's scripts would have received.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

	/** The game's activity; the host sets it, as Unity does. */
	public static Activity currentActivity;

	/** Each message sent, as "gameObject.method(message)". */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String line = gameObject + "." + method + "(" + message + ")";
		System.out.println("UnitySendMessage " + line);
		messages.add(line);
	}
}
