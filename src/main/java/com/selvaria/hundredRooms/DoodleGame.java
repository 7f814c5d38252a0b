/*
 * Hosts the libGDX application as an Android activity and wires in in-app billing, ads and
 * analytics. Seven products are defined by pairing SKU_ID with SKU_NUM at the same index and
 * wrapping each pair in a MoneyGoods. The Store built from them supplies billHandler, which other
 * code messages to start a purchase. onCreate initialises Platform and the store and installs
 * listeners, and onActivityResult gives the store the first chance at results. The lifecycle
 * methods forward start, pause, resume, stop and destroy to Platform, FlurryAgent and the store.
 */
package com.selvaria.hundredRooms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.flurry.android.FlurryAgent;

public class DoodleGame extends AndroidApplication{
	private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
	/**
	 * Index i here matches index i in SKU_NUM and in goodsArray, so all three arrays must keep the
	 * same length and order.
	 */
	private static final String[] SKU_ID = {
		"1.99", "4.99", "9.99", "19.99", "49.99", "99.99", "4.99special"
		};
	/**
	 * SKU_NUM copies these values when the class initialises, so later changes to these statics do
	 * not reach the products.
	 */
	static int BuyCoin1 = 50;
	static int BuyCoin2 = 130;
	static int BuyCoin3 = 300;
	static int BuyCoin4 = 650;
	static int BuyCoin5 = 1700;
	static int BuyCoin6 = 3500;
	static int SpecialSell = 200;
	
	private static final int[] SKU_NUM = { 
		BuyCoin1, BuyCoin2, BuyCoin3, BuyCoin4, BuyCoin5, BuyCoin6, SpecialSell
		};
	String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	/**
	 * Only the first product passes false as the last MoneyGoods argument; the rest pass true.
	 */
	private Goods[] goodsArray = {
			new MoneyGoods(this, SKU_ID[0], SKU_NUM[0], false),
			new MoneyGoods(this, SKU_ID[1], SKU_NUM[1], true),
			new MoneyGoods(this, SKU_ID[2], SKU_NUM[2], true),
			new MoneyGoods(this, SKU_ID[3], SKU_NUM[3], true),
			new MoneyGoods(this, SKU_ID[4], SKU_NUM[4], true),
			new MoneyGoods(this, SKU_ID[5], SKU_NUM[5], true),
			new MoneyGoods(this, SKU_ID[6], SKU_NUM[6], true)
	};
	
	/**
	 * Field initialisers run in textual order, so the key and goodsArray are set before the Store
	 * is built, and billHandler is read from the finished store.
	 */
	private Store store = new Store(base64EncodedPublicKey, goodsArray);
	public final Handler billHandler = store.getBillingHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Platform.setFull_Admob_ID("YOUR_ADMOB_AD_UNIT_ID");
		Platform.onCreate(this,	false, true);
		
		store.onCreate(this);
		
		// Consumption of a purchase starts through this listener. If the helper, the purchase or
		// the callback is null, the call is logged and nothing is consumed. An
		// IllegalStateException from consumeAsync is printed rather than rethrown.
		Resources.inappbillingStartListener = new Resources.InAppBillingStartConsumeListener() {
			@Override
			public void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
				Log.e("AppBillingStartConsume", "Starting Consume, but connect server first.");
				try {
					if (mHelper != null && purchase != null && mConsumeFinishedListener != null) {
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					}
					else {
						Log.e("DoodleStore", "StartConsumeListener failed, mHelper = " + mHelper + ", purchase = " + purchase + ", mConsumeFinishedlistener = " + mConsumeFinishedListener);
					}
				}
				catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		};
		
		// The full-screen and AdMob listeners below only log their events.
		Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {
			
			@Override
			public void onFullScreenTaskBegined() {
				Log.e("FullScreen", "task begin now");
				
			}
		});
		
		Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
			
			@Override
			public void onFullScreenResultRecived(String result, int errCode) {
				Log.e("FullScreen", "Result is: " + result);
			}
		});
		
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			
			@Override
			public void onFullSCreenClosed() {
				Log.e("FullScreen", "FullScreen Closed!");
			}
		});
		
		Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
			
			@Override
			public void onFullScreenClicked() {
				Log.e("FullScreen", "FullScreen Clicked!");
				
			}
		});
		
		Platform.setAdmobFullCloseListener(new Resources.AdmobFullCloseListener() {
			
			@Override
			public void onAdmobFullClosed() {
				Log.e("Admob", "Admob Closed!");
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store returns true when it handled the result; otherwise the normal activity
		// handling runs.
		if (! store.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session opens here and closes in onStop, so each start is paired with one
		// end.
		FlurryAgent.onStartSession(this, FLURRY_ID);
		Platform.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		Platform.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		// The store is torn down last, after the superclass and Platform.
		store.onDestroy();
	}

}
