/*
 * A two-digit seven-segment lock. Both digits start at 9, and the constructor advances each one
 * once, so the display opens at 00. Tapping Num1 or Num2 advances that digit, plays a sound and
 * checks both digits against the answer; a match locks the digits and wins. Separately, five
 * flings on TouchArea swap the mirror sprites and set showed, and a looping action on the hint
 * hand SG polls that flag to hide it.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Camera.Listener.CameraMoveListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage78 extends BaseStage{
	/**
	 * Required digits by 0-based index: the left digit must show 3 and the right digit must show
	 * 6.
	 */
	final int[] answer = {3,6};
	/**
	 * Starts at 9 so that the constructor's first setNum wraps each digit to 0 and draws it.
	 */
	int[] num = {9,9};
	boolean lamp1 = true, lamp2 = true, showed = false;
	protected BaseStage next;
	public Stage78(){
		mapFile = "stage78.tmx";
        uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);

		for (int i = 1; i <= 2; i++){
			final int index = i;
			// Only the Num actor carries the click listener; its group takes no touches.
			findActor("NumGroup"+i).setTouchable(Touchable.disabled);
			setActorListener("Num"+i, new ClickListener(){
				public void clicked(InputEvent e, float x, float y){
					// Actor names are 1-based, and num is 0-based.
					setNum(index-1);
					SoundActor sda =  (SoundActor) findActor("Sound4");
					if (sda!=null)
						sda.play();
					checkNum();
				}
			});
		}

		for (int i = 0; i < 2; i++){
			// Advances 9 to 0 and draws the segments of each digit.
			setNum(i);
		}
		setActorListener("TouchArea", new ActorGestureListener(){
			final int max = 5;
			final float maxDist = 2000;
			int count = 0;
			float dist = 0;
			public void touchDown(InputEvent event, float x, float y, int pointer, int button){
				super.touchDown(event, x, y, pointer, button);
				// Camera dragging is switched off while this area is touched and switched back on
				// in touchUp, so a fling here does not pan the view.
				CameraMoveListener.enable = false;
			}
			public void fling(InputEvent event, float velocityX, float velocityY, int button){
				super.fling(event, velocityX, velocityY, button);
				count ++;
				SoundActor sda =  (SoundActor) findActor("Sound3");
				if (sda!=null)
					sda.play();
				// The equality test fires only on the fifth fling, and showed stops the swap from
				// being queued again.
				if (count==max && !showed) {
					findActor("Mirror2_2").addAction(Animation.ObjectAnimation.fadeShow(0.2f));
					findActor("Mirror3").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
					findActor("Mirror3_2").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
					showed = true;
				}
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				super.touchUp(event, x, y, pointer, button);
				CameraMoveListener.enable = true;
			}
		});
		final Actor hand = findActor("SG");
		// Runs on every act, so the hand is hidden on the first frame after showed becomes true.
		hand.addAction(Actions.forever(Actions.run(new Runnable(){
			@Override
			public void run() {
				if (showed) 
					hand.setVisible(false);
				
			}
		})));
		// Swings the hand 100 right and 16 down over 0.6 s, then back, forever.
		hand.addAction(Actions.forever(Actions.sequence(Actions.moveBy(100,-16,0.6f),Actions.moveBy(-100,16,0.6f))));
	}

	public void setNum(int ind){
		boolean[] show;
		// Wraps 9 back to 0, so repeated taps cycle through 0 to 9.
		num[ind] = (num[ind]+1)%10;
		// Entries 0 to 2 drive the horizontal x segments and entries 3 to 6 drive the vertical y
		// segments. For example, digit 1 sets only entries 4 and 6, which shows Num?_y2 and
		// Num?_y4.
		switch(num[ind]){
		case 0: show = new boolean[]{true,false,true,true,true,true,true};break;
		case 1: show = new boolean[]{false,false,false,false,true,false,true};break;
		case 2: show = new boolean[]{true,true,true,false,true,true,false};break;
		case 3: show = new boolean[]{true,true,true,false,true,false,true};break;
		case 4: show = new boolean[]{false,true,false,true,true,false,true};break;
		case 5: show = new boolean[]{true,true,true,true,false,false,true};break;
		case 6: show = new boolean[]{true,true,true,true,false,true,true};break;
		case 7: show = new boolean[]{true,false,false,false,true,false,true};break;
		case 8: show = new boolean[]{true,true,true,true,true,true,true};break;
		case 9: show = new boolean[]{true,true,true,true,true,false,true};break;
		default: show = new boolean[]{true,false,true,true,true,true,true};break;
		}
		for (int i = 0; i < 3; i++){
			// Segments are made untouchable so they cannot block taps on the Num actor beneath
			// them.
			findActor("Num"+(ind+1)+"_x"+(i+1)).setTouchable(Touchable.disabled);
			findActor("Num"+(ind+1)+"_x"+(i+1)).setVisible(show[i]);
		}
		for (int i = 0; i < 4; i++){
			findActor("Num"+(ind+1)+"_y"+(i+1)).setTouchable(Touchable.disabled);
			findActor("Num"+(ind+1)+"_y"+(i+1)).setVisible(show[i+3]);
		}
	}
	public void checkNum(){
		boolean flag = true;
		// Every position must match; a single mismatch clears flag.
		for (int i = 0; i < 2; i++)
			if (answer[i]!=num[i])
				flag = false;
		if (flag)
			win();
	}
	public void win(){
		for (int i = 1; i <= 2; i++){
			// Stops further taps from changing the digits after the solution is reached.
			findActor("NumGroup"+i).setTouchable(Touchable.disabled);
			findActor("Num"+i).setTouchable(Touchable.disabled);
		}
		defaultWin(1);
	}
	public void show(){
		 super.show();	
	}
}
