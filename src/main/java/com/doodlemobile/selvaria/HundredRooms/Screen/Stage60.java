/*
 * Builds a puzzle room of twelve clickable constellation actors that the player switches on and
 * off. Each click plays a sound and re-checks the whole set. Switching one on lays a fresh
 * animation actor over its bounds and pulses its alpha; switching it off stops that animation and
 * resets its colour. When the on/off flags match a fixed answer pattern, input is locked. After a
 * short delay the dialog closes, the frame and paper fade, and the default win runs.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage60 extends BaseStage{ 
	protected BaseStage next;
	/**
	 * One flag per constellation, index 0 holding Constellation1; each click of that actor flips
	 * its flag.
	 */
	boolean [] clicked = new boolean[]{false,false,false,false,false,false,false,false,false,false,false,false};
	/**
	 * Target pattern: only Constellation3, 5 and 9 must be on, and every other one must be off.
	 */
	boolean [] answer = new boolean[]{false, false, true, false, true, false, false, false, true, false, false, false};
	
	MyDialog dialog;
	public Stage60() {
		mapFile = "stage60.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile ,uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		
		setActorListener("Frame", new ClickListener(){
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y); 
				dialog.openDialog();
			}
			
		});
		
		// Used only as a template: each overlay copies its action factory, so all twelve overlays
		// play the same animation.
		AnimationActor animFacotry = (AnimationActor)findActor("Animation1");
		for (int i = 0; i < 12; i++){
			final int ind = i + 1;
			// One overlay per constellation, created once here and reused by every later click, so
			// it is added back to the parent rather than rebuilt.
			final AnimationActor actor = new AnimationActor();
			actor.setActionFactory(animFacotry.getActionFactory());
			setActorListener("Constellation" + ind, new ClickListener(){
				@Override 
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) sda.play();
					
					if (!clicked[ind-1]){
						Actor a = event.getListenerActor(); 
						
						a.getParent().addActor(actor);
						// Copies the clicked actor's position and size in the same parent, so the
						// overlay covers it exactly.
						actor.setBounds(a.getX(), a.getY(), a.getWidth(), a.getHeight());
						actor.play();
						
						// Loops between 0.4 and full alpha, 0.6 s each way, until the off branch
						// clears it.
						event.getListenerActor().addAction(Actions.forever(Actions.sequence(Actions.alpha(0.4f, 0.6f), Actions.alpha(1f, 0.6f))));
					}
					else{
						actor.stop();
						event.getListenerActor().clearActions();
						// clearActions can stop the pulse mid-fade, so the colour and alpha are
						// reset to opaque white.
						event.getListenerActor().setColor(Color.WHITE);
					}
					// The flag is flipped after the branch, which read the old state; check then
					// sees the new one.
					clicked[ind-1] = !clicked[ind-1];
					check();
				}
			});
		}
			
		StageFunction.initCamera(this);
	}
	
	public void check(){
		// Returns on the first mismatch, so win runs only when all twelve flags equal the answer;
		// lighting an extra constellation also blocks it.
		for (int i = 0; i < clicked.length; i++)
			if (clicked[i] != answer[i]) return;
		win();
	}
	
	public void win(){
		// Blocks further clicks during the 0.6 s delay so the flags cannot change before the win
		// steps; touch is enabled again after defaultWin.
		allGameObject.setTouchable(Touchable.disabled);
		allGameObject.addAction(Actions.sequence(
				Actions.delay(0.6f), 
				Actions.run(new Runnable(){

					@Override
					public void run() {
						dialog.closeDialog();
						findActor("Paper").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
						findActor("Frame").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
						defaultWin();
						allGameObject.setTouchable(Touchable.enabled);
					}
					
				})
		));
	}
	
	public void show(){
		super.show();
	}
}
