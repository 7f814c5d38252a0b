/*
 * Runs a toggle puzzle inside a shared dialog: Paper and Box both open the same dialog, showing
 * either the paper or the game panel. Each tap on a BlockClear or BlockShow tile flips it between
 * transparent and opaque white, records the new state in that kind's map and calls check().
 * check() wins once every BlockClear tile is transparent and every BlockShow tile is opaque, and
 * win() runs its ending at most once.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.HashMap;

public class Stage75 extends BaseStage {
	int found = 0;
	/**
	 * One entry per BlockClear tile, true while opaque. Every entry starts false whatever the
	 * tile's starting alpha, and each tap writes the value that matches the new alpha.
	 */
	HashMap<Actor, Boolean> clearActor = new HashMap<Actor, Boolean>();
	/**
	 * The same bookkeeping for BlockShow tiles, which must all end opaque.
	 */
	HashMap<Actor, Boolean> showActor = new HashMap<Actor, Boolean>();
	MyDialog dialog;
	boolean won = false;
	public Stage75() {
		
		mapFile = "stage75.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		Group DialogGroup = (Group)findActor("Dialog");
		// Moving the game panel into the dialog group makes it open and close with the dialog.
		DialogGroup.addActor(findActor("DialogGame"));
		
		setActorListener("Paper", new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				findActor("DialogGame").setVisible(false);
				findActor("DialogPaper").setVisible(true);
				dialog.openDialog();
			}
		});
		
		setActorListener("Box", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				findActor("DialogPaper").setVisible(false);
				findActor("DialogGame").setVisible(true);
				dialog.openDialog();				
			}
		});
		
		for (final GameObject object: stage.objects.values()) {
			if (object.id != null && object.id.contains("BlockClear")) {
				clearActor.put(object.obj, false);
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Only full alpha counts as opaque, so a tile at any partial alpha turns
						// opaque on its first tap.
						if (object.obj.getColor().a == 1f) {
							object.obj.setColor(1,1,1,0);
							clearActor.put(object.obj, false);
						} else {
							object.obj.setColor(1,1,1,1);
							clearActor.put(object.obj, true);
						}
						SoundActor sda = (SoundActor)findActor("Sound2");
						if(sda != null)
							sda.play();
						check();
					}
				});
			}
			if (object.id != null && object.id.contains("BlockShow")) {
				showActor.put(object.obj, false);
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						if (object.obj.getColor().a == 1f) {
							object.obj.setColor(1,1,1,0);
							showActor.put(object.obj, false);
						} else {
							object.obj.setColor(1,1,1,1);
							showActor.put(object.obj, true);
						}
						SoundActor sda = (SoundActor)findActor("Sound2");
						if(sda != null)
							sda.play();
						check();
					}
				});
			}
		}
	}
	
	public void check() {
		// Any opaque BlockClear tile or transparent BlockShow tile ends the check early; an empty
		// map lets its loop pass.
		for (boolean value: clearActor.values()) {
			if (value) return;
		}
		
		for (boolean value: showActor.values()) {
			if (!value) return;
		}
		
		win();
	}
	
	public void win() {
		if (won) return;
		// The flag is set before the delay, so taps during the 0.5 seconds cannot queue a second
		// ending.
		won = true;
		allGameObject.addAction(
				Actions.sequence(
						Actions.delay(.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								dialog.closeDialog();
								findActor("Paper").setVisible(false);
								// defaultWin runs 0.2 seconds after the dialog closes and the
								// paper hides.
								stage.addAction(Actions.sequence(
										Actions.delay(.2f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												defaultWin();
											}
										})
										));
							}
						})
				)
			);
	}
	
	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
	}
	
	@Override
	public void show() {
		super.show();
	}
}
