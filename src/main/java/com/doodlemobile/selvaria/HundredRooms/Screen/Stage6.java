/*
 * Runs a room in which Picture1 must be clicked three times. The first two clicks tilt it at
 * random, and the third slides it down and fades it out while Picture2 fades in. Taking the Key
 * puts it in the inventory and shows OpenTrigger. Clicking OpenTrigger with the key selected uses
 * up the key and wins once.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage6 extends BaseStage {
	public Stage6 () {
		mapFile = "stage6.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		setActorListener("Picture1" , new ClickListener (true) {
			// Counts tilts for this listener; after two tilts the next click makes the picture
			// fall.
			int i = 0;
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				SoundActor actor = (SoundActor)findActor("Sound2");
				if (actor != null) {
					actor.play();
				}
				
				if (i <2) {
					++i;
					event.getListenerActor().setOrigin(109, 194);
					// The range widens with i: the first click tilts within [-8, 8] degrees and
					// the second within [-12, 12], each over 0.1 s around the origin (109, 194).
					event.getListenerActor().addAction(Actions.rotateTo(MathUtils.random( -4f *i - 4f, 4f * i + 4f), 0.1f));
				}else {
					useAll(ClickHint.class);
					final Actor pic2 = findActor("Picture2");
					final Actor pic1 = event.getListenerActor();
					// Touch is disabled so more clicks cannot restart the fall.
					event.getListenerActor().setTouchable(Touchable.disabled);
					// The picture moves 300 down over 0.8 s while fading over 0.6 s, and after
					// both finish Picture2's fade-in is added.
					pic1.addAction(
							Actions.sequence
							(
									Actions.parallel(Actions.moveTo(pic1.getX() , pic1.getY() - 300, 0.8f , Interpolation.linear) , Actions.fadeOut(0.6f)),
									Actions.addAction(Actions.sequence(Animation.ObjectAnimation.fadeShow(0.2f)), pic2)
							));
				}
					
			}
		});
		
		
		
		((Image)findActor("Key")).setScaling(Scaling.none);
		setActorListener("Key" , new ClickListener () {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Actor key = event.getListenerActor();
				
				addItem(key);
				
				SoundActor actor = (SoundActor)findActor("Sound6");
				if (actor != null) {
					actor.play();
				}
				
				// OpenTrigger appears only after the key has been taken.
				findActor("OpenTrigger").addAction(Actions.show());
			}
		});
		
			setActorListener("OpenTrigger", new ClickListener() {
				// doorOpen blocks a second use, so the key is removed and defaultWin called only
				// once.
				boolean doorOpen = false;
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					Image myKey  = (Image) findActor("Key");
					// This is a reference comparison, so only the Key actor itself, selected in
					// the inventory, opens the door.
					if  (currentSelected == myKey && !doorOpen) {
						{
							delItem();
							doorOpen = true;
							finish = true;
							event.getListenerActor().addAction(Actions.hide());
							defaultWin();
						}
					}
				}
			});
	}
	
	@Override
	public void show() {
		super.show();
	}
}
