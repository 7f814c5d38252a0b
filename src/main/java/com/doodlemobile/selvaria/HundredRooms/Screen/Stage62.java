/*
 * Builds a room where clicking any object whose id contains "Vine" fades it away, and each vine
 * counts once toward a total. Once five vines are cleared, the hammer fades in and the wall is
 * shown. Picking up an item and then clicking the wall hides the wall and wins. A hint tints red
 * the vines that still accept touch.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage62 extends BaseStage{
	int num = 0;
	int found = 0;
	
	public Stage62() {
		mapFile = "stage62.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile ,uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		for (GameObject object: stage.objects.values()){
			if (object.id.contains("Vine")){
				// Each vine gets its own anonymous listener instance, so each carries its own
				// value field.
				setActorListener(object.obj, new ClickListener(){
					// Only a vine's first click counts: value drops to 0 after it, so later clicks
					// add nothing to found.
					int value = 1;
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						
						event.getListenerActor().addAction(Animation.ObjectAnimation.fadeHide(0.2f));
						found += value;
						value = 0;
						check();
						
						SoundActor sda = (SoundActor) findActor("Sound2");
						if (sda != null) sda.play();
					}
				});
			}
		}
		
		setActorListener("Hammer", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				addItem(event.getListenerActor());
				
				SoundActor sda = (SoundActor) findActor("Sound6");
				if (sda != null) sda.play();
			}
		});
		
		setActorListener("Wall", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Only requires that some item is selected; it is not compared with the hammer.
				if (currentSelected != null){
					event.getListenerActor().setVisible(false);
					win();
				}
			}
		});
		
		hintManager.setHint(1, "OTHER", new Runnable(){
			@Override
			public void run() {
				for (GameObject object: stage.objects.values()){
					if (object.id.contains("Vine")){
						// Only vines whose actors still accept touch are tinted red.
						if (object.obj.getTouchable() == Touchable.enabled)
							object.obj.addAction(Actions.color(Color.RED));
					}
				}
				hintManager.finish();
			}
		});
	}
	
	public void check(){
		// Uses >=, so any five vines are enough, and every click after that repeats the show
		// actions.
		if (found >= 5){
			findActor("Hammer").addAction(Animation.ObjectAnimation.fadeShow(0.2f));
			findActor("Wall").addAction(Actions.show());
		}
	}
	
	public void win(){
		defaultWin();
	}
	
	public void show(){
		super.show();
	}
}
