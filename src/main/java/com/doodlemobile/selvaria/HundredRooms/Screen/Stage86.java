/*
 * Runs a light-sequence memory puzzle: opening the box dialog plays a fixed seven-step pattern on
 * four lines, and the player must then tap the lines in the same order. startPlay drives the
 * pattern through actions on an invisible timer actor. The shared light array is the only state
 * the line actors read each frame to choose which of their two images shows. Taps are queued only
 * while no playback runs, and check, called every frame from gameAct, compares the queue with the
 * answer; the hint replays the pattern with the scene locked and then wins by itself.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Queue;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage86 extends BaseStage {

	MyDialog dialog;
	/**
	 * Invisible actor that only carries the playback actions; adding it to allGameObject puts it
	 * in the scene so those actions are stepped, and clearing its actions is how playback is
	 * cancelled.
	 */
	Actor timer;
	boolean startDraw = false;
	/**
	 * Each entry is an index into light, where index i belongs to the actors Line(i+1)1 and
	 * Line(i+1)2, so the pattern lights Line3, Line1, Line4, Line2, Line1, Line1, Line3.
	 */
	int answer[] = new int[] { 2, 0, 3, 1, 0, 0, 2 };
	boolean light[] = new boolean[] { false, false, false, false };
	/**
	 * Indices of lines the player tapped, in tap order.
	 */
	Queue<Integer> myAnswer;
	/**
	 * True from startPlay until stopPlay; line taps are ignored while it is set.
	 */
	boolean playing = false;
	private int currentPlay = 0;

	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
		// Runs each frame, so a correct seventh tap is noticed on the next frame rather than
		// inside the click handler.
		check();
	}

	public Stage86() {
		mapFile = "stage86.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		dialog = new MyDialog(this, findActor("Dialog"),
				findActor("DialogPad"));
		
		
		timer = new Actor();
		allGameObject.addActor(timer);
		
		findActor("DialogPad").addListener(new ClickListener(true){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Tapping the dialog pad cancels any playback in progress.
				stopPlay();
			}

		});
		
		myAnswer = new Queue<Integer>(answer.length);

		setActorListener("Box", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
				// stopPlay before startPlay resets currentPlay, so every opening replays the
				// pattern from its first step.
				stopPlay();
				startPlay();

			}

		});

		for (int i = 0; i < 4; i++) {
			final int index = i + 1;
			final Actor line1 = findActor("Line" + (i + 1) + "1");
			final Actor line2 = findActor("Line" + (i + 1) + "2");
			
			// These per-frame actions keep the pair mutually exclusive: line1 shows while the
			// light is off, line2 while it is on.
			line1.addAction(Actions.forever(Actions.run(new Runnable() {
				
				@Override
				public void run() {
					line1.setVisible(!light[index - 1]);
				}
			})));
			
			line2.addAction(Actions.forever(Actions.run(new Runnable() {
				
				@Override
				public void run() {
					line2.setVisible(light[index - 1]);
				}
			})));
			

			line1.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					// Taps during playback would mix with the demonstration, so they are dropped.
					if(!playing) {
						myAnswer.addLast(index - 1);
						// Both actors of the pair stay untouchable for the 0.8 s flash, so
						// repeated taps during the flash are not queued.
						line1.addAction(Actions.sequence(
								Actions.addAction(Actions.touchable(Touchable.disabled), line1),
								Actions.addAction(Actions.touchable(Touchable.disabled), line2),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										light[index - 1] = true;
										SoundActor sda = (SoundActor) findActor("Sound2");
										if (sda!=null) sda.play();
									}

								}),
								Actions.delay(0.8f),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										light[index - 1] = false;
									}

								}),
								Actions.addAction(Actions.touchable(Touchable.enabled),line1),
								Actions.addAction(Actions.touchable(Touchable.enabled),line2)
								));
					}
				}

			});
		}

		hintManager.setHint(2, "Other", new Runnable() {

			@Override
			public void run() {
				stopPlay();
				if (!dialog.isOpened())
					dialog.openDialog();
				startPlay();
				
				// Everything except the UI layer is blocked for 8 s; the last pattern flash runs
				// from 0.4 + 6 × 1.2 = 7.6 s to 8.4 s, so win fires while it is still lit.
				stage.addAction(Actions.sequence(Actions.run(new Runnable() {

					@Override
					public void run() {
						for (Actor a : stage.getRoot().getChildren()) {
							if (a != allUIObject)
								a.setTouchable(Touchable.disabled);
						}

					}

				}), Actions.delay(8), Actions.run(new Runnable() {

					@Override
					public void run() {
						win();
						hintManager.finish();
					}

				}), Actions.delay(1), Actions.run(new Runnable() {

					@Override
					public void run() {
						for (Actor a : stage.getRoot().getChildren()) {
							if (a != allUIObject)
								a.setTouchable(Touchable.enabled);
						}
					}

				})));

			}

		});

	}

	@Override
	public void show() {
		super.show();
	
	}

	public void startPlay() {
		playing = true;
		// Dropping any earlier loop keeps two playbacks from running at once.
		timer.clearActions();
		for (int i = 0; i < light.length; i++) {
			light[i] = false;
		}

		myAnswer.clear();
		// Each step takes 1.2 s: a 0.4 s dark gap, then a 0.8 s flash; the gap lets repeated
		// entries, such as the two consecutive 0s, show as separate flashes.
		timer.addAction(Actions.forever(Actions.sequence(Actions.delay(0.4f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						// On the eighth pass all seven steps have shown; stopPlay clears the
						// timer's actions, ending this forever loop, and sets playing false so
						// taps are accepted.
						if (currentPlay == answer.length) {
							currentPlay = 0;
							stopPlay();
						} else {
							for (int i = 0; i < light.length; i++) {
								light[i] = false;
							}
							light[answer[currentPlay]] = true;
							currentPlay++;
							SoundActor sda = (SoundActor) findActor("Sound2");
							if (sda!=null)
								sda.play();
						}
					}

				}), Actions.delay(0.8f), Actions.run(new Runnable() {

					@Override
					public void run() {
						for (int i = 0; i < light.length; i++) {
							light[i] = false;
						}
					}

				}))));

	}

	public void stopPlay() {
		playing = false;
		currentPlay = 0;
		timer.clearActions();
		for (int i = 0; i < light.length; i++) {
			light[i] = false;
		}

	}

	public void win() {
		// Actions.after makes Trigger's fade wait until its other current actions finish.
		allGameObject.addAction(Actions.sequence(Actions.delay(1.7f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						dialog.closeDialog();
						stopPlay();
						findActor("Curtain2")
								.addAction(Animation.ObjectAnimation.fadeHide(0.2f));
						findActor("Trigger").addAction(
								Actions.after(Animation.ObjectAnimation.fadeHide(0.2f)));
						defaultWin(99);
					}

				})));
	}

	public void check() {
		// Only the first seven taps are compared. The queue is emptied by startPlay and on a match.
		if (myAnswer.size >= answer.length) {
			for (int i = 0; i < answer.length; i++) {
				// myAnswer holds boxed Integers, so comparing with the int entry unboxes and
				// compares by value.
				if (myAnswer.get(i) != answer[i])
					return;
			}
			myAnswer.clear();
			win();
		}
	}

}
