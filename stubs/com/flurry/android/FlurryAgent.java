// Stand-in for the Flurry analytics SDK, which can't be had here: it only counts open sessions.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	public static int openSessions;

	public static void onStartSession(Context context, String apiKey) {
		openSessions++;
	}

	public static void onEndSession(Context context) {
		openSessions--;
	}
}
