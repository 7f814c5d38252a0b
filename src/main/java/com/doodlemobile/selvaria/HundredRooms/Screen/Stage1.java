/*
 * Room solved by a single handle. A hint hand fades in over the handle after three seconds. The
 * first click on HandleTrigger opens the door, hides the trigger, removes the hand, sends "Go!"
 * after 2.3 s and calls defaultWin(99).
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage1 extends BaseStage {
	protected BaseStage next;
	public Stage1(){
		mapFile = "stage1.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile,uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		// Hint hand built from the HintClickGroup template; it starts hidden and is not touchable,
		// so it never blocks the handle.
		final Group hand = new Group();
		hand.setVisible(false);
		hand.setTouchable(Touchable.disabled);
		TmxGroup.addToGroup(hand, "HintClickGroup");
		
		this.allGameObject.addActor(hand);
		hand.setPosition(240, 400);
		// Pulses once: it shrinks to 0.8 and returns to full size over one second.
		hand.findActor("HintClickAnimation").addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f), Actions.scaleTo(1, 1, 0.5f)));
		// Stays hidden for three seconds, then shows at alpha 0 and fades in over half a second.
		hand.addAction(Actions.sequence(Actions.delay(3), Actions.alpha(0), Actions.show(), Actions.fadeIn(0.5f)));
	
		setActorListener("HandleTrigger", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// enable is cleared on the first click, so later clicks do nothing.
				if(enable){
					enable = false;
					Actor door = Stage1.this.findActor("Door");
						if(door!=null){
						door.addAction(Animation.DoorAnimation.TopDoor(door));
					}
					Actor HandleTrigger=Stage1.this.findActor("HandleTrigger");
					HandleTrigger.addAction(Actions.hide());
					// Removes the hand from its parent so it can't appear or fade in afterwards.
					hand.getParent().removeActor(hand);
					Stage1.this.stage.addAction(Actions.sequence(Actions.delay(2.3f), Actions.run(new Runnable(){
						@Override
						public void run() {
							Stage1.this.sendMessage("Go!");
						}
					})));
					
					Stage1.this.defaultWin(99);
				
				}
		}

		});
	}

	@Override
	public void show() {
		super.show();
	}
}
