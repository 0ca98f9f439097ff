package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: prints each message and keeps it in {@link #messages}.
 */
public class UnityPlayer {

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Only prints and records the message; Unity instead calls the named method on the named
	 * GameObject.
	 */
	public static void UnitySendMessage(String obj, String method, String msg) {
		String line = "UnitySendMessage " + obj + " " + method + " " + msg;
		System.out.println(line);
		messages.add(line);
	}
}
