/*
 * Builds the title screen from the "start.tmx" map, wires up its daily bonus, settings and
 * more-game buttons, and keeps a sale countdown label current. The constructor loads the map and
 * UI and runs the entry animation. It then adds the daily bonus and settings groups to the stage
 * before attaching the listeners that open them. render adds up frame time and runs the countdown
 * task every half second. show and hide flip a shared flag that a repeating action on the static
 * music actor polls to start or stop playback, and nextStage fades the stage out before handing
 * off to the loading screen for Select.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.DailyBonus;
import com.doodlemobile.selvaria.HundredRooms.Objects.SettingGroup;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Start extends BaseStage {

	public Start() {
		mapFile = "start.tmx";
		load(mapFile, null);
		StageFunction.initUI(this);
		// Clears actions already on both layers so the entry animation queued next starts from a
		// clean state.
		allGameObject.clearActions();
		allUIObject.clearActions();

		startAnimation();
		dailyBonus = Escape.game.getDailyBonusGroup();
		settingGroup = new SettingGroup();
		dailyBonus.setVisible(false);
		stage.addActor(dailyBonus);
		stage.addActor(settingGroup);
		settingGroup.act(0);
		settingGroup.setVisible(false);

		// Each button gets two listeners: the shared click animation, and a handler that does the
		// actual work.
		setActorListener("DailyBonusButton",
				Animation.ButtonAnimation.ClickAnimation());
		setActorListener("DailyBonusButton", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dailyBonus.open();
			}

		});

		setActorListener("Setting", Animation.ButtonAnimation.ClickAnimation());
		setActorListener("Setting", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				settingGroup.setVisible(true);
				settingGroup.open();
				// Adding the group to allUIObject moves it out of the stage root, where the
				// constructor first placed it.
				allUIObject.addActor(settingGroup);
			}

		});

		AnimationActor ani = (AnimationActor) findActor("CrystalBall");
		ani.play();
		music.music = Escape.game.music;
		stage.addActor(music);

		// The notice defaults to visible. The first More Game click stores false and flushes it,
		// so the notice stays hidden on later launches.
		findActor("MoreGameNotice").setVisible(
				Escape.dataCenter.preferences.getBoolean("NotClickMoreGame",
						true));
		findActor("MoreGame").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				findActor("MoreGameNotice").setVisible(false);
				Escape.dataCenter.preferences.putBoolean("NotClickMoreGame",
						false);
				Escape.dataCenter.preferences.flush();
			}
		});
	}

	/**
	 * Seconds accumulated since the countdown task last ran, consumed by render.
	 */
	float t = 0;
	/**
	 * True until the delayed full-screen ad action has run, so the ad appears only on the first
	 * show.
	 */
	boolean first = true;

	public void startAnimation() {
		// The obj layer starts 900 units down and slides up by 900 in 0.7 s, ending at y = 0. The
		// Delay layer is made transparent and fades in over 0.4 s only after that slide.
		float delta = 900;
		findActor("obj").setPosition(0, -delta);
		findActor("obj").addAction(Actions.sequence(Actions.moveBy(0, delta, 0.7f)));
		findActor("Delay")
				.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(0.7f), Actions.fadeIn(0.4f)));

		final Label sellLabel = (Label) findActor("SellLabel");
		final Label dbLabel = (Label) findActor("DBLabel");
		// The sale button starts grey and untouchable until the first task run decides its state.
		findActor("SpecialSellButton").setColor(Color.GRAY);
		findActor("SpecialSellButton").setTouchable(Touchable.disabled);
		// Each run re-reads the sale flag. During a sale it counts down to sellTime, otherwise to
		// sellDuring, both minus the current second count.
		daily = new Timer.Task() {
			Actor a = findActor("SpecialSellButton");

			@Override
			public void run() {
				boolean sale = Escape.dataCenter.sale;
				long t = Escape.dataCenter.second;
				int remain;
				if (sale == true) {
					remain = Escape.dataCenter.sellTime - (int) t;
					sellLabel.setColor(Color.RED);
					a.setColor(Color.WHITE);
					a.setTouchable(Touchable.enabled);
					sellLabel.setVisible(true);
					a.setVisible(true);
				} else {
					remain = Escape.dataCenter.sellDuring - (int) t;
					sellLabel.setColor(Color.WHITE);
					a.setColor(Color.GRAY);
					a.setTouchable(Touchable.disabled);
					sellLabel.setVisible(false);
					a.setVisible(false);
				}
				// The SpecialBuy preference hides the label and button even while a sale is on.
				if (!Escape.dataCenter.preferences.getBoolean("SpecialBuy", true)) {
					sellLabel.setVisible(false);
					a.setVisible(false);
				}
				// If the platform call throws, day stays 0 and the day label is cleared.
				int day = 0;
				try {
					day = IPlatform.platform.getLoginGet();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Splits the remaining seconds into h:m:s. For example, 3725 gives 1 hour, leaving
				// 125, then 2 minutes and 5 seconds, shown as 01:02:05.
				int hour = remain / (60 * 60);
				remain = remain % (60 * 60);
				int min = remain / (60);
				remain = remain % (60);
				sellLabel.setText(String.format("%02d", hour) + ":" + String.format("%02d", min) + ":"
						+ String.format("%02d", remain));

				if (day > 0) {
					dbLabel.setText("Day" + day);
				} else {
					dbLabel.setText("");
				}
			}
		};
	}
	/**
	 * Assigned by startAnimation, which the constructor calls, so it is set before render runs.
	 */
	Runnable daily;

	@Override
	public void render(float delta) {
		super.render(delta);
		// Subtracting 0.5 keeps the leftover: a 0.6 s frame leaves 0.1 s toward the next tick. At
		// most one run happens per frame.
		t += delta;
		if (t >= 0.5) {
			daily.run();
			t -= 0.5;
		}
	}

	/**
	 * Polled by the music action set up in show; true while the screen is hidden.
	 */
	private boolean hide = false;

	@Override
	protected void backAction() {
		Escape.game.goBack();
	}

	@Override
	public void nextStage() {
		// Input is detached first so no taps reach the stage during the fade.
		YcGame.game.removeInputProcessor(stage);

		final Actor all = stage.getRoot();
		all.setOrigin(stage.getCamera().position.x, stage.getCamera().position.y);
		// Select is loaded only after the 0.4 s fade ends, because the run action follows it in
		// the sequence.
		stage.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.4f)),
					Actions.run(new Runnable() {

				@Override
				public void run() {
					Escape.game.getLoadingScreen().load(Select.class);
				}
			})));
		
	}

	/**
	 * Static, so every Start instance shares one music actor, which dispose stops and releases.
	 */
	static public SoundActor music = new SoundActor();
	DailyBonus dailyBonus;
	SettingGroup settingGroup;

	@Override
	public void show() {
		hide = false;
		super.show();

		// The ad runs 0.3 s after the first show. The check on first inside the action stops a
		// second queued action from showing it again.
		if (first) {
			stage.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Timer.Task() {

				@Override
				public void run() {
					if (IPlatform.platform != null && first) {
						IPlatform.platform.showFullAd();
					}

					first = false;
				}
			})));
		}

		try {
			if (IPlatform.platform != null) {
				// The daily bonus opens only when the server time request succeeds (-1 means
				// failure) and the data center reports a bonus is due. Exceptions from the request
				// are ignored.
				IPlatform.platform.getServerTime(new IPlatform.onGetTime() {
					@Override
					public void onGetTime(long milliseconds) {
						if (milliseconds != -1) {
							if (Escape.dataCenter.isHaveDailyBonus()) {
								dailyBonus.open();
							}
						}
					}
				});
			}
		} catch (Exception e) {
		}

		// With ads, the banner actor is handed to the platform. When ad-free, four actors shift
		// down by its height and it collapses to zero height.
		final Actor a = findActor("Advertisement");
		if (IPlatform.platform != null) {
			if (!IPlatform.platform.isAdFree())
				stage.addAction(Actions.run(new Runnable() {

					@Override
					public void run() {
						IPlatform.platform.showFeatureView(a);
					}
				}));
			else {
				// Without ads, move the buttons down into the freed banner space
				Actor actors[] = { findActor("DailyBonusButton"), findActor("SpecialSellButton"),
						findActor("SellLabel"), findActor("DBLabel") };
				for (Actor b : actors) {
					b.setPosition(b.getX(), b.getY() - a.getHeight());
				}
				a.setSize(a.getWidth(), 0);
			}
		}
		// Clearing first stops repeated show calls from stacking loops. Every 0.5 s the loop stops
		// the music while hidden, or restarts it if the screen is shown and nothing is playing.
		music.clearActions();
		music.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {

			@Override
			public void run() {
				if (hide) {
					music.stop();
				}
				if (!hide && !music.music.isPlaying()) {
					music.play();
				}
			}
		}))));
	}

	@Override
	public void hide() {
		hide = true;
		// Stops the music at once rather than waiting up to 0.5 s for the polling loop.
		music.stop();
		super.hide();

		if (IPlatform.platform != null) {
			IPlatform.platform.hideFeatureView();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		music.stop();
		music.clear();
		music.dispose();
	}
}
