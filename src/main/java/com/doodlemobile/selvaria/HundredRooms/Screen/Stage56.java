/*
 * Runs a wave-tuning puzzle in which two sliders, ButtonLeft and ButtonRight, are dragged
 * vertically between the Top and Bottom markers to set the WaveActor's A and w. Each frame, render
 * calls updateLight, which compares both slider offsets with answer and lights six indicator pairs
 * according to how close they are. When all six stay lit for more than two seconds, win runs once.
 * The wave actor is created here and released in dispose.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Objects.WaveActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage56 extends BaseStage {
	
	Actor [] offLight , onLight;
	MyDialog dialog;
	final WaveActor wave;
	protected BaseStage next;
	
	/**
	 * Target offsets above Bottom for the left and right slider, in stage units; updateLight reads
	 * them each frame.
	 */
	float[] answer = {92 , 282 };
	float M ;
	final float max;
	final float min;
	/**
	 * Seconds that all six lights have been on without a break; any frame with an unlit light
	 * resets it to zero.
	 */
	float time;
	
	boolean allLight = false;
	boolean win = false;
	
	
	public Stage56 () {
		time = 0;
		mapFile = "stage56.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		max = findActor("Top").getY();
		min = findActor("Bottom").getY();
		
		final Group waveGroup = (Group)findActor("Wave");
		
		wave = new WaveActor(waveGroup.getWidth() , waveGroup.getHeight());
		wave.setPosition(waveGroup.getX(), waveGroup.getY());
		waveGroup.addActor(wave);
		waveGroup.act(0);
		
		offLight = new Actor[6];
		onLight = new Actor[6];
		
		// Light i uses the names Button(i+1)1 for its off image and Button(i+1)2 for its on image,
		// so i = 0 gives Button11 and Button12.
		for(int i = 0 ; i < 6 ; i++) {
			offLight[i] = findActor("Button" + (i + 1) + "1");
			onLight[i] = findActor("Button" + (i + 1) + "2");
		}
		// Screen fades to dark gray and back to white, 2.1 s each way, and repeats forever.
		findActor("Screen").addAction(Actions.forever(Actions.sequence(Actions.color(Color.DARK_GRAY, 2.1f) , Actions.color(Color.WHITE, 2.1f))));
		
		setActorListener("ButtonLeft" , new ActorGestureListener (){
			
			float max = findActor("Top").getY();
			float min = findActor("Bottom").getY();
			{
				// This instance initializer runs once, when the listener is built, so the wave
				// starts out matching the slider's position from the map before any drag.
				M = max - min;
				// A is the slider's fraction of travel times half the group height times 0.75;
				// with a height of 200 and the slider halfway, A = 0.5 * 100 * 0.75 = 37.5.
				wave.A = (findActor("ButtonLeft").getY() - min) / (max - min) *  waveGroup.getHeight() / 2 * 0.75f;
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,	float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				
				// Clamping keeps the slider on its track, however far the finger goes past Top or
				// Bottom.
				float newY = MathUtils.clamp(event.getStageY(), min, max);
				event.getListenerActor().setPosition(event.getListenerActor().getX() , newY);
				
				wave.A = (newY - min) / (max - min) * waveGroup.getHeight() / 2 * 0.75f;
				
			}
		});
		
		setActorListener("ButtonRight", new ActorGestureListener() {
			float max = findActor("Top").getY();
			float min = findActor("Bottom").getY();
			{
				// w is the travel fraction divided by 2π, so it runs from 0 at Bottom to about
				// 0.159 at Top.
				wave.w = ((findActor("ButtonRight").getY() - min) / (max - min)) / 2 / (float)Math.PI;
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
			{
				super.pan(event, x, y, deltaX, deltaY);
				
				float newY = MathUtils.clamp(event.getStageY(), min, max);
				event.getListenerActor().setPosition(event.getListenerActor().getX() , newY);
				
				wave.w = ((newY - min) / (max - min)) / 2 / (float)Math.PI;
			}
		});
		
		// Hint level 2 shows SG1 and SG2 for one second, hides them, and marks the hint done.
		hintManager.setHint(2, "Other", new Runnable() {
			
			@Override
			public void run() {
				findActor("SG1").addAction(Actions.sequence(Actions.show() , Actions.delay(1.0f) , Actions.hide()));
				findActor("SG2").addAction(Actions.sequence(Actions.show() , Actions.delay(1.0f) , Actions.hide()));

				hintManager.finish();
			}
		});
	}
	private void updateLight() {
		float A = findActor("ButtonLeft").getY() - min;
		float W = findActor("ButtonRight").getY() - min;
		
		// The distance is the sum of both slider errors, scaled by the Stage56alpha property,
		// which is parsed on every call; with alpha 1, A = 95 and W = 280, value = 3 + 2 = 5.
		float value = (Math.abs(A - answer[0]) + Math.abs(W - answer[1])) 
						* Float.parseFloat(Escape.gameProperties.getProperty("Stage56alpha"));
		// allLight starts true, and any light that stays off clears it.
		allLight = true;
		for (int i = 0 ; i < 6 ; i++ ) {
			// Thresholds are 8, 16, …, 48, so lights come on from the last index downward; value
			// 20 lights indices 2 to 5, and all six are lit only when value < 8.
			if (value < (i + 1) * 8) {
				offLight[i].setVisible(false);
				onLight[i].setVisible(true);
			} else {
				offLight[i].setVisible(true);
				onLight[i].setVisible(false);
				allLight = false;
			}
		}
	}
	
	public void win() {
		// The flag matters because render keeps calling win on every frame after time passes 2.
		if (!win) {
			win = true;
			findActor("Dialog").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
			findActor("DialogPad").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
			
			defaultWin();
		}
	}
	
	@Override
	public void render (float delta) {
		super.render(delta);
		
		updateLight();
		
		if (allLight) {
			// At 60 fps the lights must stay on for about 121 frames before time exceeds 2.0.
			time += delta;
		} else {
			time = 0;
		}
		
		if (time > 2.0f) {
			//win
			win();
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
	@Override
	public void dispose() {
		if (wave != null) {
			wave.dispose();
		}
		super.dispose();
	}
}
