// Stand-in for the maker's in-app billing SDK, which no registry serves: billing answers unpaid, so
// consuming never succeeds.
package com.doodlemobile.gamecenter.billing.util;

public class IabHelper {

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, boolean success);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, false);
	}
}
