/*
 * Builds a room where the player opens a cabinet to reveal a key, takes the key and uses it on the
 * door to win. A hint hand is built in the constructor and then moved by the listeners. It fades
 * in after five seconds and moves to (240, 400) once the key is selected. After the key is picked
 * up it is re-parented into UI_BOTTOM. The cabinet listener shows the key only while haveKey is
 * false. The door listener wins only when the key is the selected item.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage4 extends BaseStage{
	/**
	 * Set by the key listener and read by the cabinet listener, so the key stops appearing and
	 * disappearing with the cabinet once it has been taken.
	 */
	boolean haveKey = false;
	public Stage4() {
		super();
		mapFile = "stage4.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		final Group hand = new Group();
		// The hand is only a visual cue, so it must not swallow touches meant for the objects
		// beneath it.
		hand.setTouchable(Touchable.disabled);
		hand.setVisible(false);
		TmxGroup.addToGroup(hand, "HintClickGroup");
		allGameObject.addActor(hand);
		// This runs one shrink-and-grow cycle of half a second each way; it is not repeated.
		hand.findActor("HintClickAnimation").addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f)));
		// The hand starts hidden, waits five seconds, then fades in from full transparency.
		hand.addAction(Actions.sequence(Actions.delay(5f), Actions.alpha(0), Actions.show(), Actions.fadeIn(0.5f)));
		final Actor key = findActor("Key");
		// Checks the selection every frame. clearActions also removes this forever loop and the
		// pending delayed fade-in, so the move to (240, 400) happens only once.
		hand.addAction(Actions.forever(Actions.run(new Runnable() {

			@Override
			public void run() {
				if (currentSelected == key) {
					hand.clearActions();
					hand.addAction(Actions.sequence(Actions.alpha(0), Actions.moveTo(240, 400), Actions.fadeIn(0.5f)));
				}
			}
		})));
		setActorListener("Key", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor MyKey = event.getListenerActor();
				addItem(MyKey);
				// The 0.2 second delay and zero alpha let the hand be re-parented while invisible,
				// so it then fades in at its new place.
				hand.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0), Actions.show(), Actions.run(new Runnable() {

					@Override
					public void run() {
						((Group)findActor("UI_BOTTOM")).addActor(hand);
						bindActor(findActor("Key"), hand);
					}
				}), Actions.fadeIn(0.5f)));
				haveKey = true;
				SoundActor actor = (SoundActor) findActor("Sound6");
		        if (actor != null) {
		        	actor.play();
		        }
		        // Sets the finish flag on the first ClickListener attached to the cabinet, once
		        // the key has been taken.
		        ClickListener cabinetListener = (ClickListener)stage.getFirstListener("Cabinet", ClickListener.class);
        		cabinetListener.finish = true;
			}
		});
		// open toggles on every click, so the first click opens the cabinet and the next closes
		// it.
		setActorListener("Cabinet", new ClickListener() {
			boolean open = false;
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Image listenerActor = (Image) event.getListenerActor();
				open = !open;
				SoundActor actor = (SoundActor) findActor("Sound2");
                if (actor != null) {
                	actor.play();
                }
                if(open) {
        			findActor("Open").addAction(Actions.show());
        			findActor("Close").addAction(Actions.hide());
        			if(!haveKey) {
	        			Image MyKey = ((Image)findActor("Key"));
	        			MyKey.addAction(Actions.show());
        			}
        		}else {
        			findActor("Close").addAction(Actions.show());
        			findActor("Open").addAction(Actions.hide());
        			if(!haveKey) {
        				Image MyKey = ((Image)findActor("Key"));
	        			MyKey.addAction(Actions.hide());
	        		}
        		}
			}
		});
		setActorListener("Door",new ClickListener() {
			boolean doorOpen=false;
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// doorOpen stops the key from being consumed and the win from being triggered a
				// second time.
				if(currentSelected==key&&!doorOpen) {
					delItem();
					doorOpen=true;
					defaultWin();
					useAll(ClickHint.class);
					// Detaches the hand from whichever parent it has at that moment, either the
					// game group or UI_BOTTOM.
					hand.getParent().removeActor(hand);
				}
			}
		});
	}
	
	/**
	 * Places from so that its origin point sits on to's origin point. For example, if to is at
	 * (100, 50) with origin (20, 20) and from has origin (10, 10), from goes to (110, 60).
	 */
	public void moveTo(Actor from, Actor to) {
		from.setPosition(to.getX()+to.getOriginX()-from.getOriginX(), to.getY()+to.getOriginY()-from.getOriginY());
	}
	
	@Override
	public void show() {
		super.show();
	}
}
