/*
 * Runs a room in which the player picks up an item, lights it at the lamp, and then uses it to
 * clear the mice before opening the door. The shared fire flag links the steps: the Lamp handler
 * sets it, and each mouse handler hides its mouse only when fire is set and the item is the
 * current selection. The door wins the room once Mouse1 and Mouse2 are hidden.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage12 extends BaseStage {
	/**
	 * Set by the Lamp click when the item is selected; it is never cleared, so the item stays lit
	 * for the rest of the room.
	 */
	boolean fire;
	public Stage12(){
		super();
		fire = false;
		mapFile = "stage12.tmx";
		uiFile = "stage_ui.tmx";						
		load(mapFile,uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		// Taken once as a final local so the flicker loop below can refer to it from its Runnable.
		final Actor fireActor = findActor("ItemFire");
		setActorListener("Item", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				addItem(findActor("Item"));
				SoundActor actor = (SoundActor)findActor("Sound6");
				if(actor!=null) actor.play();
				findActor("ItemShadow").setVisible(false);
			}
		});
		
		// Flicker: every 0.4 s a new alpha between 0.6 and 1.0 is picked and faded to over 0.4 s,
		// so each fade ends just as the next one starts.
		fireActor.addAction(Actions.forever(Actions.sequence(
			Actions.run(new Runnable(){
				@Override
				public void run() {
					fireActor.addAction(Actions.alpha(MathUtils.random(0.6f, 1.0f),0.4f));
				}
			}),Actions.delay(0.4f)
		)));
		
		setActorListener("Lamp", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Lighting requires the item itself to be the current selection, compared by actor
				// reference.
				if(currentSelected==findActor("Item"))
				{
					fire = true;
					SoundActor actor = (SoundActor)findActor("Sound3");
					if(actor!=null) actor.play();
					findActor("ItemFire").setVisible(true);
				}
			}
		});
		
		setActorListener("Mouse1", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Both conditions are needed: the item must have been lit at the lamp and must
				// still be selected when the mouse is clicked.
				if(fire&&currentSelected==findActor("Item"))
				{
					SoundActor actor = (SoundActor)findActor("Sound2");
					if(actor!=null) actor.play();
					event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
				}
			}
		});
		
		setActorListener("Mouse2", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(fire&&currentSelected==findActor("Item"))
				{
					SoundActor actor = (SoundActor)findActor("Sound2");
					if(actor!=null) actor.play();
					event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
				}
			}
		});
		
		setActorListener("Mouse3", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(fire&&currentSelected==findActor("Item"))
				{
					SoundActor actor = (SoundActor)findActor("Sound2");
					if(actor!=null) actor.play();
					event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
				}
			}
		});
		
		setActorListener("Mouse4", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(fire&&currentSelected==findActor("Item"))
				{
					SoundActor actor = (SoundActor)findActor("Sound2");
					if(actor!=null) actor.play();
					event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
				}
			}
		});
		
		setActorListener("Door", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// Checks visibility of Mouse1 and Mouse2 only; fadeHide is relied on to leave a
				// hidden mouse not visible.
				if(!findActor("Mouse1").isVisible()&&!findActor("Mouse2").isVisible())
				{
					win();
				}
			}
		});
		
	}
	
	/**
	 * Hands off to the shared win routine with the argument 2.
	 */
	public void win(){
		defaultWin(2);
	}
	
	public void show(){		
		super.show();		
	}

}
