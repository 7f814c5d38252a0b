// Stand-in for the Flurry analytics SDK, which no registry serves: sessions and events are only logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "start session");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "end session");
	}

	public static void onEvent(String eventId, Map<String, String> params) {
		Log.i(TAG, "event " + eventId + " " + params);
	}
}
