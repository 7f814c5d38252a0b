/*
 * Runs a puzzle where six cat eyes must all be lit at the same time. Clicking an eye sets its
 * timer to clickTime. gameAct counts every nonzero timer down by one per frame and shows the on or
 * off image for that eye, then check() wins when no timer is zero. The hint raises clickTime once,
 * which gives more frames to light all six.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage68 extends BaseStage {
	/**
	 * The number of frames an eye stays lit, read from game properties with a default of 90.
	 */
	float clickTime = Float.parseFloat(Escape.gameProperties.getProperty(
			"Stage68-Time", "90"));
	float times[] = new float[6];
	private boolean solved = false;

	public Stage68() {
		mapFile = "stage68.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		for (GameObject object : stage.objects.values()) {
			if (object.id != null && object.id.contains("CatEye")) {
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						String name = event.getListenerActor().getName();
						// Last character of the name is the eye's number
						int index = Integer.parseInt(name.substring(name
								.length() - 1));
						// Clicking "CatEye3" resets times[2], which relights that eye for
						// clickTime frames.
						times[index - 1] = clickTime;
						SoundActor sda = (SoundActor) findActor("Sound2");
						if (sda != null)
							sda.play();
					}
				});
			}
		}
		hintManager.setHint(2, "OTHER", new Runnable() {
			boolean used = false;

			@Override
			public void run() {
				// used stops the time bonus from being added again when the hint is run more than
				// once.
				if (!used) {
					used = true;
					clickTime += Float.parseFloat(Escape.gameProperties
							.getProperty("Stage68Hint3"));
				}
				hintManager.finish();
			}
		});
	}

	public void check() {
		// solved stops win() from running again on later frames while the eyes remain lit.
		if (solved) {
			return;
		}
		for (float time : times) {
			if (time == 0) {
				return;
			}
		}
		solved = true;
		win();
	}

	public void win() {
		findActor("Trigger").addAction(
				Animation.ObjectAnimation.fadeHide(0.3f));
		findActor("DoorLeft").addAction(
				Animation.ObjectAnimation.fadeHide(0.3f));
		findActor("DoorRight").addAction(
				Animation.ObjectAnimation.fadeHide(0.3f));
		defaultWin(99, 0.6f);
	}

	@Override
	public void gameAct(float delta) {
		for (int i = 0; i < 6; i++) {
			int index = i + 1;
			if (times[i] != 0) {
				findActor("CatEyeOn" + index).setVisible(true);
				findActor("CatEyeOff" + index).setVisible(false);
				// The count is in frames, not delta seconds: with 90, an eye stays lit for 90
				// frames.
				times[i] -= 1;
			} else {
				findActor("CatEyeOn" + index).setVisible(false);
				findActor("CatEyeOff" + index).setVisible(true);
			}
		}
		check();
		super.gameAct(delta);
	}

    @Override
    public void show() {
        super.show();
    }

}
