/*
 * Runs a room where each click on "ExitTrigger" moves the "EXIT" sign to the next of six colours,
 * wrapping at the end. The door wins only while the sign shows green.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage29 extends BaseStage {

	int num = 0;
	int found = 0;
	/**
	 * Cycle order; GREEN is index 3, so three clicks from the start go cyan, blue, light gray,
	 * green.
	 */
	Array<Color> colorArray = new Array<Color>(new Color[] { Color.CYAN,
			Color.BLUE, Color.LIGHT_GRAY, Color.GREEN, Color.ORANGE, Color.RED });
	int colorIndex = 0;

	// the door opens once the exit sign has been cycled to green
	public Stage29() {
		mapFile = "stage29.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);

		findActor("EXIT").setColor(colorArray.get(colorIndex));

		setActorListener("ExitTrigger", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				colorIndex++;
				// The modulo wraps index 6 back to 0, so the seventh click returns to cyan.
				colorIndex = colorIndex % colorArray.size;
				findActor("EXIT").addAction(
						Actions.color(colorArray.get(colorIndex), 0.1f));
				SoundActor sda = (SoundActor) findActor("Sound2");
				if(sda!=null){
					sda.play();
				}
			}
		});

		setActorListener("Door", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// This compares colour values, so the door can be clicked any number of times and
				// only wins at index 3.
				if (colorArray.get(colorIndex).equals(Color.GREEN))
					win();
			}
		});

	}

	public void win() {
		defaultWin(2);
	}

	@Override
	public void show() {
		super.show();
	}

}
