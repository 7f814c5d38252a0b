/*
 * Places four items on four areas. Picking up Item i clears its flag, and dropping the selected
 * item on Area i sets the flag only when that item is Item i. check wins once all four flags are
 * set. Any selected item can be dropped on any area; only the flags record a correct match.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage92 extends BaseStage {

	protected BaseStage next;
	/**
	 * count[i] is true while Item(i+1) has last been dropped on Area(i+1) and not picked up since.
	 */
	boolean [] count = new boolean[4];
	
	public Stage92() {
		super();
		mapFile = "stage92.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		

		for(int i = 1; i <= 4; ++i){
			final int ind = i;
			final Actor item = findActor("Item" + i);
			
			item.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					addItem(item);
					count[ind - 1] = false;
					SoundActor sda = (SoundActor)findActor("Sound2");
					if(sda != null){
						sda.play();
					}
				}
			});
			
			
			final Actor area = findActor("Area" + i);
			area.addListener(new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// The flag and check run before the item is placed, so the win can begin while
					// the item is still fading in.
					if (currentSelected != null) {
						if(currentSelected == item){
							count[ind - 1] = true;
							check();
						}
						Actor item = currentSelected;
						delItem();
						item.setVisible(true);
						// Alpha is set to 0 so the 0.4 s fadeIn starts from invisible.
						// clearActions removes anything still pending on the item before the fade
						// is added.
						item.setColor(1, 1, 1, 0);
						item.setTouchable(Touchable.enabled);
						area.getParent().addActor(item);
						// Centers the item by lining up origins. Example: an area at x 100 with
						// originX 50 and an item with originX 20 puts the item at x 130.
						item.setPosition(area.getX() + area.getOriginX() - item.getOriginX(), area.getY() + area.getOriginY() - item.getOriginY());
						item.toFront();
						item.clearActions();
						item.addAction(Actions.fadeIn(0.4f));
						SoundActor sda = (SoundActor)findActor("Sound2");
						if(sda != null){
							sda.play();
						}
						
					}
				}
			});
		}

	}

	public void check() {
		for(boolean f : count){
			if(!f){
				return;
			}
		}
		win();
	}

	public void win(){
		findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
		defaultWin(2, 0.6f);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
}
