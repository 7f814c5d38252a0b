/*
 * Runs a press-timing puzzle on the Light actor. touchDown records the time and shows the pressed
 * image, and touchUp sorts the press into long or short and passes it to put. put advances through
 * the longClick pattern and wins once all nine entries match in a row.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage17 extends BaseStage {
	/**
	 * Required pattern: three short, three long, then three short presses.
	 */
	boolean[] longClick = new boolean[] { false, false, false, true, true,
			true, false, false, false };
	/**
	 * Count of pattern entries matched so far; a wrong press resets it to 0, and that press does
	 * not count as a new start.
	 */
	int current = 0;
	/**
	 * regions[0] is the idle image and regions[1] the pressed one, as touchUp and touchDown apply
	 * them.
	 */
	TextureRegion[] regions = new TextureRegion[] { (TextureRegion) Escape.getResourceManager()
			.getById(getClass().getName(), "17light2"),
			(TextureRegion) Escape.getResourceManager().getById(getClass().getName(), "17light1") };
	Image light;

	public Stage17() {
		mapFile = "stage17.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);
		light = (Image)findActor("Light");
		setActorListener(light, new ActorGestureListener(20, 0.4f, 0.5f, 0.15f) {
			long start;

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				start = System.nanoTime();
				light.setDrawable(new TextureRegionDrawable(regions[1]));
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// a press longer than 0.8 seconds counts as a long click
				put(System.nanoTime() - start > 800000000L);
				light.setDrawable(new TextureRegionDrawable(regions[0]));
			}
		});
	}

	public void put(boolean lc) {
		if (lc) {
			SoundActor sound = (SoundActor)findActor("Sound2");
			if (sound != null) {
				sound.play();
			}
		} else {
			SoundActor sound = (SoundActor)findActor("Sound3");
			if (sound != null) {
				sound.play();
			}
		}
		// Once the pattern is complete and current equals 9, the next press only resets the
		// counter without being checked.
		if (current >= longClick.length) {
			current = 0;
		} else {
			if (longClick[current] == (lc))
				++current;
			else
				current = 0;
			System.out.println(lc);
			if (current == longClick.length)
				win();
		}
	}
	
	public void win() {
		defaultWin(1);
	}

	@Override
	public void show() {
		super.show();
	}
}
