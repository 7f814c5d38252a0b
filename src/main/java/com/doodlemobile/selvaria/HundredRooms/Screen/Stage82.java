/*
 * Runs a room where the player picks up the knife, uses it on the bag to release rice and a mouse
 * that reveals the key, then uses the key on the door to win. Each listener compares
 * currentSelected with a named actor, so a step acts only while the matching item is held.
 * showRice chains timed actions, and the Key is made touchable only at the end of that chain,
 * which orders the steps knife, bag, key, door. Sound actors are looked up by name and skipped
 * when absent.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage82 extends BaseStage {

	public Stage82() {
		mapFile = "stage82.tmx";
		uiFile = "stage_ui.tmx";

		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		this.setActorListener("Knife", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Rotation is reset to 0 before the knife goes into the inventory, so it is stored
				// upright whatever angle the map gave it.
				event.getListenerActor().setRotation(0);
				addItem(event.getListenerActor());
				finish = true;
				enable = false;
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null) {
					sda.play();
				}
			}
		});

		this.setActorListener("Bag", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentSelected == findActor("Knife")) {
					showRice();
					finish = true;
					enable = false;
					final SoundActor sda = (SoundActor) findActor("Sound3");
					if (sda != null) {
						// Sound3 plays 0.6 s after the click, between the rice fade-in starting at
						// 0.3 s and the mouse leaving at 1.4 s in showRice.
						sda.addAction(Actions.sequence(Actions.delay(0.6f),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										sda.play();
									}
								})));
					}
				}

			}
		});

		this.setActorListener("Key", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SoundActor sda = (SoundActor) findActor("Sound6");
				if (sda != null) {
					sda.play();
				}
				addItem(event.getListenerActor());
				finish = true;
				enable = false;
			}
		});

		door.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The door wins only while the Key is the selected item; any other click falls
				// through with no effect.
				if (currentSelected == findActor("Key")) {
					win();
					finish = true;
					enable = false;
				}
			}
		});
	}

	/**
	 * Timed from the call: Bag2 shows at once, Rice fades in from 0.3 s, Mouse fades out from 1.4
	 * s, and at 1.6 s Sound4 plays before Mouse2 fades in over 0.2 s.
	 */
	public void showRice() {
		this.findActor("Bag2").addAction(Actions.show());
		this.findActor("Rice").addAction(
				Actions.sequence(Actions.delay(0.3f),
						Animation.ObjectAnimation.fadeShow(0.2f)));
		this.findActor("Mouse").addAction(
				Actions.sequence(Actions.delay(1.4f),
						Animation.ObjectAnimation.fadeHide(0.2f)));
		this.findActor("Mouse2").addAction(
				Actions.sequence(
						Actions.delay(1.6f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								SoundActor sda = (SoundActor) findActor("Sound4");
								if (sda != null) {
									sda.play();
								}
							}
						}), Animation.ObjectAnimation.fadeShow(0.2f), Actions.run(
								new Runnable() {

									// Runs only after the Mouse2 fade-in, about 1.8 s after the
									// call, so the Key becomes clickable no earlier than the end
									// of the reveal.
									@Override
									public void run() {
										findActor("Key").setTouchable(
												Touchable.enabled);
									}
								}

								)));
	}

	public void win() {
		defaultWin();
	}

	@Override
	public void show() {
		super.show();
	}
}
