/*
 * Runs a five-pillar toggle puzzle. Each pillar button flips the state of two or three pillars,
 * and PlayPillarAnimation moves each flipped pillar toward its new height. checkAnswer declares
 * the win once all five states are true. The HeightAnimation actions share the moving counter with
 * the stage, so the looping Sound1 stops only when the last running animation ends. The hint
 * undoes any odd number of presses on Pillar2 and Pillar3, then greys and locks both buttons.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.Random;

public class Stage15 extends BaseStage {
	protected BaseStage next;

	/**
	 * Target state per pillar, with Pillar1..Pillar5 at indexes 0..4; true means lowered to height
	 * 70, false means raised to 333, and all true wins.
	 */
	boolean flag[] = new boolean[5];
	/**
	 * Parity of presses per button, true after an odd number; only the hint reads it, to cancel a
	 * button's effect by pressing it once more in code.
	 */
	boolean clicked[] = new boolean[5];
	TextureRegionDrawable[] pillar;
	/**
	 * Number of HeightAnimation actions that have begun and have not yet ended or been removed;
	 * Sound1 stops when it falls to zero.
	 */
	int moving = 0;

	public Stage15() {
		mapFile = "stage15.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		// Button wiring: Pillar1 flips indexes 0,3,4; Pillar2 flips 2,3; Pillar3 flips 0,2;
		// Pillar4 flips 1,2; Pillar5 flips 0,3. From all false, pressing Pillar1 and Pillar4 once
		// each flips every index exactly once and wins.
		setActorListener("Pillar1", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				flag[0] = !flag[0];
				PlayPillarAnimation(0);
				flag[3] = !flag[3];
				PlayPillarAnimation(3);
				flag[4] = !flag[4];
				PlayPillarAnimation(4);

				clicked[0] = !clicked[0];
				checkAnswer();
			}
		});

		setActorListener("Pillar2", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				flag[2] = !flag[2];
				PlayPillarAnimation(2);
				flag[3] = !flag[3];
				PlayPillarAnimation(3);

				clicked[1] = !clicked[1];
				checkAnswer();
			}
		});

		setActorListener("Pillar3", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				flag[0] = !flag[0];
				PlayPillarAnimation(0);
				flag[2] = !flag[2];
				PlayPillarAnimation(2);

				clicked[2] = !clicked[2];
				checkAnswer();
			}
		});

		setActorListener("Pillar4", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				flag[1] = !flag[1];
				PlayPillarAnimation(1);
				flag[2] = !flag[2];
				PlayPillarAnimation(2);

				clicked[3] = !clicked[3];
				checkAnswer();
			}
		});

		setActorListener("Pillar5", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				flag[0] = !flag[0];
				PlayPillarAnimation(0);
				flag[3] = !flag[3];
				PlayPillarAnimation(3);

				clicked[4] = !clicked[4];
				checkAnswer();
			}
		});

		// Every flip is a toggle, so replaying a button with odd parity restores the states it
		// changed; this happens before Pillar2 and Pillar3 are greyed and made untouchable.
		hintManager.setHint(2, "Other", new Runnable() {
			@Override
			public void run() {
				if (clicked[1]) {
					flag[2] = !flag[2];
					PlayPillarAnimation(2);
					flag[3] = !flag[3];
					PlayPillarAnimation(3);

					clicked[1] = !clicked[1];
					checkAnswer();
				}
				findActor("Pillar2").setColor(Color.GRAY);
				findActor("Pillar2").setTouchable(Touchable.disabled);
				if (clicked[2]) {
					flag[0] = !flag[0];
					PlayPillarAnimation(0);
					flag[2] = !flag[2];
					PlayPillarAnimation(2);

					clicked[2] = !clicked[2];
					checkAnswer();
				}
				findActor("Pillar3").setColor(Color.GRAY);
				findActor("Pillar3").setTouchable(Touchable.disabled);
				hintManager.finish();
			}
		});
	}
	
	/**
	 * The shake targets are computed now from the group's current position, so the final moveTo
	 * returns the group exactly there.
	 */
	private void checkAnswer() {
		boolean win = true;
		for (int i = 0; i < 5; i++) {
			win &= flag[i];
		}
		if (win) {
			Random rand = new Random();
			// Sequence: lock input and wait 2 s, which outlasts the longest pillar move of 1.315
			// s. It then shakes the group in six 0.06 s steps with random offsets of up to 3 units
			// sideways and 2 vertically, locks every pillar and Bottom actor, runs defaultWin, and
			// re-enables touch on the group.
			allGameObject.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.delay(2),
					Actions.sequence(
							Actions.moveTo(allGameObject.getX() + -rand.nextFloat() * 3, allGameObject.getY()
									+ rand.nextFloat() * 2, 0.06f, Interpolation.elastic),
							Actions.moveTo(allGameObject.getX() + rand.nextFloat() * 3, allGameObject.getY()
									+ rand.nextFloat() * 2, 0.06f, Interpolation.elastic),
							Actions.moveTo(allGameObject.getX() + -rand.nextFloat() * 3, allGameObject.getY()
									+ rand.nextFloat() * -2, 0.06f, Interpolation.elastic),
							Actions.moveTo(allGameObject.getX() + rand.nextFloat() * 3, allGameObject.getY()
									+ rand.nextFloat() * 2, 0.06f, Interpolation.elastic),
							Actions.moveTo(allGameObject.getX() + -rand.nextFloat() * 3, allGameObject.getY()
									+ rand.nextFloat() * 2, 0.06f, Interpolation.elastic),
							Actions.moveTo(allGameObject.getX(), allGameObject.getY(), 0.06f, Interpolation.elastic)),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Pillar1")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Pillar2")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Pillar3")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Pillar4")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Pillar5")),
					
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Bottom1")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Bottom2")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Bottom3")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Bottom4")),
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Bottom5")),
					
					Actions.run(new Runnable() {
						@Override
						public void run() {
							defaultWin(0, 0.6f);
						}
					}), Actions.touchable(Touchable.enabled)));
		}
	}

	/**
	 * Restarts the pillar from its current height at 200 units per second, so a pillar reversed
	 * mid-move keeps the same speed. For example, a full drop from 333 to 70 takes (333-70)/200 =
	 * 1.315 s, and an already lowered pillar gets duration 0. clearActions first removes any
	 * running HeightAnimation, whose setActor(null) then gives back its moving count.
	 */
	private void PlayPillarAnimation(int ind) {
		Image img = ((Image) findActor("Pillar" + (ind+1)));

		if (flag[ind]) {
			img.clearActions();
			float time = (img.getHeight() - 70) / 200;
			img.addAction(new HeightAnimation((int) img.getHeight(),
					70, time));
		} else {
			img.clearActions();
			float time = (333 - img.getHeight()) / 200;
			img.addAction(new HeightAnimation((int) img.getHeight(),
					333, time));
		}
	}
	
	/**
	 * Integer height tween that also sets the drawable's texture region height to the same value
	 * on every update, while begin and end maintain the shared moving count and drive Sound1.
	 */
	private class HeightAnimation extends IntAction {
		private boolean running = false;

		public HeightAnimation(int start, int end, float duration) {
			super(start, end);
			setDuration(duration);
		}

		@Override
		public void setActor(Actor actor) {
			// An animation removed before end() still leaves the running count.
			if (actor == null && running) {
				running = false;
				moving--;
			}
			super.setActor(actor);
		}

		@Override
		protected void begin() {
			super.begin();
			running = true;
			moving++;
			SoundActor sound = (SoundActor)findActor("Sound1");
			if (sound != null)
				sound.play();
		}

		@Override
		protected void update(float percent) {
			super.update(percent);
			getActor().setHeight(getValue());
			TextureRegionDrawable rd = (TextureRegionDrawable)((Image)getActor()).getDrawable();
			rd.getRegion().setRegionHeight(getValue());
		}

		@Override
		protected void end() {
			super.end();
			running = false;
			moving--;

			// Only the last animation to finish stops Sound1, so overlapping pillar moves keep one
			// continuous sound.
			if (moving <= 0) {
				SoundActor sound = (SoundActor)findActor("Sound1");
				if (sound != null)
					sound.stop();
			}
		}

	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
		// Stops Sound1 in case a pillar was still moving when the stage was hidden.
		SoundActor sound = (SoundActor)findActor("Sound1");
		if (sound != null)
			sound.stop();
	}

	@Override
	public void dispose() {
		super.dispose();
		SoundActor sound = (SoundActor)findActor("Sound1");
		if (sound != null)
			sound.dispose();
	}


}
