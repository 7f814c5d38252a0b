/*
 * Shows a seven-day login reward dialog: the player previews each day's picture and coin amount
 * and claims the current day's reward. The constructor wires named children from the
 * "dailyBonusGroup" layout, and `open` picks the starting day from the data center and plays the
 * show animation. Tapping a day tab only moves the shared `day` field, and `updateImage` redraws
 * the picture, the amount and the day markers from it. Every frame, `act` enables the claim button
 * only on the page of the current bonus day. The claim handler checks server time, grants coins
 * through `claim` and closes the dialog.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class DailyBonus extends Group {

	/**
	 * The seven day tabs in layout order, so index i is the tab for day i+1; a tab is shown as
	 * selected through its colour.
	 */
	Array<Actor> Days = new Array<Actor>();
	Image main;
	Label num;
	/**
	 * The 1-based day whose page is on screen. It must stay within 1..7 because `updateImage`
	 * reads `textureRegions[day - 1]`.
	 */
	int day = Escape.dataCenter.getDailyBonusNum();
	
	/**
	 * One picture per day, indexed by day-1, so the seven entries line up with the seven tabs.
	 */
	TextureRegionDrawable[] textureRegions = {
			new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(),"LittleGameBonus2")),
			new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(),"_Day2")),
			new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(),"_Day3")),
			new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(),"_Day4")),
			new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(),"_Day5")),
			new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(),"_Day6")),
			new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(),"LittleGameBonus3"))
	
	};
	
	public DailyBonus() {
		// Fixed 480x800 bounds with the origin at the centre, so the show animation that starts
		// from scale 0 grows out of the middle of the screen.
		setBounds(0, 0, 480, 800);
		setOrigin(240, 400);
		
		TmxGroup.addToGroup(this,"dailyBonusGroup");
		
		// Looks up DBDay1..DBDay7 by name, so the layout must contain all seven.
		for (int i = 0;i < 7;i++) {
			Days.add(findActor("DBDay"+(i+1)));
		}
		
		findActor("DBClaim").addListener(Animation.ButtonAnimation.ClickAnimation());
		findActor("DBClaim").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Without a platform the claim click does nothing.
				if (IPlatform.platform == null) return;
				final IPlatform platform = IPlatform.platform;
				platform.getServerTime(new IPlatform.onGetTime() {
					public void onGetTime(long time) {
						// A time of -1 means the server time could not be fetched, which shows the
						// network message instead of claiming.
						if (time != -1)
						{
							// refresh
							IPlatform.platform.refreshTime(time);							
							
							// The reward is granted only while the data center still reports it as
							// unclaimed; `claim` adds the coins before the platform bonus call,
							// the event log and the close.
							if (Escape.dataCenter.isHaveDailyBonus()) {
								DailyBonus.this.claim();
								IPlatform.platform.getBonus();
								if (Flurry.flurry!=null) Flurry.flurry.onEvent("daily bonus", "daily bonus");
								DailyBonus.this.close();
							}
						}
						else IPlatform.platform.showMessage("No network connected.", 1);
					}
				});

			}
		});
		
		// A marker m(i+1) is shown for every day before playDay, and playDay's own marker only
		// once its bonus is taken. With playDay 3 and the bonus unclaimed, m1 and m2 show and
		// m3..m7 stay hidden.
		final int playDay = Escape.dataCenter.getDailyBonusNum();
		
		for (int i = 0;i < 7;i++) {
			final int ind = i;
			// The selected tab is drawn white and the others use `Color.CLEAR`, which is fully
			// transparent.
			if (i == day-1) Days.get(i).setColor(Color.WHITE);
			else Days.get(i).setColor(Color.CLEAR);	
			findActor("m"+(i+1)).setVisible(i < playDay-1);
			if (i == playDay-1) findActor("m"+(i+1)).setVisible(!Escape.dataCenter.isHaveDailyBonus());

			// Tapping a tab only previews that day; `act` keeps the claim button disabled unless
			// that day is the current bonus day.
			Days.get(i).addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					Escape.game.uiSpecialClick.play(SoundActor.SoundVol);
					switchDay(ind);
				}
			});
		}
		
		findActor("DBClose").addListener(Animation.ButtonAnimation.ClickAnimation());
		findActor("DBClose").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		// Tapping the background outside the panel closes the dialog as well.
		findActor("background").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		main = (Image)findActor("DBMain");
		num = (Label)findActor("Number");
	}
	
	/**
	 * Takes a 0-based tab index, so the third tab passes 2 and shows day 3.
	 */
	public void switchDay(int dayIndex) {
		day = dayIndex + 1;
		updateImage();
	}
	
	private void updateImage() {
		main.clear();
		// A day of 0, which happens when no bonus day is recorded yet, is raised to 1 so the array
		// lookup stays in range.
		if(day <= 0) {
			day = 1;
		}
		main.setDrawable(textureRegions[day - 1]);
		
		// The marker day here comes from the platform login count and falls back to 1 if that call
		// throws, including when no platform is set.
		int playDay = 1;
		try
		{
			playDay = IPlatform.platform.getLoginGet();
		}
		catch (Exception e)
		{
		}
		
		// The amount shown is the game property whose key is the fixed prefix followed by the day
		// number, the same key `claim` parses.
		num.setText(Escape.gameProperties.getProperty("每日" + day)+" Coins");
		for (int i = 0;i < 7;i++) {
			if (i == day-1) Days.get(i).setColor(Color.WHITE);
			else Days.get(i).setColor(Color.CLEAR);
			findActor("m"+(i+1)).setVisible(i < playDay-1);
			if (i == playDay-1) findActor("m"+(i+1)).setVisible(!Escape.dataCenter.isHaveDailyBonus());
		}
	}
	
	public void claim() {
		// The data center's bonus day selects the property key; each case adds that amount to the
		// balance and plays the coin gain animation on this stage. A value outside 1..7 grants
		// nothing but still redraws.
		int dailyBonus = Escape.dataCenter.getDailyBonus();
		switch (dailyBonus) {
			case 1: 
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("每日1")));
				AddCoinGroup.gainCoin(Integer.parseInt(Escape.gameProperties.getProperty("每日1")), getStage());
				break;
			case 2:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("每日2")));
				AddCoinGroup.gainCoin(Integer.parseInt(Escape.gameProperties.getProperty("每日2")), getStage());
				break;
			case 3:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("每日3")));
				AddCoinGroup.gainCoin(Integer.parseInt(Escape.gameProperties.getProperty("每日3")), getStage());
				break;
			case 4:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("每日4")));
				AddCoinGroup.gainCoin(Integer.parseInt(Escape.gameProperties.getProperty("每日4")), getStage());
				break;
			case 5:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("每日5")));
				AddCoinGroup.gainCoin(Integer.parseInt(Escape.gameProperties.getProperty("每日5")), getStage());
				break;
			case 6:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("每日6")));
				AddCoinGroup.gainCoin(Integer.parseInt(Escape.gameProperties.getProperty("每日6")), getStage());
				break;
			case 7:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("每日7")));
				AddCoinGroup.gainCoin(Integer.parseInt(Escape.gameProperties.getProperty("每日7")), getStage());
				break;
		}
		updateImage();
	}
	
	public void open() {
		// A bonus count of 0 refreshes the platform time and shows day 1; otherwise the dialog
		// opens on the current bonus day.
		if (Escape.dataCenter.getDailyBonusNum()==0) {
			if (IPlatform.platform != null) IPlatform.platform.refreshTime();
			day = 1;
		}
		else day = Escape.dataCenter.getDailyBonusNum();
		// Starting from scale 0 keeps the dialog invisible until the show animation grows it.
		setScale(0f);
		updateImage();
		// Touch is disabled on the whole stage root while the show animation runs and enabled
		// again after it, so the group must be on a stage when these actions run.
		addAction(Actions.sequence(Actions.run(new Runnable() {
				@Override
				public void run() {
					getStage().getRoot().setTouchable(Touchable.disabled);
				}
			}),Animation.DialogAnimation.showDialog(), Actions.run(new Runnable() {
				@Override
				public void run() {
					getStage().getRoot().setTouchable(Touchable.enabled);
				}
			})));
	}
	
	public void close() {
		// Only plays the hide animation; the group stays in its parent, so `open` can show it
		// again.
		addAction(Animation.DialogAnimation.hideDialog());
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Checked every frame, so the claim button follows both tab switches and a completed claim
		// without any further calls.
		if (Escape.dataCenter.isHaveDailyBonus() && Escape.dataCenter.getDailyBonusNum() == day) {
			findActor("DBClaim").setTouchable(Touchable.enabled);
			findActor("DBClaim").setColor(Color.WHITE);
		}
		else  {
			findActor("DBClaim").setTouchable(Touchable.disabled);
			findActor("DBClaim").setColor(Color.GRAY);
		}
	}
}
