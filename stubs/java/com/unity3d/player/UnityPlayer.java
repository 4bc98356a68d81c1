/*
 * Stand-in for Unity's player (the engine is not rebuilt here): a message that Unity would get is
 * written to the log under the tag "Unity".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
