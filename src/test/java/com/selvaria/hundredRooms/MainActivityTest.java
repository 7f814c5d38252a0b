package com.selvaria.hundredRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.HeadlessTest;
import com.doodlemobile.selvaria.HundredRooms.Screen.LoadingScreen;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Starts MainActivity as a phone does and runs Escape.create() on a surface of 480x800; no
	 * frame is drawn, so the posted start has not run yet.
	 */
	static MainActivity startGame() {
		// Robolectric's media player plays what it is told about: every file is a short silence.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20(HeadlessTest.mockGL20());
		graphics.onSurfaceChanged(mock(GL10.class), 480, 800);
		return activity;
	}

	@Test
	public void startRunsTheGameToItsLoadingScreen() {
		MainActivity activity = startGame();
		AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
		GL10 gl10 = mock(GL10.class);

		assertTrue(IPlatform.platform instanceof DoodlePlatform);
		assertTrue(Flurry.flurry instanceof FlurryTypes);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
				.getComponentEnabledSetting(new ComponentName(activity, MyReceiver.class)));
		assertNotNull(Escape.dataCenter);
		assertTrue(Escape.game.getCurrentScreen() instanceof LoadingScreen);

		AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		new AndroidNotification(activity).internalSetNotification(2);
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
		// The first frame runs the posted start; then the loading screen builds every dialog,
		// starting with the shop's scene, which is not in the repository, so it stays on.
		for (int frame = 0; frame < 3; frame++)
			graphics.onDrawFrame(gl10);
		assertTrue(Escape.game.getCurrentScreen() instanceof LoadingScreen);
		assertNotNull(((DoodlePlatform) IPlatform.platform).time);
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}
}
