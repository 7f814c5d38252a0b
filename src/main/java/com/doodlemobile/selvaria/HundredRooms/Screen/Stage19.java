/*
 * Runs a puzzle where the player poses a jointed dancer shown inside a dialog opened from
 * Picture1. The constructor nests calves in thighs, forearms in arms and all limbs in the dancer,
 * and puts each group's pivot on its joint marker. It then wires eight buttons to
 * ClickToRotateParent, which turns the button's parent group in 30-degree steps within a range.
 * After each animated turn, check compares all eight rotations with one target pose; on a match,
 * win closes the dialog after a one-second delay and calls defaultWin.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage19 extends BaseStage {
	Group dancer, leftHand, rightHand, leftLeg, rightLeg;
	Group leftHandNode, rightHandNode, leftLegNode, rightLegNode;
	MyDialog myDialog;
	Actor[] left, right;

	public Stage19() {
		mapFile = "stage19.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		dancer = (Group) findActor("Dancer");
		// Arm
		leftHand = (Group) findActor("DancerLeftHand");
		setOrigin(leftHand, findActor("Joint_Arm_Left"));
		rightHand = (Group) findActor("DancerRightHand");
		setOrigin(rightHand, findActor("Joint_Arm_Right"));
		// Thigh
		leftLeg = (Group) findActor("DancerLeftLeg");
		setOrigin(leftLeg, findActor("Joint_Thigh_Left"));
		rightLeg = (Group) findActor("DancerRightLeg");
		setOrigin(rightLeg, findActor("Joint_Thigh_Right"));
		// Forearm
		leftHandNode = (Group) findActor("DancerLeftHandNode");
		setOrigin(leftHandNode, findActor("Joint_HandArm_Left"));
		rightHandNode = (Group) findActor("DancerRightHandNode");
		setOrigin(rightHandNode, findActor("Joint_HandArm_Right"));
		// Calf
		leftLegNode = (Group) findActor("DancerLeftLegNode");
		setOrigin(leftLegNode, findActor("Joint_CalfThigh_Left"));
		rightLegNode = (Group) findActor("DancerRightLegNode");
		setOrigin(rightLegNode, findActor("Joint_CalfThigh_Right"));

		StageFunction.initCamera(this);

		// Nesting makes each lower segment turn with its upper one, so rotating a thigh carries
		// its calf along. The arms start at 90 and -90 degrees.
		leftLeg.addActor(leftLegNode);
		rightLeg.addActor(rightLegNode);
		leftHand.addActor(leftHandNode);
		leftHand.rotateBy(90);
		rightHand.addActor(rightHandNode);
		rightHand.rotateBy(-90);
		dancer.addActor(leftLeg);
		dancer.addActor(rightLeg);
		dancer.addActor(leftHand);
		dancer.addActor(rightHand);

		// set up buttons
		Actor leftHandButton = findActor("LeftHandButton");
		Actor rightHandButton = findActor("RightHandButton");
		Actor leftLegButton = findActor("LeftLegButton");
		Actor rightLegButton = findActor("RightLegButton");
		Actor leftArmButton = findActor("LeftArmButton");
		Actor righArmButton = findActor("RightArmButton");
		Actor leftCalfButton = findActor("LeftCalfButton");
		Actor rightCalfButton = findActor("RightCalfButton");

		// Each left-side button turns the opposite way to its right-side counterpart. The calves
		// allow up to 120 degrees; the other joints stop at 90.
		setActorListener(leftHandButton, new ClickToRotateParent(-30, 0, 90));
		setActorListener(leftLegButton, new ClickToRotateParent(-30, 0, 90));
		setActorListener(leftArmButton, new ClickToRotateParent(30, 0, 90));
		setActorListener(leftCalfButton, new ClickToRotateParent(30, 0, 120));

		setActorListener(rightHandButton, new ClickToRotateParent(30, 0, 90));
		setActorListener(rightLegButton, new ClickToRotateParent(30, 0, 90));
		setActorListener(righArmButton, new ClickToRotateParent(-30, 0, 90));
		setActorListener(rightCalfButton, new ClickToRotateParent(-30, 0, 120));

		Group dialogGroup = (Group) findActor("Dialog");
		dialogGroup.setVisible(false);
		Actor dialogPad = findActor("DialogPad");
		dialogPad.setVisible(false);
		// The dancer becomes part of the hidden dialog group, so it appears only as dialog content
		// opened from Picture1.
		dialogGroup.addActor(dancer);
		myDialog = new MyDialog(this, dialogGroup, dialogPad);

		setActorListener("Picture1", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				myDialog.openDialog();
			}
		});

		left = new Actor[] { leftHand, leftHandNode, leftLeg, leftLegNode };
		right = new Actor[] { leftHand, leftHandNode, leftLeg, leftLegNode };

		// The hint opens the dialog and sets every joint except the right calf to the angle check
		// expects, leaving that one for the player.
		hintManager.setHint(2, "OTHER", new Runnable() {
			@Override
			public void run() {
				myDialog.openDialog();
				leftHand.setRotation(0);
				rightHand.setRotation(-90);
				leftLeg.setRotation(0);
				rightLeg.setRotation(60);
				leftHandNode.setRotation(0);
				rightHandNode.setRotation(0);
				leftLegNode.setRotation(0);
				hintManager.finish();
			}
		});
	}

	/**
	 * Puts g's rotation pivot at the joint marker's origin point, computed as the joint's x and y
	 * plus its originX and originY.
	 */
	private void setOrigin(Group g, Actor joint) {
		g.setOrigin(joint.getX() + joint.getOriginX(),
				joint.getY() + joint.getOriginY());
	}

	private boolean check() {
		// Target pose: arms at 0 and -90, thighs at 0 and 60, forearms and left calf at 0, right
		// calf at -120.
		if (leftHand.getRotation() == 0 && rightHand.getRotation() == -90
				&& leftLeg.getRotation() == 0 && rightLeg.getRotation() == 60
				&& leftHandNode.getRotation() == 0
				&& rightHandNode.getRotation() == 0
				&& leftLegNode.getRotation() == 0
				&& rightLegNode.getRotation() == -120) {
			win();
			return true;
		} else {
			return false;
		}
	}

	private void win() {
		// Touch is disabled at once, so no button can change the pose during the one-second delay.
		dancer.setTouchable(Touchable.disabled);
		allGameObject.addAction(Actions.sequence(Actions.delay(1),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						myDialog.closeDialog();
						defaultWin(1);
					}
				})));
	}

	@Override
	public void show() {

		super.show();
	}

	private class ClickToRotateParent extends ClickListener {
		float speed;
		int direct;
		float max, min;

		public ClickToRotateParent(float speed, float min, float max) {
			this.speed = speed;

			// direct keeps the sign of the constructor's step and never changes, so it fixes which
			// side of zero the joint may sit on even after speed flips.
			if (speed > 0)
				direct = 1;
			else
				direct = -1;
			this.max = max;
			this.min = min;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			Group parent = event.getListenerActor().getParent();
			// Example for the right calf (speed -30, max 120): from 0, clicks give -30, -60, -90
			// and -120. The next try, -150, is out of range, so speed becomes 30 and rotation
			// becomes -150 + 60 = -90, one step back. The joint then climbs to 0; the try at 30
			// has the wrong sign and flips speed to -30, giving -30.
			float rotation = parent.getRotation() + speed;
			// bounce back when the rotation leaves its allowed side or range
			if ((Math.signum(rotation) == direct || Math.signum(rotation) == 0)
					&& Math.abs(rotation) <= max) {
			} else {
				speed = -speed;
				rotation += speed + speed;
			}
			SoundActor sda = (SoundActor) findActor("Sound2");
			if (sda != null) {
				sda.play();
			}
			// Disabling the parent's touch for the 0.2-second turn blocks clicks on it and its
			// buttons, so the next click reads a finished rotation. check runs only after the turn
			// completes.
			parent.addAction(Actions.sequence(
					Actions.touchable(Touchable.disabled),
					Actions.rotateTo(rotation, 0.2f),
					Actions.touchable(Touchable.enabled),
					Actions.run(new Runnable() {

						@Override
						public void run() {
							check();
						}
					})));
		}
	}
}
