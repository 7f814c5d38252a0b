/*
 * Runs a spinning-pan puzzle. The pan is moved into the dialog and set to pivot on the joint, and
 * tapping Point spins it for eight seconds by at least twenty turns. When a spin ends, check()
 * takes the rotation modulo 360 and wins if it lies strictly between 180 and 225 degrees. The hint
 * shows Lucky and sets lucky, after which every spin lands in that range.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage76 extends BaseStage {
	float nextRotation;
	int num = 0;
	int found = 0;
	boolean lucky = false;
	Actor pan;
	MyDialog dialog;	
	public Stage76() {
		mapFile = "stage76.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		Actor joint = findActor("Joint");
		findActor("Point");
		Group group = (Group)findActor("Dialog");
		pan = findActor("Pan");
		// The joint's center, taken relative to the pan's position, becomes the pan's origin, so
		// rotateBy turns the pan about the joint.
		pan.setOrigin(joint.getOriginX()+joint.getX()-pan.getX(), joint.getOriginY()+joint.getY()-pan.getY());
		group.addActor(pan);
		// Draws the pan behind the dialog's other children.
		pan.toBack();
		
		setActorListener("Point", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				RandomXS128 randomXS128 = new RandomXS128();
				if (lucky) {
					// This adds twenty full turns and stops the pan at 181 to 224 degrees, taking
					// the rotation left by earlier spins into account. Without luck it adds 7200
					// to 7559.
					nextRotation = randomXS128.nextInt(44) + 181 + 360*20 - pan.getRotation() % 360;
				}
				else {
					// Example: from rotation 0, a spin of 7400 leaves 7400 % 360 = 200, which is
					// inside the key range, so a plain spin can win by chance.
					nextRotation = randomXS128.nextInt(360) + 360*20 ;
				}
				// Point cannot be touched for the whole spin, so a new spin cannot start until
				// check() has run.
				pan.addAction(Actions.sequence(
					Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Point")),
					Actions.rotateBy(nextRotation, 8, Interpolation.sine),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							check();
						}
					}),
					Actions.addAction(Actions.touchable(Touchable.enabled), findActor("Point"))
					)
				);
			}
		});
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		
		setActorListener("Box", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		
		hintManager.setHint(2, "OTHER", new Runnable() {
			@Override
			public void run() {
				findActor("Lucky").setVisible(true);
				lucky = true;
				hintManager.finish();
			}
		});
	}
	
	
	private boolean isKey(float Rotation) {
		boolean result = false;
		// Both bounds are exclusive, and the sound plays only on a hit.
		if (Rotation > 180 && Rotation < 225) {
			SoundActor actor = (SoundActor)findActor("Sound6");
			if(actor != null)
				actor.play();
			return true;
		}
		return result;
	}
	
	public void check() {
		float Rotation = pan.getRotation() % 360;
		if (isKey(Rotation)) {
			win();
		}
	}

	public void win() {
		// Closes the dialog and fades Box 0.6 seconds after the winning spin stops.
		allGameObject.addAction(
				Actions.sequence(
						Actions.delay(.6f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								dialog.closeDialog();
								findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(.3f));
								defaultWin(2,.5f);
							}
						})
				)
			);
	}
	
	@Override
	public void show() {
		super.show();
	}	
	
}
