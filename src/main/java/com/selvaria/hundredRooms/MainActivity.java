/*
 * Entry activity that configures the libGDX surface for the device, starts the Escape game and
 * connects its platform services. onCreate runs DoodleGame's setup, creates DoodlePlatform and
 * FlurryTypes, and picks colour depth and multisampling from screen width, memory and API level.
 * It then starts Unity Ads on capable devices and launches the game. Work that needs the game runs
 * in a runnable posted to the game thread: bonus state loads, server time is requested, and the
 * three-day reminder is cancelled. On dispose that reminder is scheduled again.
 */
package com.selvaria.hundredRooms;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.DoodlePlatform.Notification;
import com.doodlemobile.selvaria.GdxFramwork.DeviceInfo;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class MainActivity extends DoodleGame implements IUnityAdsListener {
	boolean unityAd=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DoodlePlatform platform = new DoodlePlatform(this);

		Flurry.flurry=new FlurryTypes();
		AndroidApplicationConfiguration cfg = null;
		try{
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			Escape.debug = false;

			cfg = new AndroidApplicationConfiguration();
			long runMemory = MemInfo.getmem_TOLAL();
			
			// Memory is compared in the units MemInfo returns; below 400*1024, or on API 9 and
			// older, the device is flagged low-memory.
			if ((runMemory < 400*1024) || Build.VERSION.SDK_INT <= 9) {
				DeviceInfo.lowMemDevice = true;
			}

			// Wide screens with enough memory get 8 bits per channel with alpha and 2x
			// multisampling.
			if (display.getWidth() >= 480 && runMemory > 280*1024) {
				cfg.r = 8;
				cfg.g = 8;
				cfg.b = 8;
				cfg.a = 8;
				cfg.numSamples = 2;
			}

			if(Build.VERSION.SDK_INT < 14) {
				DeviceInfo.compatible = true;
			}

			// Narrow screens, pixel formats above RGB_888 and low-memory devices drop to RGB 565.
			// This check runs after the 8-bit block, so it wins when both match.
			if (display.getWidth() < 480 || (display.getPixelFormat() > PixelFormat.RGB_888) || DeviceInfo.lowMemDevice ) {
				cfg.r = 5;
				cfg.g = 6;
				cfg.b = 5;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			cfg.r = 5;
			cfg.g = 6;
			cfg.b = 5;
			DeviceInfo.compatible = true;
			DeviceInfo.lowMemDevice = true;
		}
		// Unity Ads starts only above API 9 on devices not flagged low-memory. Otherwise unityAd
		// stays false, which the platform's video calls check.
		if ( !DeviceInfo.lowMemDevice && Build.VERSION.SDK_INT > 9)
		{
			initUnityAd();
		}
		cfg.useGL30 = false; // libGDX 1.11 runs on GLES 2.0 unless GL30 is asked for
		initialize(new Escape(), cfg);
		// Runs later on the libGDX thread after initialize, not inside onCreate.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				platform.start();
				IPlatform.platform.refreshTime();
				IPlatform.platform.refreshTime();
				// Cancels any pending three-day reminder now that the game is open.
				new AndroidNotification(MainActivity.this).internalCancelNotification(2);
			}
		});
			Gdx.app.addLifecycleListener(new LifecycleListener() {
				
				@Override
				public void resume() {
					
				}
				
				@Override
				public void pause() {
					
				}
				
				@Override
				public void dispose() {
					// Schedules the three-day reminder when the app is disposed, unless notices
					// are off.
					Notification.notification.internalSetNotification(2);
				}
			});
        
		// Enables MyReceiver without killing the app, so alarm broadcasts can reach it.
		ComponentName receiver = new ComponentName(MainActivity.this,
				MyReceiver.class);
		getPackageManager().setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
	@TargetApi(9)
	void initUnityAd()
	{
		UnityAds.init(this, "YOUR_UNITY_ADS_GAME_ID", this);
		unityAd = true;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		try {
			Escape.getResourceManager().onLowMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    
	@Override
	public void onHide() {
		
	}
	@Override
	public void onShow() {
		
	}
	@Override
	public void onVideoStarted() {
		
	}
	@Override
	public void onVideoCompleted(String itemKey, boolean skipped) {
		// Only a video watched without skipping grants the reward.
		if(!skipped)
		{
			Escape.game.VideoReward();
		}
		
		
	}
	@Override
	public void onFetchCompleted() {
		
	}
	@Override
	public void onFetchFailed() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Unity Ads is pointed at this activity again on each resume, but only when it was
		// initialised.
		if (unityAd)
		UnityAds.changeActivity(this);
	}
}
