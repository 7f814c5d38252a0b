/*
 * A tool chain puzzle. A fling on Left uncovers the area; any fling disables further flings and
 * consumes the flip hint. The hammer is picked up into the inventory, and tapping the pot while
 * the hammer is selected uses it up, hides the pot and fades in the key. The key is then picked
 * up, and tapping the door while the key is selected wins.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.FlipHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage79 extends BaseStage{


	public Stage79() {
		mapFile = "stage79.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		setActorListener("Left", new ActorGestureListener() {
			public void fling(InputEvent event, float velocityX, float velocityY, int button){
				super.fling(event, velocityX, velocityY, button);
				// Only a rightward fling slides the panel 60 units, yet touch is disabled for any
				// fling, so a leftward one uses up the gesture without moving it.
				if (velocityX>0){
					event.getListenerActor().addAction(Actions.moveBy(60, 0, 0.2f));
				}
				SoundActor sda =  (SoundActor) findActor("Sound2");
				if (sda!=null)
					sda.play();
				// One fling only; later gestures on Left are ignored.
				event.getListenerActor().setTouchable(Touchable.disabled);
				useAll(FlipHint.class);
			}
		});

		setActorListener("Hammer", new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				SoundActor sda =  (SoundActor) findActor("Sound3");
				if (sda!=null)
					sda.play();
				addItem(event.getListenerActor());
			}
		});
		setActorListener("Pot", new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				// Identity check against the inventory selection; any other selected item, or
				// none, does nothing.
				if (currentSelected == findActor("Hammer")){
					delItem();
					// The 0.2 s delay lets the pot start fading before the key appears.
					findActor("Key").addAction(Actions.sequence(Actions.delay(0.2f),Animation.ObjectAnimation.fadeShow(0.2f)));
					event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
					SoundActor sda =  (SoundActor) findActor("Sound4");
					if (sda!=null)
						sda.play();
				}
			}
		});
		setActorListener("Key", new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				addItem(event.getListenerActor());
				SoundActor actor = (SoundActor) findActor("Sound6");
				if (actor != null){
					actor.play();
				}		
			}
		});
		// door is inherited, not looked up by name, so it gets addListener rather than
		// setActorListener.
		door.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (currentSelected == findActor("Key")){
					win();
				}
			}
		});
	}
	public void win(){
		defaultWin();
	}
	public void show(){
		 super.show();

	}
}
