/*
 * Runs a four-face puzzle. Tapping M1 to M4 opens the dialog showing only that face and its
 * poster, and tapping a DialogFace cycles its state 0 → 1 → 2 → 0. On each gameAct, check copies
 * every state onto both the dialog face and the room's Face image, then calls win once when all
 * four equal answer.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage59 extends BaseStage {

	/**
	 * State per face, 0 to 2, used as an index into regions.
	 */
	int [] faces = new int [] {0 , 0 , 0 , 0};
	
	final int [] answer = new int [] {1 , 2 , 1 , 2};
	
	protected BaseStage next;
	 
	
	final TextureRegion [] regions = new TextureRegion [] {
			(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "face1_1"),
			(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "face1_2"),
			(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "face1_3"),
	};
	
	MyDialog dialog;
	
	boolean solved = false;
	
	public Stage59 () {
		mapFile = "stage59.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		
		for (int i = 0 ; i < 4 ; i++) {
			final int ind = i + 1;
			
			setActorListener("M" + ind , new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// All four faces and posters are hidden first, so only the tapped one shows.
					for (int i = 1 ; i <= 4 ; i ++) {
						(findActor("DialogFace" + i)).setVisible(false);
						(findActor("Poster" + i)).setVisible(false);
					}
					findActor("DialogFace" + ind).setVisible(true);
					
					findActor("Poster" + ind).setVisible(true);
					// The dialog opens only if it is closed, so switching between M buttons keeps
					// it open.
					if (!dialog.isOpened()) {
						dialog.openDialog();
					}
				}
			});
			
			setActorListener("DialogFace" + ind , new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// The modulo 3 matches the three entries in regions.
					faces[ind - 1] = (faces[ind - 1] + 1) % 3;
					
					SoundActor sda = (SoundActor)findActor("Sound2");
					if (sda != null)
						sda.play();
				}
			});
		}
	}
	
	public void win () {
		// After 0.3 s the dialog closes if open, Trigger and Curtain2 fade out, and defaultWin(99,
		// 0.6f) runs; input is not disabled here.
		allGameObject.addAction(Actions.sequence(Actions.delay(0.3f), 
		Actions.run(new Runnable() {
			@Override
			public void run() {
				if (dialog.isOpened()) {
					dialog.closeDialog();
				}
				
				findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.5f));
				findActor("Curtain2").addAction(Animation.ObjectAnimation.fadeHide(0.6f));
				
				defaultWin(99, 0.6f);
			}
		})));
	}
	
	public void check () {
		// Textures refresh every tick, even after solving, so both images always follow faces.
		for (int i = 0 ; i < 4 ; i ++) {
			final int ind = i + 1;
			((TextureRegionDrawable) ((Image)findActor("DialogFace" + ind)).getDrawable()).setRegion(regions[faces[i]]);
			((TextureRegionDrawable) ((Image)findActor("Face" + ind)).getDrawable()).setRegion(regions[faces[i]]);
		}
		for (int i = 0 ; i < 4 ; i ++) {
			if (faces[i] != answer[i]) {
				return;
			}
		}
		
		// The solved guard comes after the comparison, so win is called only once even though the
		// matching state persists.
		if (solved) {
			return;
		}
		solved = true;
		win();
	}
	
	@Override
	public void gameAct (float delta) {
		check();
		super.gameAct(delta);
	}
	@Override
	public void show() {
		super.show();
	}
}
