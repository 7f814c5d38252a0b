/*
 * Builds the end-of-round dialog from the "GameOverGroup" layout and wires its buttons: PlayAgain
 * restarts and starts the game, Next advances to the next stage, Levels goes back, Money1 and
 * Money2 pay a one-time coin reward, and Key1 ticks its mark. readGame must run before any click,
 * since every game-bound handler reads the baseLittleGame it stores. It shows the score, saves a
 * new best, and unlocks Next and the rewards from score thresholds and saved preference flags.
 * open and close play the dialog's show and hide animations.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseLittleGame;

public class GameOverGroup extends Group {

	
	/**
	 * Set only by readGame; null until then, so the PlayAgain, Next, Money and Key handlers depend
	 * on readGame having run.
	 */
	private BaseLittleGame baseLittleGame;
	Group next;
	Label scoreLabel;
	Label label2;
	Actor mark1, mark2, mark3;
	/**
	 * Coin amounts read from game properties for the current game; reward1 pays through Money1 and
	 * reward2 through Money2.
	 */
	int reward1, reward2;	

	public GameOverGroup() {
		super();
		
		TmxGroup.addToGroup(this, "GameOverGroup");
		// Centers scaling on 240,400 so the open and close scale animations grow and shrink around
		// that point.
		setOrigin(240f, 400f);

		next = (Group) findActor("Next");
		scoreLabel = (Label) (findActor("BestScore"));
		label2 = (Label) findActor("BestScore2");
		next.addListener(Animation.ButtonAnimation.ClickAnimation());

		findActor("PlayAgain").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				((BaseLittleGame) baseLittleGame.restart()).start();

			}
		});
		findActor("PlayAgain").addListener(Animation.ButtonAnimation.ClickAnimation());

		next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Queues nextStage as a stage action, so it runs on the stage's next act rather
				// than inside this touch handler.
				baseLittleGame.stage.addAction(Actions.run(new Runnable() {
					@Override
					public void run() {
						baseLittleGame.nextStage();
					}
				}));
			}
		});

		mark1 = findActor("Mark1");
		mark2 = findActor("Mark2");
		mark3 = findActor("Mark3");

		findActor("Levels").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Escape.game.goBack();
			}
		});
		findActor("Levels").addListener(Animation.ButtonAnimation.ClickAnimation());

		findActor("Money1").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				AddCoinGroup.gainCoin(reward1, GameOverGroup.this.getStage());
				Escape.dataCenter.buyMoney(reward1);
				// Disabling the clicked button stops a second claim within the same dialog; the
				// UseReward1 flag below keeps it claimed the next time readGame runs.
				event.getListenerActor().setTouchable(Touchable.disabled);
				mark2.setVisible(true);

				final Label label = (Label) findActor("Reward2");
				Escape.dataCenter.preferences.putBoolean(baseLittleGame.GameName + "UseReward1", true);
				label.setText("+ " + reward1);

				// Pops the "+ amount" label: it fades in over 0.4s, holds 0.3s, rises 200 units
				// over 0.6s while fading out in 0.3s, then drops back 200 and hides, leaving it in
				// place for reuse.
				label.addAction(Actions.sequence(Actions.show(), Actions.alpha(0), Actions.fadeIn(0.4f),
						Actions.delay(0.3f), Actions.parallel(Actions.moveBy(0, 200, 0.6f, Interpolation.fade),
								Actions.fadeOut(0.3f)),
						Actions.moveBy(0, -200), Actions.hide()));
			}
		});

		findActor("Money2").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				AddCoinGroup.gainCoin(reward2, GameOverGroup.this.getStage());
				Escape.dataCenter.buyMoney(reward2);
				event.getListenerActor().setTouchable(Touchable.disabled);
				mark3.setVisible(true);

				final Label label = (Label) findActor("Reward3");
				Escape.dataCenter.preferences.putBoolean(baseLittleGame.GameName + "UseReward2", true);
				label.setText("+ " + reward2);

				label.addAction(Actions.sequence(Actions.show(), Actions.alpha(0), Actions.fadeIn(0.4f),
						Actions.delay(0.3f), Actions.parallel(Actions.moveBy(0, 200, 0.6f, Interpolation.fade),
								Actions.fadeOut(0.3f)),
						Actions.moveBy(0, -200), Actions.hide()));
			}
		});

		// Starts with Next dimmed and untouchable until a key condition unlocks it.
		pass(false);
		findActor("Key1").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mark1.setVisible(true);
				pass(true);
			}
		});
	}

	/**
	 * Either tints every child of Next white and makes it touchable, or tints them dark gray and
	 * makes it untouchable.
	 */
	private void pass(boolean pass) {

		Color tempColor;
		if (pass) {
			tempColor = Color.WHITE;
			next.setTouchable(Touchable.enabled);
		} else {
			tempColor = Color.DARK_GRAY;
			next.setTouchable(Touchable.disabled);
		}
		for (Actor actor : next.getChildren()) {
			actor.setColor(tempColor);
		}
	}

	public void readGame(BaseLittleGame baseLittleGame) {
		// Runs one act pass with zero elapsed time before the marks and labels are reset for this
		// game.
		act(0);
		mark1.setVisible(false);
		mark2.setVisible(false);
		mark3.setVisible(false);
		this.baseLittleGame = baseLittleGame;

		// Integer.parseInt throws NumberFormatException if either property is missing or not a
		// number.
		reward1 = Integer.parseInt(Escape.gameProperties.getProperty(baseLittleGame.GameName + "Reward2"));
		reward2 = Integer.parseInt(Escape.gameProperties.getProperty(baseLittleGame.GameName + "Reward3"));

		// When score beats the stored best, the new best is saved and flushed. The label still
		// shows the best read here: with best 50 and score 70, 70 is saved but "High Score:  50"
		// is shown.
		int best = Escape.dataCenter.preferences.getInteger(baseLittleGame.GameName + "Best", 0);

		if (baseLittleGame.score > best) {
			Escape.dataCenter.preferences.putInteger(baseLittleGame.GameName + "Best", baseLittleGame.score);
			Escape.dataCenter.preferences.flush();
		}

		scoreLabel.setText("Score: " + baseLittleGame.score);
		label2.setText("High Score:  " + best);

		pass(false);

		// Next unlocks when the game is marked forever or the player has a key; otherwise Key1 is
		// only dimmed.
		if (baseLittleGame.forever || baseLittleGame.haveKey) {
			findActor("Key1").setTouchable(Touchable.disabled);
			findActor("Key1").setColor(Color.WHITE);
			mark1.setVisible(true);
			pass(true);
		} else {
			findActor("Key1").setTouchable(Touchable.disabled);
			findActor("Key1").setColor(Color.DARK_GRAY);
		}

		// Strictly greater than: a score equal to level1 does not unlock Next.
		if (baseLittleGame.score > baseLittleGame.level1) {
			findActor("Key1").setTouchable(Touchable.disabled);
			findActor("Key1").setColor(Color.WHITE);
			mark1.setVisible(true);
			pass(true);
		}

		// Both reward buttons start disabled and dimmed; the checks below re-enable them case by
		// case.
		findActor("Money1").setTouchable(Touchable.disabled);
		findActor("Money2").setTouchable(Touchable.disabled);

		findActor("Money1").setColor(Color.DARK_GRAY);
		findActor("Money2").setColor(Color.DARK_GRAY);

		// A reward is earned by beating level2 once, and the HaveReward1 flag keeps it earned
		// later. If UseReward1 is already set, the button stays disabled and mark2 shows it was
		// claimed.
		if (baseLittleGame.score > baseLittleGame.level2
				|| Escape.dataCenter.preferences.getBoolean(baseLittleGame.GameName + "HaveReward1", false)) {
			Escape.dataCenter.preferences.putBoolean(baseLittleGame.GameName + "HaveReward1", true);
			if (!Escape.dataCenter.preferences.getBoolean(baseLittleGame.GameName + "UseReward1", false)) {
				findActor("Money1").setTouchable(Touchable.enabled);
			} else {
				mark2.setVisible(true);
			}
			findActor("Money1").setColor(Color.WHITE);
		}
		if (baseLittleGame.score > baseLittleGame.level3
				|| Escape.dataCenter.preferences.getBoolean(baseLittleGame.GameName + "HaveReward2", false)) {
			Escape.dataCenter.preferences.putBoolean(baseLittleGame.GameName + "HaveReward2", true);
			if (!Escape.dataCenter.preferences.getBoolean(baseLittleGame.GameName + "UseReward2", false)) {
				findActor("Money2").setTouchable(Touchable.enabled);
			} else {
				mark3.setVisible(true);
			}
			findActor("Money2").setColor(Color.WHITE);
		}

	}

	/**
	 * Blocks all stage input while the show animation plays and restores it afterwards; the group
	 * must be on a stage when the actions run.
	 */
	public void open() {
		setScale(0);
		addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				getStage().getRoot().setTouchable(Touchable.disabled);
			}
		}), Animation.DialogAnimation.showDialog(), Actions.run(new Runnable() {
			@Override
			public void run() {
				getStage().getRoot().setTouchable(Touchable.enabled);
			}
		})));
	}

	public void close() {
		addAction(Animation.DialogAnimation.hideDialog());
	}
}
