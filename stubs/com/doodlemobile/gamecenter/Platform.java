// Stand-in for the maker's ad/more-games SDK, which no registry serves: no ad ever shows here;
// ad messages are only logged and the server time is this machine's clock.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {

	private static final String TAG = "Platform";

	static Activity activity;
	static Handler handler;
	static Resources.GetServerTimeListener getServerTimeListener;

	public static void setFull_Admob_ID(String id) {
	}

	public static void onCreate(Activity a, boolean b1, boolean b2) {
		activity = a;
	}

	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	/** One handler, made on the main looper and reused; it only logs the ad messages. */
	public static synchronized Handler getHandler(Activity a) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					Log.i(TAG, "ad message " + msg.what + ", no ad shown");
				}
			};
		}
		return handler;
	}

	public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener l) {
	}

	public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener l) {
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener l) {
	}

	public static void setFullScreenClickListener(Resources.FullScreenClickListener l) {
	}

	public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener l) {
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener l) {
		getServerTimeListener = l;
	}

	/** Answers with this machine's clock, in seconds. */
	public static void getServerTime() {
		if (getServerTimeListener != null) {
			getServerTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
		}
	}

	public static void getTestServerTime() {
		getServerTime();
	}
}
