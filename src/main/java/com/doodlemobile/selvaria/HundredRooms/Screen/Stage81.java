/*
 * A collect-everything puzzle. At construction, every map object whose id contains Item gets a
 * click handler and is counted into sum. Each click flies that item to Lion1 while it fades,
 * increments count and calls check. When count reaches sum, Lion2 drops and the key and door
 * become touchable. Taking the key hides the trigger and consumes the click hint, and tapping the
 * door with the key selected wins.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage81 extends BaseStage {
	/**
	 * sum is fixed during construction; count grows by one per item click.
	 */
	int sum = 0;
	int count = 0;
	public Stage81() {
		mapFile = "stage81.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		// Objects without an id are skipped.
		for (GameObject object: stage.objects.values())
			if (object.id!=null)
				if (object.id.contains("Item")){
					object.obj.addListener(new ClickListener(){
						public void clicked(InputEvent event, float x, float y){
							super.clicked(event, x, y);
							event.getListenerActor().addAction(Actions.parallel(Actions.moveTo(findActor("Lion1").getX(), findActor("Lion1").getY(), 0.2f), Animation.ObjectAnimation.fadeHide(0.15f)));
							SoundActor sda = (SoundActor) findActor("Sound2");
							if (sda!=null)
								sda.play();
							finish = true;
							enable = false;
							count++;
							check();
						}
					});	
					sum++;
				}
		setActorListener("Key", new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				SoundActor actor = (SoundActor) findActor("Sound6");
				if (actor != null){
					actor.play();
				}
				Actor tri = findActor("Trigger");
				tri.addAction(Animation.ObjectAnimation.fadeHide(0.2f));
				addItem(event.getListenerActor());
				useAll(ClickHint.class);
			}
		});
		door.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y){
				super.clicked(event, x, y);
				if (currentSelected == findActor("Key")){
					defaultWin();
				}
			}
		});
	}
	public void check(){
		// check runs only from item clicks, so with no Item objects the win state is never
		// reached.
		if (sum==count)
			win();
	}
	public void win(){
		// Lion2 drops 10 units after a 0.3 s delay.
		findActor("Lion2").addAction(Actions.sequence(Actions.delay(0.3f),Actions.moveBy(0, -10, 0.2f)));
		// The key and door accept touches only from this point.
		findActor("Key").setTouchable(Touchable.enabled);
		door.setTouchable(Touchable.enabled);
	}
	public void show(){
		 super.show();	
	}
}
