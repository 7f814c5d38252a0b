/*
 * Handles a completed in-app purchase for one SKU: it credits the fixed currency increment to the
 * shared data center, turns ads off if flagged, and logs an analytics event.
 */
package com.selvaria.hundredRooms;

import android.app.Activity;
import android.util.Log;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class MoneyGoods extends Goods{

	private Activity mainActivity;
	private int increment;
	private boolean adFree;
	public MoneyGoods(Activity activity, String sku, int increment, boolean adFree) {
		super(sku);
		this.mainActivity = activity;
		this.increment = increment;
		this.adFree = adFree;
	}

	@Override
	public final void onPurchaseSuccess(Purchase purchase) {
		Log.e("zlc",sku + "   increment " + increment);
		Escape.dataCenter.buyMoney(increment);
		if(adFree){
		Escape.dataCenter.adFree();	
		}
		Flurry.flurry.onEvent("store", "gem_buy", sku);
		// Only the 200 pack clears the "SpecialBuy" preference; flush writes the change out right
		// away.
		if(increment==200){
			Escape.dataCenter.preferences.putBoolean("SpecialBuy", false);
			Escape.dataCenter.preferences.flush();
		}
		
	}

}
