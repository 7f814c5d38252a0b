/*
 * Builds a room with three tap counters, a blurred screen image and two rotatable knobs. Each tap
 * on a trigger raises its counter and checks for the code 3, 8, 9, which fades the trigger and
 * runs the win. Dragging a knob turns it by the change in touch angle around its pivot. Every
 * frame, gameAct turns both knob rotations into a blur strength for the screen, so the image reads
 * sharpest only at particular knob angles.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.BlurObject;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Objects.NumObject;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage61 extends BaseStage{
	Pixmap image;
	int num = 0;
	int found = 0;
	
	/**
	 * Blur strength last sent to the screen; gameAct recomputes it every frame.
	 */
	float level = 1;
	float blur_min = 0f;
	float blur_max = 10f;
	
	/**
	 * Added to each knob's rotation before its distance from 0 degrees is measured, so each knob's
	 * sharp position is shifted from its unrotated pose.
	 */
	float offsetLeft = 60;
	float offsetRight = 120;
	
	NumObject num1, num2, num3;
	BlurObject screen;
	MyDialog dialog;
	
	public Stage61() {
		mapFile = "stage61.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile ,uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		num1 = new NumObject(findActor("Num1"));
		num2 = new NumObject(findActor("Num2"));
		num3 = new NumObject(findActor("Num3"));
		num1.setOnColor(Color.WHITE);
		num1.setOffColor(Color.DARK_GRAY);
		num2.setOnColor(Color.WHITE);
		num2.setOffColor(Color.DARK_GRAY);
		num3.setOnColor(Color.WHITE);
		num3.setOffColor(Color.DARK_GRAY);
		num1.setNum(0);
		num2.setNum(0);
		num3.setNum(0);
		
		for (int i = 0; i < 3; i++){
			// A final copy of the loop index, so each anonymous listener keeps its own trigger
			// number.
			final int ind = i+1;
			setActorListener("NumTrigger"+(i+1), new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y); 
					SoundActor sda = (SoundActor) findActor("Sound3");
					if (sda != null) sda.play();

					switch (ind){
					case 1:
						// Counters only go up here; what happens past 9 depends on
						// NumObject.setNum.
						num1.setNum(num1.getNum()+1);
						break;
					case 2:
						num2.setNum(num2.getNum()+1);
						break;
					case 3:
						num3.setNum(num3.getNum()+1);
						break;
					}
					
					check();
				}
			});
		}
		
		// The blur object is released in dispose.
		screen = new BlurObject();
		screen.recreateBlurMap("pixmap/number389.png");
		((Group)findActor("ScreenGroup")).addActor(screen);
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		setActorListener("Box", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		
		
		// Knob pivot in stage coordinates, captured once at construction; touch angles are
		// measured around this fixed point.
		final Vector2 origin = new Vector2(findActor("ButtonLeft").getX() + findActor("ButtonLeft").getOriginX(), 
				findActor("ButtonLeft").getY() + findActor("ButtonLeft").getOriginY());
		
		setActorListener("ButtonLeft", new ActorGestureListener(){
			Vector2 tmp = new Vector2();
			float startRotation;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin);
				// Angle in degrees of the touch around the pivot; each pan rotates by the change
				// from this value.
				startRotation = tmp.angle();
				
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)sda.play();
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin);
				float now = tmp.angle();
				
				float delta = now - startRotation;
				// Crossing the 0/360 seam gives a jump near ±360 (e.g. 355 to 5 gives -350); such
				// steps are skipped, and startRotation still moves on so the next step is normal.
				if (Math.abs(delta) < 270)
					event.getListenerActor().rotateBy(delta);
				
				// Storing the current angle makes each pan apply only the change since the last
				// event.
				startRotation = now;
			}
		});
		
		// Same fixed pivot capture for the right knob.
		final Vector2 origin2 = new Vector2(findActor("ButtonRight").getX() + findActor("ButtonRight").getOriginX(), 
				findActor("ButtonRight").getY() + findActor("ButtonRight").getOriginY());
		
		setActorListener("ButtonRight", new ActorGestureListener(){
			Vector2 tmp = new Vector2();
			float startRotation;
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin2);
				startRotation = tmp.angle();
				
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)sda.play();
			}
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin2);
				float now = tmp.angle();
				float delta = now - startRotation;
				if (Math.abs(delta) < 270)
					event.getListenerActor().rotateBy(delta);
				
				startRotation = now;
			}
		});
	}
	
	public void check(){
		// Needs exact values in order: first counter 3, second 8, third 9.
		if (num1.getNum() != 3) return;
		if (num2.getNum() != 8) return;
		if (num3.getNum() != 9) return;
		win();
	}
	
	public void win(){
		findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
		defaultWin(0, 0.6f);
	}
	
	@Override
	public void gameAct(float delta) {
		// Java's % keeps the sign of the left operand, so a negative rotation gives a negative
		// remainder; abs folds it into 0..360.
		float rotation = Math.abs((findActor("ButtonLeft").getRotation() + offsetLeft) % 360);
		float left, right;
		// left is the angular distance from 0, scaled into 0..0.7: e.g. 270 gives 90, which gives
		// 0.35; 180 gives 0.7.
		if (rotation > 180)
			left = Math.abs(360 - rotation) / 180f * 0.7f;
		else 
			left = Math.abs(rotation) / 180f * 0.7f;
		
		rotation = Math.abs((findActor("ButtonRight").getRotation() + offsetRight) % 360);
		if (rotation > 180)
			right = Math.abs(360 - rotation) / 180f * 0.7f;
		else 
			right = Math.abs(rotation) / 180f * 0.7f;
		
		// Sum of both knobs' scaled distances, ranging from 0 to 1.4.
		float x = left + right;
		// Parabola peaking at x = 1: x = 0 gives blur_min (0), x = 1 gives blur_max (10), and x =
		// 1.4 gives 0.84 * 10 = 8.4.
		level = (-(x-1f)*(x-1f) + 1f) * (blur_max - blur_min) + blur_min;

		screen.setBlurStrength(level);
		super.gameAct(delta);
	}
	
	public void show(){
		super.show();
	}
	
	@Override
	public void dispose() {
		// Frees the blur object before the base stage disposes the rest.
		screen.dispose();
		super.dispose();
	}

}
