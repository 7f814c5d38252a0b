/*
 * Abstract bridge from game code to platform services: messages, login bonuses, video and
 * full-screen ads, purchases, rating, feature views, notices and time. A concrete instance is kept
 * in the static platform field, which starts null. The static getTime is the one entry point that
 * works without a platform: it falls back to the local clock. Time is handed back through the
 * onGetTime callback rather than returned, so callers must not assume it arrives before getTime
 * returns.
 */
package com.doodlemobile.selvaria.DoodlePlatform;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class IPlatform {
	public static IPlatform platform = null;
	public abstract void showMessage(String message, int id);
	public abstract void getBonus();
	public abstract int getLoginDay();
	public abstract int getLoginGet();
	public abstract boolean haveVideoAd();
	public abstract void showVideoAd();
	public abstract boolean canShowVideo();
	public abstract void showFullAd();
	public abstract void hideFullAd();
	public abstract void showExitAd();
	public abstract void hideExitAd();
	public abstract void buy(int index);
	public abstract void moreGame();
	public abstract void rate();
	public abstract boolean isAdFree();
	public abstract void hideFeatureView();
	/**
	 * Forwards to the Rectangle overload on the static platform instance, passing a new default
	 * Rectangle.
	 */
	public void showFeatureView(Actor actor) {
		platform.showFeatureView(new Rectangle());
	}
	public abstract void showFeatureView(Rectangle view);
	public abstract void setNotice(boolean onNotice);
	public abstract void refreshTime();
	public abstract void refreshTime(long time);
	/**
	 * With no platform set, the callback runs at once with local System.currentTimeMillis()
	 * milliseconds; otherwise delivery depends on the implementation's getServerTime.
	 */
	public static void getTime(onGetTime run) {
		if (platform != null)
			platform.getServerTime(run);
		else
			run.onGetTime(System.currentTimeMillis());
	}
	public abstract void getServerTime(onGetTime run);
	
	
	
	public interface onGetTime {
		public void onGetTime(long time);
	}
}
