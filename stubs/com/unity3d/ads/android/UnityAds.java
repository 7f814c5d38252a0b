// Stand-in for the Unity Ads SDK, which no registry serves: no video can be fetched, so none is
// ever ready or shown.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {

	public static void init(Activity a, String gameId, IUnityAdsListener l) {
		if (l != null) {
			l.onFetchFailed();
		}
	}

	public static void changeActivity(Activity a) {
	}

	public static boolean canShow() {
		return false;
	}

	public static boolean show() {
		return false;
	}
}
