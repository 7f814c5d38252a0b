/*
 * Runs a clock puzzle that drives a day/night scene. The constructor sets the pivot of two dialog
 * hands and two scene hands to their joints. Dragging in the dialog turns the minute hand by the
 * angle swept around its pivot and the hour hand at 1/12 of that, and the scene hands copy both.
 * The hand items P1 and P2 are picked up and mounted on ClockTrigger; once both scene hands are
 * visible, tapping the clock opens the dialog. Every frame gameAct turns the hour hand into hours
 * and setSun cross-fades the clock images and tints Sun. setSun also sets the win flag that lets a
 * tap on Sun finish the room.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage38 extends BaseStage {
	protected BaseStage next;
	/**
	 * Recomputed by setSun every frame, so it is true only while the hour lies strictly between 11
	 * and 13.
	 */
	boolean win=false;
	
	MyDialog dialog;

	public Stage38() {
		mapFile = "stage38.tmx";
			uiFile = "stage_ui.tmx";
			load(mapFile, uiFile);
			StageFunction.initUI(this);
			StageFunction.initWin(this);
			// Actor origins are local, so the joint's centre minus the hand's position gives the
			// pivot point inside the hand.
			findActor("DialogPoint1").setOrigin(findActor("DialogJoint").getX()+findActor("DialogJoint").getOriginX()-findActor("DialogPoint1").getX(),findActor("DialogJoint").getY()+findActor("DialogJoint").getOriginY()-findActor("DialogPoint1").getY());
			findActor("DialogPoint2").setOrigin(findActor("DialogJoint").getX()+findActor("DialogJoint").getOriginX()-findActor("DialogPoint2").getX(),findActor("DialogJoint").getY()+findActor("DialogJoint").getOriginY()-findActor("DialogPoint2").getY());
            findActor("Point1").setOrigin(findActor("Joint").getX()+findActor("Joint").getOriginX()-findActor("Point1").getX(),findActor("Joint").getY()+findActor("Joint").getOriginY()-findActor("Point1").getY());
            findActor("Point2").setOrigin(findActor("Joint").getX()+findActor("Joint").getOriginX()-findActor("Point2").getX(),findActor("Joint").getY()+findActor("Joint").getOriginY()-findActor("Point2").getY());
			setActorListener("Dialog", new ActorGestureListener(){
                float startRotation;
               // Computed once when the listener is created, from DialogPoint1's position plus its
               // origin; drag angles are measured around this point.
               Vector2 origin=new Vector2(findActor("DialogPoint1").getX()+findActor("DialogPoint1").getOriginX(),findActor("DialogPoint1").getY()+findActor("DialogPoint1").getOriginY());
               Vector2 tmp=new Vector2();
				@Override
				public void touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
					tmp.set(event.getStageX(),event.getStageY());
					tmp.sub(origin);
					// angle() gives degrees counter-clockwise from the x axis in 0..360, so
					// startRotation is the touch's angle around the pivot.
					startRotation=tmp.angle();
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) {
						// The sound loops for the whole drag; touchUp and hide stop it.
						sda.loop();
					}
				}

				@Override
				public void pan(InputEvent event, float x, float y,
						float deltaX, float deltaY) {
					super.pan(event, x, y, deltaX, deltaY);
					tmp.set(event.getStageX(),event.getStageY());
					tmp.sub(origin);
					float ang=tmp.angle();
					// Example: moving from 350 to 5 degrees gives -345, so the step is skipped but
					// startRotation still advances and the next step is measured from 5.
					float delta=ang-startRotation;
					// skip the jump when the angle wraps around 0/360; the hour hand turns 1/12 as fast
					if(Math.abs(delta)<270){
					findActor("DialogPoint1").setRotation(findActor("DialogPoint1").getRotation()+delta);
					// One full minute-hand turn (360) moves the hour hand by 30 degrees, one hour
					// on the dial.
					findActor("DialogPoint2").setRotation(findActor("DialogPoint2").getRotation()+delta/12);
					// The scene hands copy the dialog hands, so both clocks always show the same
					// time.
					findActor("Point1").setRotation(findActor("DialogPoint1").getRotation());
					findActor("Point2").setRotation(findActor("DialogPoint2").getRotation());
					}
					startRotation=ang;

				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) {
						sda.stop();
					}
				}
				
			});
			
			dialog = new MyDialog(this, (Group) findActor("Dialog"),
					findActor("DialogPad"));
			
			setActorListener("P1", new ActorGestureListener(){

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					super.tap(event, x, y, count, button);
					// Rotation is reset so the item sits upright in the inventory.
					event.getListenerActor().setRotation(0);
					addItem(event.getListenerActor());
					SoundActor actor=(SoundActor) findActor("Sound3");
					if(actor!=null){
						actor.play();
					}
				}
				
			});
			
			setActorListener("P2", new ActorGestureListener(){

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					super.tap(event, x, y, count, button);
					event.getListenerActor().setRotation(0);
					addItem(event.getListenerActor());
					SoundActor actor=(SoundActor) findActor("Sound3");
					if(actor!=null){
						actor.play();
					}
				}
				
			});
			setActorListener("ClockTrigger", new ActorGestureListener(){

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					super.tap(event, x, y, count, button);
					// A selected P1 or P2 is mounted first; the dialog opens only on a tap with
					// neither selected and both hands already showing.
					if(currentSelected==findActor("P1")){
						findActor("Point1").setVisible(true);
						delItem();
						SoundActor actor=(SoundActor) findActor("Sound3");
						if(actor!=null){
							actor.play();
						}
					}else if(currentSelected==findActor("P2")){
						findActor("Point2").setVisible(true);
						delItem();
						SoundActor actor=(SoundActor) findActor("Sound3");
						if(actor!=null){
							actor.play();
						}
					}else{
						if(findActor("Point1").isVisible()&&findActor("Point2").isVisible()){
							dialog.openDialog();
						}
					}
				}
				
			});
			setActorListener("Sun", new ActorGestureListener(){

				@Override
				public void tap(InputEvent event, float x, float y, int count,
						int button) {
					super.tap(event, x, y, count, button);
					// Taps on Sun do nothing outside the 11-13 window.
					if(win){
						win();
					}
				}
				
			});
			
	}
	
	private void win(){
		findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
		defaultWin();
	}
	
	public float toHour(){
		// 360 degrees of hour-hand rotation is 12 hours; abs makes turning either way count, e.g.
		// a rotation of -390 gives 13.
		return Math.abs(findActor("DialogPoint2").getRotation() / 360 * 12);
	}
    
	public void setSun(float hour){
       // Brings values above 24 into range in steps of 24, e.g. 30 becomes 6; exactly 24 stays 24,
       // which falls into the hour > 18 branch.
       while(hour>24){
    	   hour-=24;
       }
       // Both ends are open, so 11 or 13 exactly does not count.
       win=(hour>11&&hour<13);
       // Morning: t runs 0..6, Clock_3 fades in, Clock_2 fades out and Sun brightens from black;
       // e.g. hour 9 gives t = 3, both alphas 0.5 and Sun grey at 0.5.
       if(hour>6&&hour<12){
    	   float t=(hour-6);
    	   findActor("Clock_3").setColor(1,1,1,t/6f);
    	   findActor("Clock_2").setColor(1,1,1,1-t/6f);
    	   findActor("DialogClock_3").setColor(1,1,1,t/6f);
    	   findActor("DialogClock_2").setColor(1,1,1,1-t/6f);	   
    	   
    	   findActor("Sun").setColor(t/6f, t/6f, t/6f, 1);
       }else if(hour>12&&hour<18){
    	   float t=(hour-12);
    	   findActor("Clock_2").setColor(1,1,1,t/6f);
    	   findActor("Clock_3").setColor(1,1,1,1-t/6f);
    	   findActor("DialogClock_2").setColor(1,1,1,t/6f);
    	   findActor("DialogClock_3").setColor(1,1,1,1-t/6f);	 
    	   findActor("Sun").setColor((1-t/6f),(1-t/6f),(1-t/6f), 1);
    	   
       }else if(hour>18){
    	   findActor("Clock_2").setColor(1,1,1,1);
    	   findActor("Clock_3").setColor(1,1,1,0);
    	   findActor("DialogClock_2").setColor(1,1,1,1);
    	   findActor("DialogClock_3").setColor(1,1,1,0);
    	   findActor("Sun").setColor(0,0,0, 1);
       }else if(hour<6){
    	   findActor("Clock_2").setColor(1,1,1,1);
    	   findActor("Clock_3").setColor(1,1,1,0);
    	   findActor("DialogClock_2").setColor(1,1,1,1);
    	   findActor("DialogClock_3").setColor(1,1,1,0);
    	   findActor("Sun").setColor(0,0,0, 1);
       }
	}
   
	
	@Override
	public void gameAct(float delta) {
		// The sun state is updated before the base frame logic runs.
		setSun(toHour());
		super.gameAct(delta);
		
	}

	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void hide() {
		super.hide();
		// Stops the drag loop in case the screen is left mid-drag.
		SoundActor sda = (SoundActor) findActor("Sound2");
		if (sda != null) {
			sda.stop();
		}
	}
	
	@Override
	public void dispose() {
		super.dispose();
		SoundActor sda = (SoundActor) findActor("Sound2");
		if (sda != null) {
			sda.dispose();
		}
	}
	
}
