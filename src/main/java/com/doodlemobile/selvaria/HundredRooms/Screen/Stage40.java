/*
 * Runs a puzzle with four sliding buttons behind a dialog opened from the box. Each button steps
 * through four heights, and every click checks whether all four match the answer. A match disables
 * the dialog, closes it, hides the box and calls defaultWin.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage40  extends BaseStage{
	protected BaseStage next;
	/**
	 * num[i] is an index into height for button i, from 0 to 3, so every button sits at one of
	 * these four Y positions.
	 */
	private float[] height = new float[] {300, 400, 500, 600};
	private int[] num = new int[] {0, 0, 0, 0};
	/**
	 * Answers are one-based, so check compares them with num[i] + 1.
	 */
	private int[] ans = new int[] {2, 4, 3, 1};
	MyDialog dialog;
	public Stage40() {
		super();
		
		mapFile = "stage40.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		for(int i = 0; i < 4; i++) {
			final int index = i;
			// Every num starts at 0, so every button starts at Y 300.
			findActor("Button" + (index + 1)).setY(height[num[i]]);
			setActorListener("Button" + (index + 1), new ClickListener() {
				// The direction flips only at the ends, so repeated clicks give the index sequence
				// 0,1,2,3,2,1,0. For example, at 3 delta becomes -1 and the index drops to 2.
				int delta = 1;
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(num[index] == 3) {
						delta = -1;
					}
					else if(num[index] == 0) {
						delta = 1;
					}
					SoundActor sda = (SoundActor) findActor("Sound2");
	                if (sda != null) {
	                  sda.play();
	                }
					num[index] += delta;
					// The button is untouchable for the 0.2 second slide, so a second click cannot
					// start a move from its old position.
					event.getListenerActor().addAction(Actions.sequence(Actions.touchable(Touchable.disabled), 
							Actions.moveTo(event.getListenerActor().getX(), height[num[index]], 0.2f),
							Actions.touchable(Touchable.enabled)));
					check();
				}
			});
		}
		
		dialog=new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		setActorListener("Box", new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
	}
	
	public void check() {
		for(int i = 0; i < ans.length; i++) {
			// A win needs num to equal {1,3,2,0}, which puts the buttons at heights 400, 600, 500
			// and 300.
			if(num[i] + 1 != ans[i]) {
				return;
			}
		}
		win();
	}
	
	public void win() {
		findActor("Dialog").setTouchable(Touchable.disabled);
		// The 0.2 second delay lets the last button slide finish before the dialog closes.
		stage.addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
			
			@Override
			public void run() {
				dialog.closeDialog();
				findActor("Box").setTouchable(Touchable.disabled);
				findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(0.1f));
				defaultWin(99,0.5f);
			}
		})));
	}
	
	@Override
	public void show() {
		super.show();
	}
}
