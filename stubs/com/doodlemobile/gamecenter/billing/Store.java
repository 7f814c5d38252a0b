// Stand-in for the maker's in-app billing SDK, which no registry serves: billing always answers
// unpaid; a request is only logged and onPurchaseSuccess is never called.
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Store {

	private static final String TAG = "Store";

	private final Goods[] goods;
	private Handler handler;

	public Store(String base64PublicKey, Goods[] goods) {
		this.goods = goods;
	}

	/** Message what is the index of the goods to buy. */
	public Handler getBillingHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					String sku = msg.what >= 0 && msg.what < goods.length ? goods[msg.what].sku : null;
					Log.i(TAG, "purchase requested: " + sku + " (index " + msg.what + "), not made: billing is not available");
				}
			};
		}
		return handler;
	}

	public void onCreate(Activity activity) {
	}

	public void onDestroy() {
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
