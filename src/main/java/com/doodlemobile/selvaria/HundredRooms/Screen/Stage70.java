/*
 * A swap puzzle: four posters are exchanged in pairs, and the stage is won once num matches
 * answer. Clicking a poster either marks it as selected, with a pulse, or, if one is already
 * selected, swaps the two posters' positions and their entries in num. gameAct calls check every
 * frame, and check calls win once. The four letter actors instead copy their picture into the
 * shared Letter image and open the dialog.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage70 extends BaseStage {
	/**
	 * Set to 1 on the first win, so check stops calling win on later frames.
	 */
	int found = 0;
	/**
	 * num[k] holds the starting slot of the spot poster k+1 now occupies. Swapping Poster1 with
	 * Poster4 gives {4,2,3,1}, then swapping Poster2 with Poster3 gives {4,3,2,1}, which equals
	 * answer.
	 */
	int[] num = new int[]{1, 2, 3, 4};
	int[] answer = new int[]{4, 3, 2, 1};
	Actor selected = null;
	MyDialog dialog;

	public Stage70() {
		super();
		mapFile = "stage70.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);

		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

		final Image letter = (Image) findActor("Letter");

		for (int i = 0; i < 4; i++) {

			final int index = i + 1;
			setActorListener("Letter" + index, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					Image current = (Image) event.getListenerActor();
					// A new drawable wraps the clicked letter's region, so Letter shows the same
					// picture.
					letter.setDrawable(new TextureRegionDrawable(((TextureRegionDrawable) current.getDrawable()).getRegion()));
					SoundActor actor = (SoundActor) findActor("Sound3");
					if (actor != null) {
						actor.play();
					}
					dialog.openDialog();
				}
			});

			setActorListener("Poster" + index, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if (selected == null) {
						selected = event.getListenerActor();
						selected.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.08f, 1.08f, 0.4f), Actions.scaleTo(0.9f, 0.9f, 0.4f))));
					} else {
						// The pulse is stopped and the scale reset before the swap, so the poster
						// does not keep its pulsing size.
						selected.clearActions();
						selected.setScale(1f);

						// Both targets are read now, before either move runs on the next act, so
						// each poster lands on the other's old spot.
						selected.addAction(Actions.moveTo(event.getListenerActor().getX(), event.getListenerActor().getY()));
						event.getListenerActor().addAction(Actions.moveTo(selected.getX(), selected.getY()));

						// The poster number is the last character of its name, so Poster3 gives
						// index 2. Clicking the selected poster again gives a == b and swaps
						// nothing.
						int a = Integer.parseInt(selected.getName().substring(selected.getName().length() - 1)) - 1;
						int b = Integer.parseInt(event.getListenerActor().getName().substring(event.getListenerActor().getName().length() - 1)) - 1;
						int tmp = num[a];
						num[a] = num[b];
						num[b] = tmp;

						selected = null;

						SoundActor sda = (SoundActor) findActor("Sound2");
						if(sda!=null){
							sda.play();
						}
					}
				}
			});
		}
	}

	public void check() {
		if (found != 0)
			return;
		for (int i = 0; i < 4; i++) {
			if (answer[i] != num[i])
				return;
		}
		found = 1;
		win();
	}

	public void win() {
		findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.5f));
		findActor("Curtain2").addAction(Animation.ObjectAnimation.fadeHide(0.6f));
		defaultWin(99, 0.6f);
	}

	@Override
	public void gameAct(float delta) {
		check();
		super.gameAct(delta);
	}

	@Override
	public void show() {
		super.show();
	}
}
