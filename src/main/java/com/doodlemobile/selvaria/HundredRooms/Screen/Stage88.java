/*
 * Runs a rotary-dial puzzle: the player drags the phone's dial, and on release its rotation is
 * mapped to a digit, three digits forming the number to match. The gesture listener turns drag
 * angles into rotation, putRotation converts the release angle to a digit, stores it in num and
 * shows the digits on the label, and check wins when the three digits equal answer. Tapping the
 * phone reopens its dialog and clears the digits and label.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage88 extends BaseStage {

	@Override
	public void show() {
		super.show();
	}
	
	MyDialog dialog1;
	MyDialog dialog2;
	protected BaseStage next;
	int num[] = new int[3];
	/**
	 * Matching needs releases inside [-102, -81), [-199, -175) and [-250, -223), in that order.
	 */
	int answer[] = new int[]{2,6,8};
	/**
	 * rotation_max and rotation_min bound ten adjacent half-open bands [min, max) in degrees; band
	 * i dials (i + 1) % 10, so [-81, -56) dials 1 and [-293, -272) dials 0. Negative rotation is a
	 * clockwise turn.
	 */
	int rotation_max[] = new int[]{-56,-81,-102,-128,-152,-175,-199,-223,-250,-272};
	int rotation_min[] = new int[]{-81,-102,-128,-152,-175,-199,-223,-250,-272,-293};
	/**
	 * Digits dialled since the phone was last opened; it stays at 3 once full, so later turns add
	 * nothing.
	 */
	int num_now = 0;
	Label label;
	
	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
	}

	public Stage88() {
		
		mapFile = "stage88.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		dialog1 = new MyDialog(this, findActor("Dialog1"),
				findActor("DialogPad1"));
		dialog2 = new MyDialog(this, findActor("Dialog2"),
				findActor("DialogPad2"));
		setActorListener("Box" ,new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog2.openDialog();
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda!=null)
					sda.play();
			}
			
		});

		label = (Label) findActor("PhoneLabel");
		setActorListener("Phone" ,new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog1.openDialog();
				label.setText("");
				num_now = 0;
			}
			
		});
		
		setActorListener("PhonePan", new ActorGestureListener() {
			float startRotation;
			// Dial pivot: its position plus its origin offset, fixed when the listener is built
			// and compared against stage coordinates.
			Vector2 origin = new Vector2(findActor("PhonePan").getX()
					+ findActor("PhonePan").getOriginX(), findActor("PhonePan")
					.getY() + findActor("PhonePan").getOriginY());
			Vector2 tmp = new Vector2();

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin);
				// Angle in degrees from the pivot to the touch, counterclockwise from the x axis,
				// in 0 to 360.
				startRotation = tmp.angle();

			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				tmp.set(event.getStageX(), event.getStageY());
				tmp.sub(origin);
				float now = tmp.angle();
				float delta = now - startRotation;
				// Crossing the 0/360 boundary makes the difference jump, e.g. 359 to 1 gives -358;
				// deltas of 270 or more are skipped so the dial does not spin a full turn.
				if (Math.abs(delta)<270)
					event.getListenerActor().rotateBy(delta);
				// Updated on every move, so each step rotates by the change since the previous
				// move, not since the press.
				startRotation = now;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				float rotation = event.getListenerActor().getRotation();
				// The digit is read before the spring-back to 0 begins.
				putRotation(rotation);
				
				event.getListenerActor().addAction(
						Actions.sequence(Actions.rotateTo(0, 0.2f)));
				
				SoundActor sda = (SoundActor) findActor("Sound3");
				if (sda!=null)
					sda.play();
				
			}

		});

	}

	public void win() {
		allGameObject.addAction(Actions.sequence(Actions.delay(0.2f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						dialog1.closeDialog();
					}

				})));
		findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.6f));
		defaultWin(2, 1);
	}
	
	public void check(){
		// A mismatch returns without resetting; as num_now stays at 3, the phone must be tapped
		// again to retry.
		if(num_now>=answer.length){
			for(int i=0;i<answer.length;i++)
				if(answer[i]!=num[i]) return;
			win();
		}
	}
	
	public void putRotation(float rotation){
		for(int i=0;i<10;i++){
			// Bands share their edges, so at most one matches; a rotation outside -293 to -56,
			// such as -20, dials nothing.
			if(rotation>=rotation_min[i] && rotation<rotation_max[i]){
				int n = (i + 1) % 10;
				if(num_now<answer.length){
					num[num_now] = n;
					num_now++;
					check();
				}
			}
		}
		com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();
		for(int i=0;i<num_now;i++)builder.append(num[i]);
		label.setText(builder.toString());
	}
	
	
}
