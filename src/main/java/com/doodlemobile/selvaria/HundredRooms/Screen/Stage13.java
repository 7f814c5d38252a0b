/*
 * Runs a room that is won by shaking the device: gameAct adds frame time to time while the summed
 * accelerometer reading is above minSpeed, and on desktop it adds every frame. Once more than 0.6
 * s has built up, the mice fade out, the shared win runs, and the two sound loops started in the
 * constructor are stopped and cleared; doorOpen makes that happen once.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage13 extends BaseStage {
	/**
	 * Threshold for the sum of the absolute accelerometer axes; at rest gravity adds about 9.8, so
	 * only a clear shake goes above 30.
	 */
	private final float minSpeed = 30;

	private boolean doorOpen = false;
	Actor mouse1;
	Actor mouse2;
	Actor mouse3;
	Actor mouse4;
	
	public Stage13(){
		super();
		mapFile = "stage13.tmx";
		uiFile = "stage_ui.tmx";						
		load(mapFile,uiFile);
		time = 0;
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		mouse1 = findActor("Mouse1");
		mouse2 = findActor("Mouse2");
		mouse3 = findActor("Mouse3");
		mouse4 = findActor("Mouse4");
		final SoundActor actor=(SoundActor)findActor("Sound2");
		if(actor!=null){
			// Sound2 plays after every 4.6 s wait, while Sound3 below plays at once and then every
			// 3.4 s.
			actor.addAction(Actions.forever(Actions.sequence(
					Actions.delay(4.6f),
					Actions.run(new Runnable(){
						@Override
						public void run() {
							actor.play();
						}
					})
				)));
		}
		final SoundActor actor2=(SoundActor)findActor("Sound3");
		if(actor2!=null){
			actor2.addAction(Actions.forever(Actions.sequence(
					Actions.run(new Runnable(){
						@Override
						public void run() {
							actor2.play();
						}
					}),
					Actions.delay(3.4f)
				)));
		}
	}
	/**
	 * Shake time added up from frames above the threshold; the frames need not be consecutive.
	 */
	float time ;
	public void gameAct(float delta)
	{
		super.gameAct(delta);
		if(Gdx.app.getType()!= Application.ApplicationType.Desktop){
			if(Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer))
			{
				Gdx.app.debug("a", String.valueOf(Math.abs(Gdx.input.getAccelerometerX())+Math.abs(Gdx.input.getAccelerometerY())+Math.abs(Gdx.input.getAccelerometerZ())));
				// Example: readings of 20, 10 and 5 sum to 35, which is above 30, so that frame's
				// delta is added.
				if(Math.abs(Gdx.input.getAccelerometerX())+Math.abs(Gdx.input.getAccelerometerY())+Math.abs(Gdx.input.getAccelerometerZ())>minSpeed)
					time += delta;
			}
		}
		else
			time += delta;
		
		if(time>0.6f)
		{
			// time keeps growing after the threshold, so this flag stops the win and the sound
			// shutdown from repeating every frame.
			if(!doorOpen)
			{
				doorOpen = true;
				mouse1.addAction(Animation.ObjectAnimation.fadeHide(0.1f));
				mouse2.addAction(Animation.ObjectAnimation.fadeHide(0.1f));
				mouse3.addAction(Animation.ObjectAnimation.fadeHide(0.1f));
				mouse4.addAction(Animation.ObjectAnimation.fadeHide(0.1f));
				defaultWin(2,0.6f);
				SoundActor actor = (SoundActor)findActor("Sound2");
				actor.stop();
				actor.clearActions();
				actor = (SoundActor)findActor("Sound3");
				actor.stop();
				actor.clearActions();
			}
		}
		

	}
	
	public void show(){		
		super.show();			
	}

}
