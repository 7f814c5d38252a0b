/*
 * Runs a room where picking up an item, using it on one door and then swiping another door ends
 * the level. Clicking "Item" reveals "ItemAnimation", adds it to the inventory and hides the
 * clicked actor. Clicking "Door3" while an inventory item is selected consumes that item and fades
 * "Door4" in. Downward flings on "Door4" are counted until the win fires.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.FlipHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage65 extends BaseStage {

	public Stage65() {
		mapFile = "stage65.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		setActorListener("Item", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				addItem(findActor("ItemAnimation"));
				findActor("ItemAnimation").setVisible(true);
				event.getListenerActor().setVisible(false);
				event.getListenerActor().setTouchable(Touchable.disabled);
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)
					sda.play();
			}
		});
		setActorListener("Door3", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Any selected item is accepted here; the code does not check which item it is.
				if (currentSelected != null) {
					delItem();
					findActor("Door4").addAction(
							Animation.ObjectAnimation.fadeShow(0.2f));
				}
			}
		});
		setActorListener("Door4", new ActorGestureListener() {
			// Counts downward flings for this listener instance and is never reset.
			int count = 0;

			@Override
			public void fling(InputEvent event, float velocityX, float velocityY,
					int button) {
				super.fling(event, velocityX, velocityY, button);
				// Downward swipe; the door opens after several of them
				if (velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
					// The first three downward flings take count from 0 to 1, 2 and 3, so the
					// fourth is the first to see count > 2 and win.
					if (count > 2) {
						this.useAll(FlipHint.class);
						win();
					} else {
						count++;
					}
				}
			}
		});
	}

	public void win() {
		defaultWin();
	}

    @Override
    public void show() {
        super.show();
    }

}
