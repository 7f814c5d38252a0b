/*
 * Builds a lights puzzle of eight bulbs and four buttons. Each button flips a fixed set of bulbs
 * by XOR on a shared array. Forever-running actions refresh each bulb's pair of images from that
 * array every frame. When all eight bulbs are on, input is disabled, and after a delay the trigger
 * fades and the default win runs.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage63 extends BaseStage{
	int num = 0;
	int found = 0;
	/**
	 * Bulb states, all off at the start; index 0 is Bulb1.
	 */
	boolean [] opened = new boolean[8];
	/**
	 * One row per button and one column per bulb: true means that button toggles that bulb.
	 */
	boolean [][] buttons = new boolean[][]{
			{true, false, false, true, true, true, true, false},
			{false, true, false, false, true, true, false, false},
			{false, true, false, false, true, false, false, true},
			{true, false, true, true, false, false, true, true},
	};
	TextureRegion imgOn, imgOff;
	
	public Stage63() {
		mapFile = "stage63.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile ,uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);

		imgOn = (TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "bulb1");
		imgOff = (TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "bulb2");
		for (int i = 0; i < 8; i++){
			final int ind = i+1;
			final Image actor1 = (Image)findActor("Bulb"+ind+"_1");
			// Runs every frame, so the _1 image follows opened without the click handler touching
			// any actor.
			actor1.addAction(Actions.forever(Actions.run(new Runnable(){
				
				@Override
				public void run() {
					actor1.setVisible(opened[ind-1]);
				}
				
			})));
			
			final Image actor2 = (Image)findActor("Bulb"+ind+"_2");
			actor2.addAction(Actions.forever(Actions.run(new Runnable(){
				@Override
				public void run() {
					// The _2 image shows the opposite state, so exactly one image of each pair is
					// visible.
					actor2.setVisible(!opened[ind-1]);
				}
				
			})));
			
		}
		
		for (int i = 0; i < 4; i++){
			final int ind = i;
			setActorListener("Button"+(i+1), new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) sda.play();
					
					for (int i = 0; i < opened.length; i++)
						opened[i] ^= buttons[ind][i];
					
					check();
				}
			});
		}
	}
	
	public void check(){
		for (boolean i: opened)
			if (!i) return;
		win();
	}
	
	public void win(){
		// Touch is switched inside the action sequence, so it is off from the start and enabled
		// again only after the win runnable.
		allGameObject.addAction(Actions.sequence(
				Actions.touchable(Touchable.disabled),
				Actions.delay(0.6f),
				Actions.run(new Runnable(){

					@Override
					public void run() {
						findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
						defaultWin(0, 0.6f);
					}
					
				}),
				Actions.touchable(Touchable.enabled)
		));
	}
	
	public void show(){
		super.show();
	}
}
