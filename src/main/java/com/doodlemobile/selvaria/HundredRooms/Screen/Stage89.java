/*
 * Runs a three-light puzzle in which each light steps through three images on every tap and must
 * be left on a set image. Each listener keeps its own tap count and records in the shared flag
 * array whether its light shows the wanted image, and check wins once all three flags hold.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage89 extends BaseStage {

	MyDialog dialog;
	boolean[] flag = new boolean[3];

	@Override
	public void show() {
		super.show();
	}

	public Stage89() {
		// Images 89light2 to 89light4, loaded by id before the map; every light cycles through the
		// same three.
		final TextureRegion regions[] = new TextureRegion[3];
		for (int i = 0; i < regions.length; i++) {
			regions[i] = (TextureRegion) Escape.getResourceManager().getById(
					getClass().getName(), "89light" + (i + 2));
		}

		mapFile = "stage89.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);

		for (int i = 0; i < 3; i++) {
			final int ind = i + 1;
			final Image light = (Image) findActor("Light" + ind);
			light.addListener(new ClickListener(true) {
				// Starts at -1 so the first tap shows regions[0].
				int count = -1;

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					final int t = ind - 1;
					count++;
					count %= 3;
					light.setDrawable(new TextureRegionDrawable(regions[count]));
					// Light n is correct on regions[n-1]: Light1 after 1 tap, Light2 after 2,
					// Light3 after 3, and again every 3 taps; one more tap makes the flag false
					// again.
					flag[ind - 1] = (count == t);
					check();
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda!=null)
						sda.play();
				}

			});
		}

		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		setActorListener("Box", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}

		});

	}

	private void check() {
		// Any light off its target image stops the check.
		for (boolean f : flag) {
			if (!f)
				return;
		}
		win();
	}

	public void win() {
		// Box fades out while the dialog closes after 0.3 s.
		findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
		allGameObject.addAction(Actions.sequence(Actions.delay(0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						dialog.closeDialog();
					}

				})));
		defaultWin(2);

	}

}
