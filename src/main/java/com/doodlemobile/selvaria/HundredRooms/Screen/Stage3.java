/*
 * Runs a room that is won by shaking the device. gameAct adds up the frame time whenever the
 * absolute accelerometer sum exceeds minSpeed, and calls defaultWin once the total passes 0.6s. On
 * desktop, or without an accelerometer, time adds up every frame, so the win comes after about
 * 0.6s. At start the background is nudged left by camera events until the player touches it.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.doodlemobile.selvaria.HundredRooms.Camera.Event.CameraMoveEvent;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage3 extends BaseStage {
	/**
	 * At rest the axes read gravity of about 9.8, whose absolute sum is at most about 17, so only
	 * shaking passes 20.
	 */
	private final float minSpeed = 20;
	private boolean doorOpen = false;
	private float time = 0;

	public Stage3() {
		mapFile = "stage3.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);

		final Actor background = findActor("Background");
		final SequenceAction action = new SequenceAction();
		action.addAction(Actions.delay(0.4f));
		// After a 0.4s delay this fires a camera move of (-5, 0) on every act, until its own
		// elapsed time passes 0.6s and it removes the sequence.
		action.addAction(Actions.forever(Actions.run(new Runnable() {
			float t = 0;

			@Override
			public void run() {
				t += Gdx.graphics.getDeltaTime();
				CameraMoveEvent event = new CameraMoveEvent();
				event.delta = new Vector2(-5, 0);
				background.fire(event);
				if (t > 0.6f) {
					background.removeAction(action);
				}
			}
		})));
		background.addAction(action);
		setActorListener(background, new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Any touch on the background stops the automatic pan at once.
				background.removeAction(action);
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
		// if catch earthquake
		if (Gdx.app.getType() != Application.ApplicationType.Desktop
				&& Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
			Gdx.app.debug(
					"a",
					String.valueOf(Math.abs(Gdx.input.getAccelerometerX())
							+ Math.abs(Gdx.input.getAccelerometerY())
							+ Math.abs(Gdx.input.getAccelerometerZ())));
			// time is never reset, so separate short shakes add up until their total passes 0.6s.
			if (Math.abs(Gdx.input.getAccelerometerX())
					+ Math.abs(Gdx.input.getAccelerometerY())
					+ Math.abs(Gdx.input.getAccelerometerZ()) > minSpeed)
				time += delta;
		} else {
			time += delta;
		}
		// doorOpen makes sure defaultWin runs only once, even though time keeps growing
		// afterwards.
		if (time > 0.6f && !doorOpen) {
			doorOpen = true;
			defaultWin(1);
		}
	}

	@Override
	public void show() {
		super.show();
	}
}
