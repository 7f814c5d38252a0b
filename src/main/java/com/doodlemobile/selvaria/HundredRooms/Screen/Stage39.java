/*
 * Runs a find-the-rings room. A forever action refreshes the label with 5 minus COUNT on every
 * act. Every map object whose id contains "Rang" becomes a one-shot tap target that raises COUNT
 * and fades out. Tapping Monitor flashes "__" and wins only when COUNT is exactly 5. gameAct
 * builds up shake time so that, once enough has built up, HideRang fades in a single time.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage39 extends BaseStage {
     /**
      * Rings tapped so far; the label shows 5 minus this value.
      */
     int COUNT=0;
     boolean hide=true;
     /**
      * Threshold on the sum of the absolute accelerometer readings on the three axes; only
      * readings above it add to time.
      */
     float minSpeed=30;
     float time=0;
     public Stage39() {
    	 mapFile = "stage39.tmx";
			uiFile = "stage_ui.tmx";
			load(mapFile, uiFile);
			StageFunction.initUI(this);
			StageFunction.initWin(this);
			final Label label=(Label) findActor("NumLabel");
			// Wrapped in forever, the run action fires on every act, so the label tracks COUNT
			// without explicit updates.
			label.addAction(Actions.forever(Actions.run(new Runnable() {
				
				@Override
				public void run() {
					label.setText(""+(5-COUNT));
				}
			})));
			for (GameObject object : stage.objects.values()) {
				if (object.id != null && object.id.contains("Rang")) {
					setActorListener(object.obj,
							new ClickListener() {

								@Override
								public void clicked(InputEvent event,
										float x, float y) {
									super.clicked(event, x, y);
									COUNT++;
									SoundActor sda = (SoundActor) findActor("Sound2");
									if (sda != null) {
										sda.play();
									}
									// Disabling touch makes each ring count once, even though its
									// fade takes 0.2 s.
									event.getListenerActor().setTouchable(Touchable.disabled);
									event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
								}
							});

				}}
			
			setActorListener("Monitor", new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					 findActor("__").addAction(Actions.sequence(Actions.alpha(0.6f,0.2f),Actions.alpha(1f,0.2f)));
					 check();
				}
				 
			 });
			setActorListener("Item", new ClickListener(true){
                // Per-listener tap count; the fade runs only on exactly the fifth tap, and later
                // taps just play the sound.
                int c=0;
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					c++;
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) {
						sda.play();
					}
					if(c==5){
						event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
					}
				}
				 
			 });
     }
     
     public void win(){
    	 findActor("Tree").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
    	 defaultWin();
     }
     
     public void check(){
    	 // Exact equality: the win fires only when Monitor is tapped while COUNT is 5.
    	 if(COUNT==5){
    		 win();
    	 }
     }
     @Override
 	public void gameAct(float delta) {
       	super.gameAct(delta);
       	// shaking the device long enough reveals the hidden ring
      	if(Gdx.app.getType()==Application.ApplicationType.Desktop){
      		// On desktop the condition below already passes, so HideRang appears on the first
      		// frame whatever time holds.
      		time+=delta/3;
      	}else{
      		Gdx.app.debug("a", ""+(Math.abs(Gdx.input.getAccelerometerX())+Math.abs(Gdx.input.getAccelerometerY())+Math.abs(Gdx.input.getAccelerometerZ())));
      		// Without an accelerometer, time grows every frame, so the ring appears after 0.6 s
      		// with no shaking.
      		if(!Gdx.input
              .isPeripheralAvailable(Input.Peripheral.Accelerometer)||(Math.abs(Gdx.input.getAccelerometerX())+Math.abs(Gdx.input.getAccelerometerY())+Math.abs(Gdx.input.getAccelerometerZ())>minSpeed)){
      			time+=delta;
      		}
      		
      	}
          // hide turns false after the first fade, so HideRang fades in only once.
          if((time>0.6f||Gdx.app.getType()==Application.ApplicationType.Desktop)&&hide){
        	  findActor("HideRang").addAction(Animation.ObjectAnimation.fadeShow(0.2f));
        	  hide=false;
          }
        
      }
     
     @Override
 	public void show() {
       	super.show();
      }


}
