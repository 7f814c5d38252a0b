/*
 * Base stage for timed mini-games: it loads a shared map and UI, then wires a start countdown, a
 * per-frame timer, a live score label, a rotating score bar across three score thresholds,
 * floating score and time popups, and three hint purchases that add time or unlock the game.
 * Clicking GameStart calls start(), which counts down and then sets gameStart. While gameStart is
 * true, TimerActor advances the elapsed time and calls timeUp() once it passes the limit, unless
 * forever is set. timeUp() blocks input, plays the game-over text and opens the shared dialog. The
 * score, gameStart, forever and the timer's time and limit are read every frame by endless actions
 * on the bar and labels.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.PauseGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Objects.GameOverGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.GameProcessBar;
import com.doodlemobile.selvaria.HundredRooms.Objects.ItemBox;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

/**
 * Subclasses must set GameName before the first frame, because the deferred property lookup builds
 * its keys from it.
 */
public abstract class BaseLittleGame extends BaseStage {
	public String GameName;
	protected Actor scoreBar;
	public int score = 0;
	protected boolean gameStart = false;
	/**
	 * Score thresholds for the bar's three bands; the second and third bands are measured from the
	 * previous threshold.
	 */
	public int level1 = 10;
	public int level2 = 100;
	public int level3 = 500;
	public boolean forever = false;
	/**
	 * These defaults are replaced by properties on the first frame; a third value of -1 means that
	 * buying the third hint removes the time limit.
	 */
	protected float moreTime1 = 10;
	protected float moreTime2 = 20;
	protected float moreTime3 = -1;

	protected GameProcessBar TimeBar;

	/**
	 * Each call builds a new action chain, so several popups can each run their own copy at once.
	 */
	protected ActionFactory scoreAction = new ActionFactory() {
		String text = null;

		@Override
		public Action obtain() {
			// The label starts invisible, fades in over 0.4s and holds for 0.3s, then rises 200
			// while fading out, and finally drops 200 so it ends where it began.
			return Actions.after(Actions.sequence(Actions.alpha(0),
					Actions.fadeIn(0.4f), Actions.delay(0.3f), Actions
							.parallel(
									Actions.moveBy(0, 200, 0.6f, Interpolation.fade),
									Actions.fadeOut(0.3f)), Actions.moveBy(0,
							-200)));
		}

	};
	protected Label scoreAdd;
	public boolean haveKey = false;
	boolean first1 = true;
	boolean first2 = true;
    boolean playScoreAnimation=false;

	/**
	 * x and y are set only by the positional playAdd overloads; dscore is the change and score is
	 * the total at fire time.
	 */
	public class ScoreEvent extends ChangeListener.ChangeEvent {
		int dscore;
		int score;
		float x;
		float y;
	}

	public BaseLittleGame() {

		mapFile = "Groups/LitteGameGroup.tmx";
		uiFile = "stage_ui.tmx";

		// Must run before any findActor lookup below.
		load(mapFile, uiFile);
		
		StageFunction.initWin(this);

		
		// Runs before the Game group is looked up; it also makes Game untouchable until start().
		initLittleGame();

		main = (Group) findActor("Game");
		timerActor = new TimerActor();
		main.addActor(timerActor);

		ItemBox box = (ItemBox) findActor("UI_BOTTOM");
		box.hide();

		addTimeLabel = (Label) findActor("TimeAddLabel");
		scoreAdd = (Label) findActor("ScoreAddLabel");
		// The template label's home position, restored at the start of each playAdd.
		scoreAddBak = new Vector2(scoreAdd.getX(), scoreAdd.getY());

		scoreAdd.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Other change events fired on the template are ignored.
				if (event instanceof ScoreEvent) {

					// The template stays hidden and a copy animates instead, taking its bounds,
					// color and origin as set by playAdd just before firing, so overlapping popups
					// don't fight.
					scoreAdd.setVisible(false);
					final Label label = new Label("", scoreAdd.getStyle());
					label.setBounds(scoreAdd.getX(), scoreAdd.getY(), scoreAdd.getWidth(), scoreAdd.getHeight());
					label.setColor(scoreAdd.getColor());
					label.setOrigin(scoreAdd.getOriginX(), scoreAdd.getOriginY());
					allGameObject.addActor(label);

					label.addAction(Actions.after(Actions.sequence(Actions
							.run(new Runnable() {

								@Override
								public void run() {
									// A negative change is shown in red with an "s" suffix (-5
									// becomes "-5s"); anything else gets "+" (5 becomes "+5").
									if(((ScoreEvent) event).dscore<0)
									{
										label.setColor(Color.RED);
										 label.setText(((ScoreEvent) event).dscore+"s");
	
									}
									else{
										label.setText("+"+((ScoreEvent) event).dscore);

									}
								}
							}), scoreAction.obtain(), Actions.removeActor())));

				}
			}

		});

		// Wrapped in an action so it runs on timerActor's first act, after the subclass
		// constructor has set GameName; a missing property makes parseFloat throw.
		timerActor.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {

				moreTime1 = Float.parseFloat(Escape.gameProperties
						.getProperty(GameName + "Buy1"));
				moreTime2 = Float.parseFloat(Escape.gameProperties
						.getProperty(GameName + "Buy2"));
				moreTime3 = Float.parseFloat(Escape.gameProperties
						.getProperty(GameName + "Buy3"));

				hintManager.setHint(new String[] { "" + moreTime1,
						"" + moreTime2, "" + moreTime3 }, new Runnable[] {
						new Runnable() {
							// The time is added at most once per runnable, but finish() is called
							// on every run.
							boolean used = false;

							@Override
							public void run() {
								if (!used) {
									setTimeLimit(timerActor.limit + moreTime1);
									used = true;
								}

								hintManager.finish();
							}
						}, new Runnable() {
							boolean used = false;

							@Override
							public void run() {
								if (!used) {
									setTimeLimit(timerActor.limit + moreTime2);
									used = true;
								}
								hintManager.finish();

							}
						}, new Runnable() {
							boolean used = false;

							@Override
							public void run() {
								// The unlock flag and haveKey are set on every run; with a third
								// value of -1 the limit is switched off for good, otherwise time
								// is added once.
								Escape.dataCenter.preferences.putInteger(
										GameName + "Unlock", 1);
								Escape.dataCenter.preferences.flush();

								haveKey = true;

								if (moreTime3 == -1) {
									forever = true;
									Escape.dataCenter.preferences.putBoolean(
											GameName + "Forever", true);
									Escape.dataCenter.preferences.flush();
								} else {

									if (!used) {
										setTimeLimit(timerActor.limit
												+ moreTime3);
										used = true;
									}
								}
								hintManager.finish();

							}
						} });

			}

		}));

		Actor hint = findActor("HintGuider");
		if (hint != null) {
			hint.remove();
		}

	}

	/**
	 * Places the popup so that its origin sits at stage point (x, y).
	 */
	public void playAdd(int dscore, float x, float y) {
		scoreAdd.setPosition(scoreAddBak.x, scoreAddBak.y);
		ScoreEvent event = new ScoreEvent();
		event.x = x;
		event.y = y;
		event.dscore = dscore;
		event.score = score;

		scoreAdd.setPosition(x - scoreAdd.getOriginX(),
				y - scoreAdd.getOriginY());
		scoreAdd.setColor(Color.WHITE);
		scoreAdd.fire(event);

	}

	Label addTimeLabel;

	/**
	 * The text is set only after alpha is zeroed, so the old value never shows; the label then
	 * fades in, falls 120 while fading out, and moves back up 120.
	 */
	public void showAddTime(final int time) {
		addTimeLabel.addAction(Actions.after(Actions.sequence(Actions.alpha(0),
				Actions.run(new Timer.Task() {

					@Override
					public void run() {
						addTimeLabel.setText("+" + time + "s");
					}

				}), Actions.fadeIn(0.3f), Actions.delay(0.6f), Actions
				.parallel(Actions.alpha(0, 0.5f),
						Actions.moveBy(0, -120, 0.6f)), Actions.moveBy(0, 120))));
	}

	Vector2 scoreAddBak;

	/**
	 * Example: a box whose local (0,0) maps to stage (100,50), with origin (20,20), gives an event
	 * at (120,70); with a label origin of (10,10) the label goes to (110,90), 30 higher.
	 */
	public void playAdd(int dscore, Actor scoreBox) {
		

		scoreAdd.setPosition(scoreAddBak.x, scoreAddBak.y);
		ScoreEvent event = new ScoreEvent();
		Vector2 position = scoreBox.localToStageCoordinates(new Vector2(0, 0));

		event.x = position.x + scoreBox.getOriginX();
		event.y = position.y + scoreBox.getOriginY();
		event.dscore = dscore;
		event.score = score;
		scoreAdd.setPosition(event.x - scoreAdd.getOriginX(),
				event.y - scoreAdd.getOriginY() + 30);
		scoreAdd.setColor(Color.WHITE);
		scoreAdd.fire(event);

	}
	
	/**
	 * With no position, the popup appears at its home position.
	 */
	protected void playAdd(int dscore){
		scoreAdd.setPosition(scoreAddBak.x, scoreAddBak.y);
		ScoreEvent event = new ScoreEvent();
		event.dscore = dscore;
		event.score = score;
		scoreAdd.setColor(Color.WHITE);
		scoreAdd.fire(event);

	}

	/**
	 * Runs every frame while gameStart is true: -180 degrees of rotation is an empty bar and 0 is
	 * full. For example, with level1=10, level2=100 and score 55, current is 45, max is 90 and the
	 * aim is 90 degrees.
	 */
	private void updateBar() {

		float rotation=0;
         boolean earnItem=false;
		float current = 0f;
		float max = 1f;
		if (score <= level1) {
			max = level1;
			current = score;
		} else if (score <= level2) {
			// On the frame a band is first entered, current and max stay at 0 and 1, but the reset
			// animation below suppresses easing.
			if (first1) {
				earnItem = true;
				first1 = false;
				findActor("RewardImage1").addAction(Actions.fadeOut(0.6f));
				findActor("RewardImage2").addAction(Actions.fadeIn(0.6f));
			} else {
				max = level2 - level1;
				current = score - level1;
			}
		} else if (score <= level3) {
			if (first2) {
				earnItem = true;
				first2 = false;
				findActor("RewardImage2").addAction(Actions.fadeOut(0.6f));
				findActor("RewardImage3").addAction(Actions.fadeIn(0.6f));
			} else {
				max = level3 - level2;
				current = score - level2;
			}
		} else {
			current = 1;
			max = 1;
		}
  
		// Entering a new band swings the bar back to empty over 0.3s and pauses easing until that
		// finishes.
		if(earnItem)
		{playScoreAnimation=true;
		scoreBar.addAction(Actions.sequence(Actions.rotateTo(-180,0.3f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				playScoreAnimation=false;
				
			}
		})));
		
		}
		
		// ease the bar towards its target angle
		if(!playScoreAnimation){
		rotation=scoreBar.getRotation()+180;
		float aim=current/max*180f;
		// Closes 1/30 of the gap per frame: an aim of 90 with a bar at -180 (rotation 0) adds 3
		// degrees.
		float dr=(aim-rotation)/30f;
		scoreBar.addAction(Actions.rotateBy(dr));
		}

	}

	/**
	 * Hides LittleGameGroup at once and shows 3, 2 and 1 one second apart, about 3s in total,
	 * before play is enabled.
	 */
	public void start() {
		allGameObject.setScale(1);
		findActor("LittleGameGroup").addAction(
				Actions.sequence(

				Actions.run(new Runnable() {

					@Override
					public void run() {
						updateHintsTime();

					}
				}),

				Animation.ObjectAnimation.fadeHide(0), Actions.run(new Runnable() {

					@Override
					public void run() {

						((Label) findActor("StartTime")).setText("3");

					}
				}), Actions.delay(1), Actions.run(new Runnable() {

					@Override
					public void run() {
						((Label) findActor("StartTime")).setText("2");

					}
				}), Actions.delay(1), Actions.run(new Runnable() {

					@Override
					public void run() {
						((Label) findActor("StartTime")).setText("1");

					}
				}), Actions.delay(1), Actions.run(new Runnable() {

					@Override
					public void run() {
						((Label) findActor("StartTime")).setText("");

					}
				}), Actions.run(new Runnable() {

					@Override
					public void run() {

						gameStart = true;
						((PauseGroup) findActor("Game")).setPause(false);

						findActor("Game").setTouchable(Touchable.enabled);

						// Clears the elapsed time so the countdown does not count against the
						// limit.
						timerActor.time = 0;

					}
				}))

		);

	}

	public void updateHintsTime() {
		if (hintManager.check(0)) {
			hintManager.getHint(0);
		}

		if (hintManager.check(1)) {
			hintManager.getHint(1);
		}

		if (hintManager.check(2)) {
			hintManager.getHint(2);
		}

	}

	public void setBackground(Image image) {
		Group bgG = (Group) findActor("Background");
		bgG.clear();
		bgG.addActor(image);

	}

	/**
	 * Only the limit changes and elapsed time is kept: at time 25, raising a limit of 30 by 10
	 * leaves 15s.
	 */
	public void setTimeLimit(float limit) {
		timerActor.limit = limit;
	}

	/**
	 * Clearing gameStart stops the timer and bar updates, so TimerActor reaches this only once;
	 * the dialog opens about 1.4s later.
	 */
	public void timeUp() {
		gameStart = false;
		findActor("Game").setTouchable(Touchable.disabled);

		Gdx.app.debug("GameTimeUp", "");

		final Actor gameOver = findActor("GameOverText");
		gameOver.addAction(Actions.sequence(Animation.ObjectAnimation.fadeShow(0.6f),
				Actions.delay(0.4f), Animation.ObjectAnimation.fadeHide(0.2f), Actions
						.delay(0.2f), Actions.run(new Runnable() {

					@Override
					public void run() {
						showGameOverDialog();
					}

				})));

	}

	private void showGameOverDialog() {

		((PauseGroup) findActor("Game")).setPause(true);
		// The game-over group is shared through Escape.game; it starts at scale 0 and reads this
		// game before opening.
		GameOverGroup gameOverGroup = Escape.game.getGameOverGroup();
		gameOverGroup.setScale(0);
		allGameObject.addActor(gameOverGroup);
		gameOverGroup.readGame(this);
		gameOverGroup.open();

	}

	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);

	}

	
	/**
	 * Elapsed time is counted only while gameStart is true, and the time bar shows the elapsed
	 * fraction clamped to 0..1.
	 */
	protected class TimerActor extends Actor {
		public float time = 0;
		public float limit = 30;
		
		@Override
		public void act(float delta) {

				
				super.act(delta);
				if (gameStart) {

					time += delta;	
					Gdx.app.debug("T", time+"");		
			
					if(TimeBar!=null&&!forever){
					TimeBar.setCurrent(MathUtils.clamp(time / limit, 0, 1));
					}


					// Strictly greater, so the timer ends on the first frame past the limit.
					if (time > limit&&!forever) {
						timeUp();
					}

				}
				
				// debug shortcut: holding S adds score
				if (Escape.debug) {
					// The key is polled each frame, so holding it adds 100 per frame.
					if(Gdx.input.isKeyPressed(Input.Keys.S)){
						score+=100;
					}
				}

		}
	}

    public TimerActor timerActor;
	public Group main;

	public void initLittleGame() {

		scoreBar = findActor("ScoreBar2");
		// updateBar is driven by this endless per-frame action rather than by gameAct.
		scoreBar.addAction(Actions.forever(Actions.run(new Runnable() {
			public void run() {
				if(gameStart){
				updateBar();
				}
			}
		})));

		findActor("Game").setTouchable(Touchable.disabled);

		setActorListener("GameStart", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				start();
			}
		});

		final Label label = (Label) findActor("ScoreLabel");
		// Refreshed every frame, so direct changes to score show without a call.
		label.addAction(Actions.forever(Actions.run(new Runnable() {

			@Override
			public void run() {
				label.setText("" + (score));
			}
		})));
		
		final Label timeLabel = (Label) findActor("TimeLabel");
        timeLabel.addAction(Actions.forever(Actions.run(new Runnable() {
        	Color color=new Color(1,0,0,1);
        	float t=0;			
        	@Override
			public void run() {
        		if(forever){
					timeLabel.setColor(Color.WHITE);
					timeLabel.setText("??:??");
        		}
        		else
        		{
				// Remaining time is clamped to 0..limit and shown as mm:ss; 75.9 becomes "01:15".
				float remain = MathUtils.clamp(timerActor.limit-timerActor.time, 0, timerActor.limit);

				if(remain<10){
					t+=Gdx.graphics.getDeltaTime();
					// Under 10s the alpha pulses between 0.65 and 1.0, repeating about every 6.3s,
					// and t restarts once remaining time is 10s or more again.
					color.a=Math.abs(0.35f*MathUtils.cos(0.5f*t))+0.65f;
					timeLabel.setColor(color);
					timeLabel.setText(String.format("%02d",(int)remain/60)+":"+String.format("%02d",(int)remain%60));
				}
				else{
					t=0;
					timeLabel.setColor(Color.WHITE);
					timeLabel.setText(String.format("%02d",(int)remain/60)+":"+String.format("%02d",(int)remain%60));
				}
        		
        	}
			}
		})));
	}

	/**
	 * Adds to the elapsed time, shortening what remains: with a limit of 30 at time 20, useTime(5)
	 * leaves 5s; a negative t gives time back.
	 */
	public void useTime(float t) {
		timerActor.time += t;
	}
	
	/**
	 * Subclass hook with no caller in this class.
	 */
	public abstract void gameOver();

}
