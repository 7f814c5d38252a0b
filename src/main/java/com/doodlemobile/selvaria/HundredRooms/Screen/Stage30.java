/*
 * Runs a combination room with three number displays, each starting at 0. Each "NumTrigger" click
 * raises its matching display by one and then calls check. check wins when the displays read 2, 1
 * and 4, and win disables all three triggers before calling defaultWin.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.NumObject;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage30 extends BaseStage {

	int num = 0;
	int found = 0;
	
	NumObject num1,num2,num3;

	public Stage30() {
		mapFile = "stage30.tmx";
		uiFile = "stage_ui.tmx";

		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		num1 = new NumObject(findActor("Num1"));
		num2 = new NumObject(findActor("Num2"));
		num3 = new NumObject(findActor("Num3"));
		
		num1.setNum(0);
		num2.setNum(0);
		num3.setNum(0);
		
		for (int i = 0; i < 3; i++) {
			// ind is a final copy of the 1-based index, so each listener can choose its own
			// display; trigger 1 drives num1, and so on.
			final int ind = i + 1;
			setActorListener("NumTrigger" + (i + 1), new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					switch(ind){
					case 1:
						num1.setNum(num1.getNum()+1);
						break;
					case 2:
						num2.setNum(num2.getNum()+1);
						break;
					case 3:
						num3.setNum(num3.getNum()+1);
						break;
					}
					SoundActor sda = (SoundActor) findActor("Sound2");
					if(sda !=null){
						sda.play();
					}
					check();
					
				}
			});
		}
	}

	public void check(){
		// Tested after every click, so the win comes on the click that first makes the values 2,
		// 1, 4 at once.
		if(num1.getNum()==2&&num2.getNum()==1&&num3.getNum()==4){
			win();
		}
	}
	
	public void win() {
		// The triggers are disabled before defaultWin so no more clicks can change the displays.
		for (int i = 0; i < 3; i++) {
			findActor("NumTrigger" + (i + 1)).setTouchable(Touchable.disabled);
		}
		defaultWin(0, 0.6f);
	}

	@Override
	public void show() {
		super.show();
	}

}
