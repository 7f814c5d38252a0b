/*
 * Tests DataCenter against the Preferences that startGame sets up. Each test clears them and
 * writes the values its case needs before building a DataCenter. The cases cover spending money,
 * the two-day sale cycle, achievement thresholds, one-time rewards, the free coin timer, the daily
 * bonus and what save writes back.
 */
package com.doodlemobile.selvaria.HundredRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataCenterTest extends HeadlessTest {
	private static final long HOUR = 60 * 60 * 1000L;
	private Preferences prefs;

	@BeforeClass
	public static void start() {
		startGame();
	}

	@Before
	public void clear() {
		prefs = Escape.dataCenter.preferences;
		prefs.clear();
		prefs.flush();
	}

	@Test
	public void useMoneySpendsOnlyWhatTheBalanceHolds() {
		prefs.putInteger("Money", 10);
		DataCenter data = new DataCenter();
		// 11 exceeds the 10 held, so the call fails and leaves the balance. 4 then 6 spend it to
		// exactly 0, which is also stored, and after that even 1 is refused.
		assertFalse(data.useMoney(11));
		assertEquals(10, data.getMoney());
		assertTrue(data.useMoney(4));
		assertTrue(data.useMoney(6));
		assertEquals(0, data.getMoney());
		assertEquals(0, prefs.getInteger("Money"));
		assertFalse(data.useMoney(1));
	}

	@Test
	public void checkSaleIsOnForTheFirstDayOfEachTwoDayCycle() {
		assertTrue(new DataCenter().checkSale());
		assertTrue(prefs.getLong("SpecialTime") > 0);
		long now = System.currentTimeMillis();
		// Hours since the cycle start, in a 48-hour cycle whose first 24 hours are on sale. 23 is
		// on; 25, 30 and 47 are off; 49 is 1 hour into the next cycle and on; -1, a start in the
		// future, is off.
		long[] hoursAgo = { 23, 25, 30, 47, 49, -1 };
		boolean[] sale = { true, false, false, false, true, false };
		for (int i = 0; i < hoursAgo.length; i++) {
			prefs.putLong("SpecialTime", now - hoursAgo[i] * HOUR);
			DataCenter data = new DataCenter();
			assertEquals(hoursAgo[i] + "h", sale[i], data.checkSale());
			// second is the time into the cycle in seconds, to within 5. For 49 hours, (49+48)%48
			// = 1 hour, or 3600; for -1, 47 hours, or 169200.
			assertEquals(hoursAgo[i] + "h", ((hoursAgo[i] + 48) % 48) * 3600, data.second, 5);
		}
	}

	@Test
	public void checkAchievementWinsEachRewardAtItsThreshold() {
		// Each value sits on a threshold. A TotalTime of 30*60 wins Play30Min and Play5Min but not
		// Play1Hour. 10 hints win Buy10Hint and Buy1Hint but not Buy20Hint. 4 little games plus
		// playLittleGame make 5. Three unlock flags win Buy3Game but not Buy5Game.
		prefs.putFloat("TotalTime", 30 * 60);
		prefs.putInteger("BuyHintNum", 10);
		prefs.putInteger("PlayLittleGame", 4);
		prefs.putInteger("BuyAllHintStage", 1);
		prefs.putInteger("BoomUnlock", 1);
		prefs.putInteger("FlipUnlock", 1);
		prefs.putInteger("LineGameUnlock", 1);
		DataCenter data = new DataCenter();
		data.playLittleGame();
		data.checkAchievement();
		assertEquals(new HashSet<String>(Arrays.asList("Play30Min", "Play5Min", "Buy10Hint", "Buy1Hint",
				"PlayLittleGame5Times", "Buy3Hints1Level", "Buy3Game", "Buy1Game")),
				new HashSet<String>(Arrays.asList(data.newAchievementList.toArray(String.class))));
		data.checkAchievement();
		assertEquals(8, data.newAchievementList.size);
		assertEquals(1, prefs.getInteger("Play30Min"));
		assertEquals(0, prefs.getInteger("Play1Hour"));
		assertEquals(0, prefs.getInteger("Buy20Hint"));
		assertEquals(0, prefs.getInteger("Buy5Game"));
	}

	@Test
	public void getRewardPaysTheConfiguredCoinsOnceForAWonAchievement() {
		DataCenter data = new DataCenter();
		int reward = Integer.parseInt(Escape.gameProperties.getProperty("Play5Min"));
		// Nothing is paid before the achievement is won. Winning twice lists it once, and the
		// first getReward pays the configured coins into money and preferences. Neither a second
		// collect nor a new win pays again.
		assertEquals(0, data.getReward("Play5Min"));
		data.winReward("Play5Min");
		data.winReward("Play5Min");
		assertEquals(1, data.newAchievementList.size);
		assertEquals(reward, data.getReward("Play5Min"));
		assertEquals(reward, data.getMoney());
		assertEquals(reward, prefs.getInteger("Money"));
		assertEquals(0, data.getReward("Play5Min"));
		data.winReward("Play5Min");
		assertEquals(0, data.getReward("Play5Min"));
		assertEquals(reward, data.getMoney());
	}

	@Test
	public void freeCoinComesBackEightHoursAfterItWasTaken() {
		DataCenter data = new DataCenter();
		// With no time stored, the first run grants the coin and stamps the time now. 7 hours
		// after a taken coin it stays off; 9 hours after, it is back.
		data.freeCoinTask.run();
		assertTrue(prefs.getBoolean("FreeCoin"));
		assertEquals(System.currentTimeMillis(), prefs.getLong("FreeCoinTime"), 5000);
		prefs.putBoolean("FreeCoin", false);
		prefs.putLong("FreeCoinTime", System.currentTimeMillis() - 7 * HOUR);
		data.freeCoinTask.run();
		assertFalse(prefs.getBoolean("FreeCoin"));
		prefs.putLong("FreeCoinTime", System.currentTimeMillis() - 9 * HOUR);
		data.freeCoinTask.run();
		assertTrue(prefs.getBoolean("FreeCoin"));
	}

	@Test
	public void getDailyBonusGivesTheDayOnceThenMinusOne() {
		// Day 3 is paid once, which sets GetDailyBonus3Days and clears HaveDailyBonus. After that,
		// this object and a new one both give -1.
		prefs.putInteger("DailyBonus", 3);
		DataCenter data = new DataCenter();
		assertTrue(data.isHaveDailyBonus());
		assertEquals(3, data.getDailyBonus());
		assertEquals(1, prefs.getInteger("GetDailyBonus3Days"));
		assertFalse(prefs.getBoolean("HaveDailyBonus"));
		assertFalse(data.isHaveDailyBonus());
		assertEquals(-1, data.getDailyBonus());
		assertEquals(-1, new DataCenter().getDailyBonus());
	}

	@Test
	public void saveStoresTheRunningTotalsAndOnlyARaisedMaximum() {
		prefs.putFloat("TotalTime", 100);
		prefs.putFloat("MaxTime", 5);
		prefs.putInteger("Money", 7);
		prefs.putInteger("BuyHintNum", 2);
		DataCenter data = new DataCenter();
		data.update(1.5f);
		data.update(0.6f);
		data.getDailyBonus();
		// Clearing first shows that save writes from the object's own fields. Saved times count
		// whole seconds: 1.5 + 0.6 = 2.1 s gives 102, and MaxTime is left out since 2 does not
		// beat 5. After 6.5 s in all, 106 and a maximum of 6 are written.
		prefs.clear();
		data.save();
		assertEquals(102, prefs.getFloat("TotalTime"), 0);
		assertFalse(prefs.contains("MaxTime"));
		assertEquals(7, prefs.getInteger("Money"));
		assertEquals(2, prefs.getInteger("BuyHintNum"));
		assertFalse(prefs.getBoolean("HaveDailyBonus", true));
		assertEquals(System.currentTimeMillis(), prefs.getLong("LastPlayDay"), 5000);
		for (int i = 0; i < 4; i++)
			data.update(1.1f);
		data.save();
		assertEquals(6, prefs.getFloat("MaxTime"), 0);
		assertEquals(106, prefs.getFloat("TotalTime"), 0);
	}
}
