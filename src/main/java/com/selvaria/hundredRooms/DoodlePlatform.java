/*
 * Implements the game's platform interface on Android and registers itself as IPlatform.platform.
 * It routes ad, video, purchase, rating and toast requests to Platform's handler, Unity Ads,
 * MainActivity's billHandler or the UI thread. It also runs a daily login bonus from server time:
 * start loads the last bonus date and the streak, refreshTime compares the server day with the
 * last bonus day to set HDB and the streak, and getBonus records a claim. The activity passed in
 * must be a MainActivity for the video and buy calls.
 */
package com.selvaria.hundredRooms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.DoodlePlatform.Notification;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.unity3d.ads.android.UnityAds;

import java.util.Calendar;
import java.util.Date;

public class DoodlePlatform extends IPlatform{
	Activity activity;

	
	public DoodlePlatform(Activity activity) {
		super();
		this.activity = activity;
		this.platform=this;
	}
	/**
	 * Holds the millisecond time of the last applied server time. It stays null until the first
	 * successful refresh, and while it is null getBonus does nothing.
	 */
	Long time=null;
	@Override
	public boolean haveVideoAd()
	{
		return ((MainActivity)activity).unityAd;
	}
	@Override
	public boolean canShowVideo()
	{
		// Returns false without asking Unity Ads when the activity never initialised it.
		return ((MainActivity)activity).unityAd?UnityAds.canShow():false;
	}
	@Override
	public void showVideoAd()
	{
		if (((MainActivity)activity).unityAd&&UnityAds.canShow())
		UnityAds.show();
	}
	public void start(){
		if(Escape.dataCenter.preferences.contains("BonusDay")){
			// BonusDay holds the time of the last claimed bonus. Without it lastBonus stays null,
			// and refreshTime treats that as a two-day gap.
			lastBonus=new Date(Escape.dataCenter.preferences.getLong("BonusDay" , -1));
		}else{
			lastBonus=null;
		}
		loginDay=Escape.dataCenter.preferences.getInteger("LoginDay",1);
	}
	Date nowDay = null;
	Date lastBonus = null;
	private int loginDay=1;// 连续登录的天数
	

	@Override
	public void buy(int num) {//支付
		MainActivity main = (MainActivity) activity;
		// The product number is sent as the message's what to the store's billing handler.
		main.billHandler.sendEmptyMessage(num);
	}
	
	private void setDay(int day) {
		loginDay = day;
		Escape.dataCenter.preferences.putInteger("LoginDay", loginDay);
		Escape.dataCenter.preferences.flush();
	}
	
	@Override
	public void refreshTime(long ntime) {
			// -1 marks a failed server lookup and is ignored. A time on the same calendar day as
			// the one already applied returns early, so the streak does not advance twice that
			// day.
			if(ntime!=-1){
				if(time!=null){
					Date tmp=new Date(time);
					Date tmp2=new Date(ntime);
					if(getDaysBetween(tmp2 ,tmp) ==0){
						return;
					}
				}
				time = ntime;
				nowDay=new Date(ntime);
				long dayBetween;
				if(lastBonus==null){
					dayBetween=2;
				}else{
					dayBetween=getDaysBetween(lastBonus,nowDay);
				}
				if (dayBetween == 1)  //第二天后， 继续下一天
				{
					Escape.dataCenter.preferences.putBoolean("HDB", true);
		    		Escape.dataCenter.preferences.flush();
		    		Escape.dataCenter.setHaveDailyBonus(true);
		    		loginDay++;
		    		
		    		// Wraps the streak into 1..7. With loginDay at 7, the increment gives 8 and
		    		// (8-1)%7 = 0, so the streak returns to 1; at 3 it simply becomes 4.
		    		int days=loginDay-1;
		    		days=days%7;
		    		
		    		loginDay=days+1;
		    		setDay(loginDay);
				} else if(dayBetween > 1)  //一天以上，重新开始
				{
					// A gap of more than one day resets the streak to day 1. A gap of zero or less
					// leaves HDB and the streak unchanged.
					Escape.dataCenter.preferences.putBoolean("HDB", true);
		    		Escape.dataCenter.preferences.flush();
		    		Escape.dataCenter.setHaveDailyBonus(true);
		    		setDay(1);
				}
			}
	}


	@Override
	public void refreshTime() {
			getServerTime(new onGetTime(){
				@Override
				public void onGetTime(long ntime){
					DoodlePlatform.this.refreshTime(ntime);
				}});
	}
	/**
	 * Both dates are cut to local midnight before subtracting, so 23:59 and 00:01 the next day are
	 * one day apart. The result is negative when endDate falls before startDate.
	 */
	public static long getDaysBetween(Date startDate, Date endDate) {
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);

		// Dividing by a day as a double and rounding absorbs 23- or 25-hour days around
		// daylight-saving changes.
		return Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime()
				.getTime()) / (1000 * 60 * 60 * 24.0));
	  }
	
	@Override
	public int getLoginDay() {
		return loginDay;
	}
	
	@Override
	public int getLoginGet() {
		return loginDay;
	}
	
	@Override
	public void getBonus() {
		// No claim is possible before a server time has been applied, since the claim date is that
		// time.
		if (time == null) return;
		// HDB defaults to true, so a bonus can be claimed when the flag was never written.
		if (Escape.dataCenter.preferences.getBoolean("HDB", true)) {
			Escape.dataCenter.preferences.putLong("BonusDay", time);
    		Escape.dataCenter.preferences.flush();
			Escape.dataCenter.preferences.putBoolean("HDB", false);
    		Escape.dataCenter.preferences.flush();
    		// lastBonus is read back from the stored value, so it matches what start would load on
    		// the next launch.
    		lastBonus=new Date(Escape.dataCenter.preferences.getLong("BonusDay" , -1));
    		Escape.dataCenter.setHaveDailyBonus(false);
    		Escape.dataCenter.preferences.flush();

		}
	}
	@Override
	public void moreGame() {
		Platform.getHandler(activity).sendEmptyMessage(2);
	}
	@Override
	public void showFeatureView(Rectangle rectangle) {
		if (!isAdFree())
		Platform.getHandler(activity).sendEmptyMessage(5);
	}
	@Override
	public boolean isAdFree() {
		// Ads show unless HaveAd has been stored as false.
		return !Escape.dataCenter.preferences.getBoolean("HaveAd", true);
	}
	@Override
	public void hideFeatureView() {
		Platform.getHandler(activity).sendEmptyMessage(6);
	}
	@Override
	public void showExitAd() {
		if (!isAdFree()){
			// Message 17 carries Boolean true as its obj; the other ad calls send bare message
			// numbers.
			Message msg= Platform.getHandler(activity).obtainMessage(17, Boolean.valueOf(true));
			Platform.getHandler(activity).sendMessage(msg);
		}
	}
	@Override
	public void hideExitAd() {
		Platform.getHandler(activity).sendEmptyMessage(16);
	}
	@Override
	public void showFullAd() {
		if (!isAdFree()){
			Platform.getHandler(activity).sendEmptyMessage(9);
		}
	}
	@Override
	public void hideFullAd() {
		// hideFullAd sends the same message, 16, as hideExitAd.
		Platform.getHandler(activity).sendEmptyMessage(16);
	}
	
	@Override
	public void getServerTime(final onGetTime run) {
		// The listener is set before the request goes out. The value it receives is multiplied by
		// 1000, so the server time is read as seconds and passed on as milliseconds; -1 is passed
		// through unchanged as the failure marker.
		Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
			
			@Override
			public void onServerTimeRecived(long serverTime) {
				if(serverTime!=-1){
					long time=serverTime;
					Gdx.app.debug("Time", ""+time);
					run.onGetTime(time * 1000);
				}else{
					run.onGetTime(-1);
				}
				
			}
		});
		// Escape.test switches to the test server-time request.
		if (Escape.test){
			Platform.getTestServerTime();
		}else
		Platform.getServerTime();
	}
	@Override
	public void setNotice(boolean flag) {
		Notification.notification.setNotice(flag);
	}
	@Override
	public void rate() {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		// Opens this package's store page through the market: scheme. If no activity can handle
		// it, startActivity throws, and a toast is shown on the UI thread instead.
		String str = "market://details?id=" + DoodleMobileAnaylise.getPackageName();
		intent.setData(Uri.parse(str));
		try
		{
		   activity.startActivity(intent);
		}
		catch (Exception ex)
		{
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast toast = Toast.makeText(activity, "Market Not Work", Toast.LENGTH_LONG);  
					toast.show();
					
				}
			});
			
		}
	}

	@Override
	public void showMessage(final String msg, final int lenth) {
		// Toasts must be made on the UI thread, so the call is posted there whatever thread calls
		// this; lenth is passed as the Toast duration.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, lenth).show();
			}
		});
	}
}
