/*
 * Keeps the player's persisted progress in three libGDX Preferences stores, mostly "Achievement":
 * spendable coins, lifetime game coins, bought hints, play time, the daily-bonus streak, a
 * flash-sale window and achievement states. Most setters write the new value and flush at once.
 * The constructor loads the stored values, then runs calcDay to adjust the streak from a platform
 * server time, then stamps LastPlayDay. update takes frame deltas and acts once per whole second:
 * it may run freeCoinTask, then calls checkSale and checkAchievement. Achievements pass through
 * winReward, which marks a key 1 and queues it in newAchievementList; getReward pays the key's
 * coin value and marks it 2.
 */
package com.doodlemobile.selvaria.HundredRooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;

import java.util.Calendar;
import java.util.Date;

public class DataCenter {
	private final String TOTAL_TIME = "TotalTime";
	private final String MAX_TIME = "MaxTime";
	private final String LAST_PLAY_DAY = "LastPlayDay";
	private final String MONEY = "Money";
	private float totalTime = 0;
	private float currentTime = 0;

	private int buyHintNum = 0;
	private int gameCoins = 0;
	private long specialTime;

	
	private final String MAX_PLAY_DAY = "MaxPlayDay";
	private final String PLAY_DAY = "PlayDay";
	private final String DAILY_BONUS = "DailyBonus";
	private final String HAVE_DAILY_BONUS = "HaveDailyBonus";
	private boolean HaveDailyBonus = false;
	private int coin = 0;
	private float maxPlayTime = 0;
	private int maxPlayDay;
	private int PlayDay;
	private int dailyBonus;
	private long lastPlayDay;
	public Array<String> newAchievementList = new Array<String>();
	/**
	 * sellDuring is two days in seconds (172800) and sellTime is one day (86400); checkSale counts
	 * the first sellTime seconds of each sellDuring cycle as on sale.
	 */
	public int sellDuring = 60 * 60 * 24 * 2;
	public int sellTime = 60 * 60 * 24;
	/**
	 * Offset in seconds within the current sale cycle, written by checkSale.
	 */
	public long second = 0;
	public boolean sale = false;
	public long timeOffset = 0;
	/**
	 * On the first run this stores FreeCoin=true together with the current time as FreeCoinTime.
	 * Later runs set FreeCoin back to true once more than eight hours (28,800,000 ms) have passed
	 * since FreeCoinTime. It reads the preferences field, so it must not run before the
	 * constructor has assigned it.
	 */
	public Timer.Task freeCoinTask = new Timer.Task() {

		@Override
		public void run() {
			if (preferences.contains("FreeCoin")) {
				long last = preferences.getLong("FreeCoinTime");
				long current = System.currentTimeMillis();
				timeOffset = 0;
				long delta = current - last;
				long during = 1000 * 60 * 60 * 8;
				if (delta > during) {
					preferences.putBoolean("FreeCoin", true);
					preferences.flush();
				}
			} else {
				long serverTime = System.currentTimeMillis();
				preferences.putBoolean("FreeCoin", true);
				preferences.putLong("FreeCoinTime", serverTime);
				preferences.flush();
			}
		}
	};
	public Preferences visited, hints, preferences;
	/**
	 * Collects frame deltas until a whole second is available for update.
	 */
	float timeBuf = 0;
	int freeCoinTimer = 0;
	int freeCoinSum = 0;
	/**
	 * Loaded only by playLittleGame(), so it stays 0 until that method runs; checkAchievement
	 * compares it with exact counts.
	 */
	int playLittleGame;

	/**
	 * Order matters here: preferences must be assigned before anything is read from it, and
	 * calcDay must read the old LastPlayDay before the constructor overwrites it with the current
	 * time.
	 */
	public DataCenter() {
		visited = Gdx.app.getPreferences("Visit");
		hints = Gdx.app.getPreferences("Hints");
		visited.putBoolean("Stage1", true);
		visited.flush();
		preferences = Gdx.app.getPreferences("Achievement");
		totalTime = preferences.getFloat(TOTAL_TIME, 0);
		currentTime = 0;
		maxPlayTime = preferences.getFloat(MAX_TIME, 0);
		specialTime = preferences.getLong("SpecialTime",0);
		maxPlayDay = preferences.getInteger(MAX_PLAY_DAY,0);
		// On a fresh install PlayDay starts at 1, dailyBonus at 1 and HaveDailyBonus at true.
		PlayDay = preferences.getInteger(PLAY_DAY, 1);
		coin = preferences.getInteger(MONEY, 0);
		HaveDailyBonus = preferences.getBoolean(HAVE_DAILY_BONUS, true);
		dailyBonus = preferences.getInteger(DAILY_BONUS, 1);
		buyHintNum = preferences.getInteger("BuyHintNum", 0);
		gameCoins = preferences.getInteger("GameCoins", 0);
		
		calcDay();

		// This is a put without a flush; the value reaches storage on the next flush of
		// preferences, such as a coin change or save.
		preferences.putLong(LAST_PLAY_DAY, TimeUtils.millis());
		initTimer();
	}

	/**
	 * gameCoins is a lifetime total kept apart from the spendable balance, and buyMoney adds the
	 * same amount to that balance. The checks are strict: 501 earns Earn500Coins, but 500 does
	 * not. Repeats are harmless because winReward only acts on unearned keys.
	 */
	public void winGameCoins(int money) {
		gameCoins += money;
		preferences.putInteger("GameCoins", gameCoins);
		preferences.flush();
		buyMoney(money);
		if (gameCoins > 500)
			winReward("Earn500Coins");
		if (gameCoins > 1000)
			winReward("Earn1000Coins");
	}

	public void addBuyHintNum() {
		buyHintNum++;
		preferences.putInteger("BuyHintNum", buyHintNum);
		preferences.flush();
	}
	/**
	 * Same as the one-step version, but adds num in one write.
	 */
	public void addBuyHintNum(int num) {
		buyHintNum+=num;
		preferences.putInteger("BuyHintNum", buyHintNum);
		preferences.flush();
	}

	@SuppressWarnings("deprecation")
	private void initTimer() {

	}

	/**
	 * The first call stores the current time as the SpecialTime anchor. For example, 50 hours
	 * after the anchor sec=180000, and (172800+180000)%172800=7200, which is below 86400, so there
	 * is a sale. At 30 hours the result is 108000, so there is no sale. Adding sellDuring keeps
	 * the remainder non-negative when the clock is up to two days behind the anchor.
	 */
	public boolean checkSale() {
		long serverTime = System.currentTimeMillis();
		long currentTime = serverTime;
		Date now = new Date(currentTime);
		if (specialTime == 0) {
			specialTime = serverTime;
			preferences.putLong("SpecialTime", specialTime);
			preferences.flush();
		}
		Date last= new Date(specialTime);
		long sec = getSecBetween(last, now);
		second = (sellDuring + sec) % sellDuring;
		if (second < sellTime) {
			sale = true;
		} else
			sale = false;
		return sale;
	}

	public int getPlayDay() {
		return PlayDay;
	}

	public void setHaveDailyBonus(boolean haveDailyBonus) {
		this.HaveDailyBonus = haveDailyBonus;
		preferences.putBoolean(HAVE_DAILY_BONUS, haveDailyBonus);
		preferences.flush();
	}

	/**
	 * Returns the streak day and clears HaveDailyBonus, so a second call before the flag is set
	 * again returns -1. Days 3, 5 and 7 also grant achievements.
	 */
	public int getDailyBonus() {
		int dailyBonusNum;
		if (HaveDailyBonus) {
			dailyBonusNum = getDailyBonusNum();
			if(dailyBonusNum==3)
				winReward("GetDailyBonus3Days");
			else if(dailyBonusNum==5)
				winReward("GetDailyBonus5Days");
			else if(dailyBonusNum==7)
				winReward("GetDailyBonus7Days");
			setHaveDailyBonus(false);
		} else
			dailyBonusNum = -1;

		return dailyBonusNum;
	}

	/**
	 * Uses the platform's login day when a platform exists. Otherwise it uses the stored
	 * dailyBonus, with -1 mapped to 1.
	 */
	public int getDailyBonusNum() {
		return IPlatform.platform != null ? IPlatform.platform.getLoginDay()
				: (dailyBonus != -1 ? dailyBonus : 1);
	}

	public boolean isHaveDailyBonus() {
		// Reads the HaveDailyBonus field, which getDailyBonus clears when the bonus is claimed.
		return HaveDailyBonus;
	}

	public int getMoney() {
		return coin;
	}

	/**
	 * Deducts only when the balance covers the amount; spending exactly the balance leaves 0.
	 * Otherwise it returns false and changes nothing.
	 */
	public boolean useMoney(int money) {
		if (money <= coin) {
			coin -= money;
			preferences.putInteger(MONEY, coin);
			preferences.flush();
			return true;
		} else
			return false;
	}

	/**
	 * Plays the coin sound through Escape.game unless the amount is 0, then adds to the balance
	 * and persists it. It returns true in every case.
	 */
	public boolean buyMoney(int money) {
		if(money!=0)Escape.game.uiMoney.play(SoundActor.SoundVol);
		coin += money;
		preferences.putInteger(MONEY, coin);
		preferences.flush();

		return true;
	}

	public void setDailyBonus(int dailyBonus) {
		this.dailyBonus = dailyBonus;
		preferences.putInteger(DAILY_BONUS, dailyBonus);
		preferences.flush();
	}

	/**
	 * Reads the last play time from preferences, or asks IPlatform.getTime when none is stored.
	 * With a platform, the server-time callback compares calendar days. A gap of exactly one day
	 * advances PlayDay through 1..7: from 7 it goes to 8, then (8-1)%7+1=1. A larger gap resets
	 * PlayDay to 1. The same day leaves the streak as it is. Any gap of a day or more sets
	 * HaveDailyBonus, and maxPlayDay keeps the highest PlayDay seen.
	 */
	@SuppressWarnings("deprecation")
	public void calcDay() {

		try {
			if (preferences.contains(LAST_PLAY_DAY))
				lastPlayDay = preferences.getLong(LAST_PLAY_DAY);
			else {
				IPlatform.getTime(new IPlatform.onGetTime() {
					@Override
					public void onGetTime(long serverTime) {
						if (serverTime == -1) {
							return;
						}
						lastPlayDay = serverTime;
					}
				});
			}
		} catch (Exception e) {
			// Falls back to the epoch, so any real server date is many days later and resets the
			// streak.
			lastPlayDay = 0;
		}
		// Final copy, so the server-time callback below can capture it.
		final Date lastDay = new Date(lastPlayDay);

		if (IPlatform.platform != null)
			IPlatform.platform.getServerTime(new IPlatform.onGetTime() {
				@Override
				public void onGetTime(long serverTime) {
					if (serverTime == -1) {
						return;
					}
					Date nowDay = new Date(serverTime);
					long dayBetween = getDaysBetween(lastDay, nowDay);
					if (dayBetween == 1) {
						HaveDailyBonus = true;
						PlayDay++;
						PlayDay=(PlayDay-1)%7+1;
					} else if (dayBetween > 1) {
						HaveDailyBonus = true;
						PlayDay = 1;
					}
					if (PlayDay > maxPlayDay)
						maxPlayDay = PlayDay;
					preferences.putInteger(PLAY_DAY, PlayDay);
					preferences.putInteger(MAX_PLAY_DAY, maxPlayDay);
					preferences.flush();
				}
			});
	}

	/**
	 * Acts only on state 0, meaning unearned. It logs a Flurry event when one is available, queues
	 * the key and stores 1. States 1 (earned, unclaimed) and 2 (claimed) are left alone, which is
	 * why checkAchievement can call this every second without adding duplicates.
	 */
	public void winReward(String key) {
		if (preferences.getInteger(key, 0) == 0) {
			int i = preferences.getInteger(key, 0);
			if (i == 0) {
				if(Flurry.flurry!=null)
					Flurry.flurry.onEvent("achievement", "achievement-finish", key);
				newAchievementList.add(key);
				preferences.putInteger(key, 1);
				preferences.flush();
			}
		}
	}

	/**
	 * Pays only from state 1, using the coin amount parsed from Escape.gameProperties under the
	 * same key, then stores 2 so a second call returns 0. A property value that is not an integer
	 * throws NumberFormatException.
	 */
	public int getReward(String key) {
		if (preferences.getInteger(key, 0) == 1) {
			buyMoney(Integer.parseInt(Escape.gameProperties.getProperty(key)));
			preferences.putInteger(key, 2);
			preferences.flush();
			return Integer.parseInt(Escape.gameProperties.getProperty(key));
		} else
			return 0;
	}

	/**
	 * 时间差 类型为秒
	 */
	public static long getSecBetween(Date startDate, Date endDate) {
		// Milliseconds are zeroed on both sides, so the result is whole seconds; it is negative
		// when endDate precedes startDate.
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.MILLISECOND, 0);
		return (toCalendar.getTime().getTime() - fromCalendar.getTime()
				.getTime()) / 1000;
	}

	/**
	 * 时间差 类型为天
	 */
	public static long getDaysBetween(Date startDate, Date endDate) {

		// Both dates are truncated to local midnight, so 23:59 to 00:01 on the next day counts as
		// 1 day.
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

		return (toCalendar.getTime().getTime() - fromCalendar.getTime()
				.getTime()) / (1000 * 60 * 60 * 24);
	}

	/*
	 * 数据保存
	 */
	public void save() {
		// Runs calcDay again and writes the in-memory values. LastPlayDay is updated only in the
		// callback, and only when the time is valid (not -1).
		calcDay();
		preferences.putInteger("BuyHintNum", buyHintNum);
		preferences.putInteger(MONEY, coin);
		visited.flush();
		hints.flush();
		preferences.putFloat(TOTAL_TIME, totalTime);
		if (currentTime > maxPlayTime)
			preferences.putFloat(MAX_TIME, currentTime);
		preferences.putBoolean(HAVE_DAILY_BONUS, HaveDailyBonus);
		preferences.flush();
		
		IPlatform.getTime(new IPlatform.onGetTime() {

			@Override
			public void onGetTime(long currentTime) {
				if (currentTime != -1) {
					preferences.putLong(LAST_PLAY_DAY, currentTime);
					preferences.flush();
				}
			}
		});

	}

	/**
	 * @return 游戏时间
	 */
	public float getTime() {
		// Reads the stored value rather than the totalTime field, so it reflects the last write of
		// TotalTime.
		return preferences.getFloat(TOTAL_TIME, 0);
	}

	/**
	 * Play-time limits are in seconds: 18000, 7200, 3600, 1800 and 300. The hint and purchase
	 * limits use >=, while the mini-game count must match exactly. gameBuy adds up the ten stored
	 * unlock values.
	 */
	public void checkAchievement() {

		if (totalTime >= 60 * 60 * 5)
			winReward("Play5Hours");
		if (totalTime >= 60 * 60 * 2)
			winReward("Play2Hours");
		if (totalTime >= 60 * 60)
			winReward("Play1Hour");
		if (totalTime >= 60 * 30)
			winReward("Play30Min");
		if (totalTime >= 60 * 5)
			winReward("Play5Min");

		if (buyHintNum >= 50)
			winReward("Buy50Hint");
		if (buyHintNum >= 20)
			winReward("Buy20Hint");
		if (buyHintNum >= 10)
			winReward("Buy10Hint");
		if (buyHintNum >= 1)
			winReward("Buy1Hint");

		if (playLittleGame == 50)
			winReward("PlayLittleGame50Times");
		if (playLittleGame == 20)
			winReward("PlayLittleGame20Times");
		if (playLittleGame == 10)
			winReward("PlayLittleGame10Times");
		if (playLittleGame == 5)
			winReward("PlayLittleGame5Times");

		if(preferences.getInteger("BuyAllHintStage")>=3)
			winReward("Buy3Hints3Level");
		if(preferences.getInteger("BuyAllHintStage")>=1)
			winReward("Buy3Hints1Level");
		

		int gameBuy=preferences.getInteger("BoomUnlock",0)+
		preferences.getInteger("EliminationUnlock",0)+
		preferences.getInteger("FlappyBirdUnlock",0)+
		preferences.getInteger("FlipUnlock",0)+
		preferences.getInteger("Game2048Unlock",0)+
		preferences.getInteger("HexfrvrUnlock",0)+
		preferences.getInteger("HouseUnlock",0)+
		preferences.getInteger("KrakoutUnlock",0)+
		preferences.getInteger("NumGameUnlock",0)+
		preferences.getInteger("LineGameUnlock",0);
		
		if(gameBuy >=10)
			winReward("Buy10Game");
		if(gameBuy >=5)
			winReward("Buy5Game");
		if(gameBuy >=3)
			winReward("Buy3Game");
		if(gameBuy >=1)
			winReward("Buy1Game");
		
	}

	/**
	 * Counts at most one second per call, and only once timeBuf passes 1. With a delta of 2.5, the
	 * first call ticks and leaves 1.5, and the next call ticks again.
	 */
	public void update(float delta) {
		timeBuf += delta;
		if (timeBuf > 1) {
			totalTime++;
			currentTime++;
			timeBuf--;
			freeCoinTimer++;

			if (freeCoinTimer > freeCoinSum) {
				freeCoinTimer -= freeCoinSum;
				freeCoinTask.run();
			}
			// 检测2天闪售
			checkSale();
			// 检测成就
			checkAchievement();
		}
	}

	/**
	 * Reloads the count from storage before incrementing it, so the field matches storage.
	 */
	public void playLittleGame() {
		playLittleGame = preferences.getInteger("PlayLittleGame", 0);
		playLittleGame++;
		preferences.putInteger("PlayLittleGame", playLittleGame);
		preferences.flush();
	}

	/**
	 * Writes through the shared Escape.dataCenter rather than this instance, storing HaveAd=false.
	 */
	public void adFree() {
		Escape.dataCenter.preferences.putBoolean("HaveAd", false);
		Escape.dataCenter.preferences.flush();
	}
	
}
