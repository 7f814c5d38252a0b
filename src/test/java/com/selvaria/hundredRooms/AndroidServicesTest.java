/*
 * Checks, under Robolectric, the Android services the game reaches through DoodlePlatform,
 * AndroidNotification and MainActivity: daily reminder alarms and their notification, billing
 * credits, the login streak, ad requests, rating, toasts, video rewards and low-memory unloading.
 * Each test gets a freshly started game from MainActivityTest.startGame, and fetches the platform
 * and preferences from the static fields that start fills in. Tests that change the default time
 * zone or the debug flag depend on the @After method to put them back. Work posted to the main
 * looper runs only when a test calls idle.
 */
package com.selvaria.hundredRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Rectangle;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.ResourceManager;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Objects.RewardGroup;
import com.doodlemobile.selvaria.HundredRooms.Screen.LoadingScreen;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/** The Android services the game asks for through DoodlePlatform and AndroidNotification. */
@RunWith(RobolectricTestRunner.class)
public class AndroidServicesTest {
	/**
	 * 86,400,000 ms; the reminder assertions do day arithmetic on epoch milliseconds with it.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * Read when the test instance is built, before any test changes the zone, so restoreZone can
	 * reset the JVM-wide default.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private MainActivity activity;
	private DoodlePlatform platform;
	private Preferences prefs;

	@Before
	public void start() {
		// Escape.create has run, but the start posted for the first frame has not.
		activity = MainActivityTest.startGame();
		// The cast holds because starting the game installs a DoodlePlatform, which
		// MainActivityTest asserts.
		platform = (DoodlePlatform) IPlatform.platform;
		prefs = Escape.dataCenter.preferences;
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
		Escape.debug = false;
	}

	/**
	 * Robolectric's main looper runs queued messages, broadcasts and toasts only when told to, so
	 * every handler-based check is preceded by this call.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<ScheduledAlarm> alarms() {
		// Alarms come back in the order they were set, which lets the tests pick reminder 1 with
		// get(0) and reminder 2 with get(1).
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	@Test
	public void remindersRepeatDailyFromEightLocalAndNoonUtcThreeDaysOnAndPostTheirNotification()
			throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // UTC+05:30
		long now = System.currentTimeMillis();
		// The framework's clock (android.text.format.Time) starts at 1970 under Robolectric, while
		// the game's own System.currentTimeMillis() is this machine's: set them alike, as on a phone.
		SystemClock.setCurrentTimeMillis(now);
		AndroidNotification notices = new AndroidNotification(activity);
		notices.internalSetNotification(1);
		// Alarm for id 1.
		ScheduledAlarm daily = alarms().get(0);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(daily.triggerAtTime);
		assertEquals("08:00", String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
		// With the clock set to now, this is the next local 08:00, so it must fall within the
		// coming 24 hours.
		assertTrue(daily.triggerAtTime > now && daily.triggerAtTime <= now + DAY);
		assertEquals(DAY, daily.interval);

		notices.internalSetNotification(2);
		ScheduledAlarm back = alarms().get(1);
		// 43,200,000 ms past a UTC midnight is 12:00 UTC.
		assertEquals(DAY / 2, back.triggerAtTime % DAY);
		// Dividing by DAY gives the UTC day number, so the trigger is on the day that is three
		// days after now.
		assertEquals((now + 3 * DAY) / DAY, back.triggerAtTime / DAY);
		assertEquals(DAY, back.interval);

		// The alarm's broadcast reaches MyReceiver, which posts the reminder.
		back.operation.send();
		idle();
		Notification posted = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
		assertEquals("Doors and Rooms", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Rooms are still waiting for your keys, just go back!",
				posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void noticesOffCancelsBothRemindersAndSchedulesNoneWhileOff() {
		AndroidNotification notices = new AndroidNotification(activity);
		notices.internalSetNotification(1);
		notices.internalSetNotification(2);
		// One alarm per id.
		assertEquals(2, alarms().size());
		platform.setNotice(false);
		// The default is true, so reading false proves that false was stored.
		assertFalse(prefs.getBoolean("NoticeOn", true));
		assertTrue(alarms().isEmpty());
		notices.internalSetNotification(1);
		notices.internalSetNotification(2);
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void billingAnswersUnpaidAndAPurchaseCreditsItsPack() throws Exception {
		// The index travels as the message's what to the billing handler, which only logs it;
		// money stays 0.
		platform.buy(6);
		assertTrue(activity.billHandler.hasMessages(6));
		idle();
		assertEquals(0, Escape.dataCenter.getMoney());

		// The stand-in never pays, so a purchase is handed to the goods here.
		Field field = DoodleGame.class.getDeclaredField("goodsArray");
		field.setAccessible(true);
		Goods[] goods = (Goods[]) field.get(activity);
		goods[0].onPurchaseSuccess(new Purchase());
		// Pack 0 credits 50 coins and leaves SpecialBuy set.
		assertEquals(50, Escape.dataCenter.getMoney());
		assertFalse(platform.isAdFree());
		assertTrue(prefs.getBoolean("SpecialBuy", true));
		// Pack 6 adds 200 coins (250 - 50), turns ads off and clears SpecialBuy.
		goods[6].onPurchaseSuccess(new Purchase());
		assertEquals(250, Escape.dataCenter.getMoney());
		assertTrue(platform.isAdFree());
		assertFalse(prefs.getBoolean("SpecialBuy", true));
	}

	@Test
	public void loginStreakCountsConsecutiveDaysUpToSevenAndSurvivesARestart() {
		// New York, March 2024: clocks go forward on the 10th, so the 10th has 23 hours.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// Each step adds a day first, so the loop runs March 4 to 12 at noon. Noon keeps the date
		// correct across the 23-hour 10th.
		Calendar noon = new GregorianCalendar(2024, Calendar.MARCH, 3, 12, 0);
		platform.start();
		for (int day = 1; day <= 9; day++) {
			noon.add(Calendar.DAY_OF_MONTH, 1);
			platform.refreshTime(noon.getTimeInMillis());
			// The same day again, or no server time, changes nothing.
			platform.refreshTime(noon.getTimeInMillis() + 6 * 60 * 60 * 1000L);
			platform.refreshTime(-1);
			// Day 8 gives (8-1)%7+1 = 1, and day 9 gives 2, so the streak wraps after seven.
			assertEquals("March " + noon.get(Calendar.DAY_OF_MONTH), (day - 1) % 7 + 1, platform.getLoginDay());
			assertTrue(Escape.dataCenter.isHaveDailyBonus());
			platform.getBonus();
			assertFalse(Escape.dataCenter.isHaveDailyBonus());
			if (day == 3) {
				// A new platform reads the streak back from the preferences, as a restart would.
				platform = new DoodlePlatform(activity);
				platform.start();
				assertEquals(3, platform.getLoginDay());
			}
		}
		// A day missed starts again at 1.
		noon.add(Calendar.DAY_OF_MONTH, 2);
		platform.refreshTime(noon.getTimeInMillis());
		assertEquals(1, platform.getLoginDay());
		assertTrue(Escape.dataCenter.isHaveDailyBonus());
	}

	@Test
	public void adRequestsGoToTheAdSdkUntilAdsAreOff() {
		// Both the calls and this test get the same handler. Idling first clears startup messages
		// so the checks see only these calls.
		Handler ads = Platform.getHandler(activity);
		idle();
		platform.showFullAd();
		platform.showExitAd();
		platform.showFeatureView(new Rectangle());
		platform.moreGame();
		// Every call must leave its own message pending.
		for (int what : new int[] { 9, 17, 5, 2 })
			assertTrue("message " + what, ads.hasMessages(what));
		// Handling the messages removes them, so the assertFalse checks below see only the new
		// calls.
		idle();

		Escape.dataCenter.adFree();
		assertTrue(platform.isAdFree());
		platform.showFullAd();
		platform.showExitAd();
		platform.showFeatureView(new Rectangle());
		// moreGame is left out, since only the ad calls should be held back.
		for (int what : new int[] { 9, 17, 5 })
			assertFalse("message " + what, ads.hasMessages(what));
	}

	@Test
	public void rateOpensTheMarketPageOrSaysTheMarketDoesNotWork() {
		platform.rate();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.selvaria.hundredRooms", market.getDataString());
		assertNull(ShadowToast.getLatestToast());

		// From here on, starting an activity that nothing resolves throws, so rate falls back to
		// the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		platform.rate();
		idle();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showMessageShowsAToastForTheGivenLength() {
		platform.showMessage("Not enough coins", Toast.LENGTH_LONG);
		idle();
		assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void onlyAVideoWatchedToTheEndOpensTheReward() {
		// In debug the resource manager records each id asked for under the class asking; the
		// reward dialog asks for its scene, RewardGroup, which is not in the repository.
		Escape.debug = true;
		ResourceManager resources = Escape.getResourceManager();
		// skipped is true, so no reward is opened.
		activity.onVideoCompleted("video", true);
		assertNull(resources.loadingList.get(RewardGroup.class.getName()));
		activity.onVideoCompleted("video", false);
		// loadingList joins the ids each class asked for, with each id ending in ';'.
		assertEquals("RewardGroup;", resources.loadingList.get(RewardGroup.class.getName()).toString());
	}

	@Test
	public void lowMemoryUnloadsTheFilesNoBatchUsesAnyMore() {
		ResourceManager resources = Escape.getResourceManager();
		String background = resources.resources.get("escapeUIBackground");
		// The file has to be loaded before unloading can be observed.
		resources.assetManager.finishLoading();
		// Dropping the batch does not free the file by itself; it stays loaded until onLowMemory.
		resources.unloadBatch(LoadingScreen.class.getName());
		assertTrue(resources.assetManager.isLoaded(background));
		activity.onLowMemory();
		assertFalse(resources.assetManager.isLoaded(background));
	}
}
