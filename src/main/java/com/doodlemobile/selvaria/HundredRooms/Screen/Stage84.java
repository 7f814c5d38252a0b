/*
 * Runs a balance puzzle driven by the device roll sensor: each gameAct moves roll toward the
 * sensed roll, snaps Balance2 to that angle, and places the Left and Right pans at the balance's
 * rotated link points. Holding roll within 13 degrees of level for over a second calls win, which
 * hides the scale pieces, blocks touch for 2.9 s and then runs defaultWin. The offsets measured in
 * the constructor from the map's starting layout are what gameAct rotates each frame.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage84 extends BaseStage {
	float delta;
	int num = 0;
	int found = 0;
	Vector2 leftPos = new Vector2();
	Vector2 rightPos = new Vector2();
	private float time = 0;
	boolean win = false;
	/**
	 * Current balance angle in degrees; starts tilted at -45 and, in this class, changes only in
	 * gameAct on non-desktop builds.
	 */
	float roll = -45;
	Vector2 offset1;
	Vector2 offset2;
	Vector2 linkOffset1;
	Vector2 linkOffset2;

	public Stage84() {
		mapFile = "stage84.tmx";
		uiFile = "stage_ui.tmx";

		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		// Offset from each link point to its pan, and below from Center to each link, measured
		// once in the unrotated layout.
		offset1 = new Vector2(findActor("Left").getX()
				- findActor("Link1").getX(), findActor("Left").getY()
				- findActor("Link1").getY());
		offset2 = new Vector2(findActor("Right").getX()
				- findActor("Link2").getX(), findActor("Right").getY()
				- findActor("Link2").getY());
		linkOffset1 = new Vector2(findActor("Link1").getX()
				- findActor("Center").getX(),
				findActor("Link1").getY() - findActor("Center").getY());
		linkOffset2 = new Vector2(findActor("Link2").getX()
				- findActor("Center").getX(),
				findActor("Link2").getY() - findActor("Center").getY());
		findActor("Link1").setOrigin(findActor("Center").getX(),
				findActor("Center").getY());
		findActor("Link2").setOrigin(findActor("Center").getX(),
				findActor("Center").getY());
	}

	public void win() {
		// The win flag makes later calls do nothing, which matters because gameAct can call win on
		// many frames.
		if (!win) {
			findActor("Mid").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
			findActor("Right").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
			findActor("Left").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
			findActor("Left1").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
			findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.4f));

			allGameObject.addAction(Actions.sequence(Actions
					.touchable(Touchable.disabled), Actions.delay(2.9f), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							defaultWin();
							allGameObject.setTouchable(Touchable.enabled);
						}
					})));
			win = true;
		}
	}

	public void check() {
		// Clearing first stops rotateTo actions piling up; rotateTo with no duration sets the
		// rotation to roll on the next act.
		findActor("Balance2").clearActions();
		findActor("Balance2").addAction(
				Actions.sequence(Actions.rotateTo(roll)));
	}

	@Override
	public void gameAct(float delta) {
		boolean compassAvail = Gdx.input
				.isPeripheralAvailable(Input.Peripheral.Compass);
		// With no compass reported the puzzle is won at once; the win flag keeps this to a single
		// run.
		if (!compassAvail)
			win();

		// 重力感应
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			// this.delta is a field, separate from the frame-time parameter used below. Sensor
			// roll is shifted by -45 and clamped to [-45, 45], and the step toward it is capped at
			// 4: with roll -45 and sensor 30 the target is -15, the step 30 is capped to 4 and
			// roll becomes -41. Steps of 2 or less are ignored.
			this.delta = MathUtils.clamp(
					MathUtils.clamp(Gdx.input.getRoll() + (-45), -45, 45) - roll,
					-4, 4);
			if (Math.abs(this.delta) > 2)
				roll += this.delta;
		}

		// Time accumulates only while roll is within 13 of 0, and any frame outside resets it, so
		// win needs over one second of unbroken balance.
		if (MathUtils.isEqual(roll, 0, 13)) {
			time += delta;
			if (time > 1) {
				win();
			}
		} else {
			time = 0;
		}

		// Rotates the Center-to-Link1 offset by the balance angle, moves it back to Center, then
		// adds the pan offset, so the Left pan follows the link without itself rotating.
		leftPos.set(linkOffset1);
		leftPos.rotate(findActor("Balance2").getRotation());
		leftPos.add(findActor("Center").getX(), findActor("Center").getY());
		leftPos.add(offset1);

		rightPos.set(linkOffset2);
		rightPos.rotate(findActor("Balance2").getRotation());
		rightPos.add(findActor("Center").getX(), findActor("Center").getY());
		rightPos.add(offset2);

		findActor("Left").setPosition(leftPos.x, leftPos.y);
		findActor("Right").setPosition(rightPos.x, rightPos.y);

		check();
		super.gameAct(delta);
	}

	@Override
	public void show() {
		super.show();
	}
}
