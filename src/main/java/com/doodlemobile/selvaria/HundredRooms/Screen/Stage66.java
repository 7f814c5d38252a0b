/*
 * Runs a gear puzzle where dragging the big gear clockwise builds a speed that drives four gears
 * and lights the exit once it passes maxSpeed. The Gear1 gesture listener raises rotationSpeed
 * from drag angles. Each frame, gameAct calls rotation(), which spins the gears and decays the
 * speed, and then check(), which flashes the exit, starts or stops the looping sound and calls
 * win() above maxSpeed. win() runs its body once, guarded by its flag.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.Debug.Debug;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage66 extends BaseStage {
	/**
	 * These are the per-frame decay of rotationSpeed, its gain per drag event, and the level it
	 * must exceed to win.
	 */
	final float speedDown = -0.02f;
	final float speedUp = 0.09f;
	final float maxSpeed = 12f;
	int num = 0;
	int found = 0;

	float rotationSpeed = 0;
	private boolean win = false;

	public Stage66() {
		mapFile = "stage66.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		setActorListener("Gear1", new ActorGestureListener() {
			// The pivot in stage coordinates is the gear's position plus its origin, captured once
			// when the listener is built.
			Vector2 origin = new Vector2(findActor("Gear1").getX()
					+ findActor("Gear1").getOriginX(), findActor("Gear1")
					.getY() + findActor("Gear1").getOriginY());
			Vector2 tmp = new Vector2();
			float startRotation;

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin);
				this.startRotation = tmp.angle();
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin);
				float now = tmp.angle();
				float delta = now - startRotation;

				// Only clockwise drags speed the gear up
				if (Math.abs(delta) < 270 && delta < 0) {
					if (-delta > rotationSpeed)
						rotationSpeed = MathUtils.clamp(rotationSpeed
								+ speedUp, 0, -delta);
				}
				startRotation = now;
			}
		});
	}

	boolean play = false;

	public void rotation() {
		float speed1 = rotationSpeed / 2;
		// Meshing gears share rim speed, so each gear's turn is Gear1's turn scaled by Gear1's
		// height over its own; a gear half as tall turns twice as far.
		float speed2 = findActor("Gear1").getHeight() * speed1
				/ findActor("Gear2").getHeight();
		float speed3 = findActor("Gear1").getHeight() * speed1
				/ findActor("Gear3").getHeight();
		float speed4 = findActor("Gear1").getHeight() * speed1
				/ findActor("Gear4").getHeight();
		findActor("Gear1").addAction(Actions.rotateBy(-speed1));
		findActor("Gear2").addAction(Actions.rotateBy(-speed2));
		findActor("Gear3").addAction(Actions.rotateBy(-speed3));
		findActor("Gear4").addAction(Actions.rotateBy(-speed4));
		// Speed falls by 0.02 per frame and stops at 0.
		rotationSpeed = MathUtils.clamp(rotationSpeed + speedDown, 0,
				rotationSpeed);
	}

	public void win() {
		if (win == false) {
			win = true;
			findActor("Exit").clearActions();
			findActor("Exit").setColor(Color.GREEN);
			findActor("Gear1").setVisible(false);
			findActor("Gear2").setVisible(false);
			findActor("Gear3").setVisible(false);
			findActor("Gear4").setVisible(false);

			defaultWin(2, 0.4f);
		}
	}

	public void check() {
		// The chance of a flash each frame grows with speed: at 6 it is 6/12/20 = 0.025. Each
		// flash ends at green with alpha equal to speed over maxSpeed.
		if (MathUtils.random(0f, 1f) < rotationSpeed / maxSpeed / 20) {
			findActor("Exit").addAction(
					Actions.sequence(
							Actions.color(Color.GREEN,
									0.1f * (rotationSpeed / maxSpeed * 4)),
							Actions.color(new Color(0, 1, 0, rotationSpeed / maxSpeed))));
		}
		if (rotationSpeed < 0.5f || win == true) {
			SoundActor actor = (SoundActor) findActor("Sound2");
			if (actor != null)
				actor.stop();
			play = false;
		} else {
			// play keeps loop() from restarting the sound every frame while the gears keep
			// turning.
			if (play == false) {
				SoundActor actor = (SoundActor) findActor("Sound2");
				if (actor != null)
					actor.loop();
				play = true;
			}
		}
		if (rotationSpeed > maxSpeed) {
			win();
		}
	}

	@Override
	public void hide() {
		super.hide();
		SoundActor actor = (SoundActor) findActor("Sound2");
		if (actor != null) {
			actor.stop();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		SoundActor actor = (SoundActor) findActor("Sound2");
		if (actor != null) {
			actor.dispose();
		}
	}

	@Override
	public void gameAct(float delta) {
		if (Debug.debugInterface != null) {
			Debug.debugInterface.addOverview("RotationSpeed", rotationSpeed
					+ "");
		}
		rotation();
		check();
		super.gameAct(delta);
	}
	
    @Override
    public void show() {
        super.show();
    }

}
