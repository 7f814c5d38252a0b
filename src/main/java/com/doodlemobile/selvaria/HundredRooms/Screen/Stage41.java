/*
 * Runs a swapping puzzle inside a dialog opened from the frame. There are three slots, each
 * holding one hat and one item. hat and item record the number held at each slot, with 0 meaning
 * empty. Clicking a slot with nothing selected takes its piece into the inventory. Clicking it
 * with a matching piece selected places that piece there and takes back whatever was there before.
 * Every frame, gameAct redraws the visible hat of each slot and calls check.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage41 extends BaseStage{
	protected BaseStage next;
	/**
	 * The starting layout is hats {2,3,1} and items {1,2,3}. A win needs hats {1,2,3} and items
	 * {2,1,3}.
	 */
	int []hat={2,3,1},item={1,2,3},itemAnswer={2,1,3},hatAnswer={1,2,3};
	/**
	 * Counts the hats and items being carried; new pieces are taken only while fewer than four are
	 * held.
	 */
	int itemCount=0;
	/**
	 * check runs every frame from gameAct, so this flag keeps win from being scheduled more than
	 * once.
	 */
	boolean won=false;
	MyDialog dialog;
	public Stage41() {
		super();
		mapFile = "stage41.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		dialog=new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		StageFunction.initCamera(this);
		setActorListener("Frame",new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		final Group dialogGroup= (Group)findActor("Dialog");
		for(int i=0;i<3;i++) {
			// Captured by the listeners below to tell which slot they serve, from 1 to 3.
			int ind=i+1;
			setActorListener("ItemTrigger"+ind, new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(currentSelected==null) {
						if(itemCount<4) {
							if(item[ind-1]!=0) {
								addItem(findActor("Item_"+item[ind-1]));
								itemCount++;
							}
							// The slot is emptied even when it was already empty, so a second
							// click takes nothing.
							item[ind-1]=0;
							SoundActor sda = (SoundActor) findActor("Sound2");
			                if (sda != null) {
			                  sda.play();
			                }
						}
					}
					else if(currentSelected.getName().startsWith("Item_")) {
						// The reference is saved before delItem because currentSelected may change
						// when the item leaves the inventory.
						Actor actor = currentSelected;
						delItem();
						actor.setTouchable(Touchable.disabled);
						itemCount--;
						SoundActor sda = (SoundActor) findActor("Sound2");
		                if (sda != null) {
		                  sda.play();
		                }
		                dialogGroup.addActor(actor);
		                actor.setVisible(true);
		                // The item is placed at the trigger's x, with its y raised to the
		                // trigger's vertical middle minus 16.
		                actor.addAction(Actions.parallel(Actions.moveTo(event.getListenerActor().getX(), event.getListenerActor().getY()+event.getListenerActor().getHeight()/2-16), Actions.scaleTo(1,1,0.12f), Actions.visible(true)));
		                // Placing an item swaps it with the old one. For example, dropping Item_3
		                // on a slot holding 1 puts Item_1 back in the inventory and sets the slot
		                // to 3.
		                if(item[ind-1]!=0) {
		                	addItem(findActor("Item_"+item[ind-1]));
			                itemCount++;
		                }
						// Skips the five characters of "Item_" to read the item's number from its
						// name.
						item[ind-1]=Integer.parseInt(actor.getName().substring(5));
					}
					
				}
			});
			setActorListener("Hat_"+ind, new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(currentSelected==null) {
						if(itemCount<4) {
							SoundActor sda = (SoundActor) findActor("Sound2");
			                if (sda != null) {
			                  sda.play();
			                }
			                if(hat[ind-1]!=0) {
				                // The hat piece starts at the touch point before it enters the
				                // inventory.
				                findActor("HatItem" + hat[ind- 1]).setPosition(event.getStageX(), event.getStageY());
				                findActor("HatItem" + hat[ind- 1]).setVisible(true);
				                addItem(findActor("HatItem" + hat[ind- 1]));
								itemCount++;
			                }
			                hat[ind-1]=0;
						}
					}
					else if(currentSelected.getName().startsWith("HatItem")) {
						Actor actor = currentSelected;
						delItem();
						actor.setTouchable(Touchable.disabled);
						itemCount--;
						SoundActor sda = (SoundActor) findActor("Sound2");
		                if (sda != null) {
		                  sda.play();
		                }
						dialogGroup.addActor(actor);
		                actor.addAction(Actions.parallel(Actions.moveTo(event.getListenerActor().getX(), event.getListenerActor().getY()), Actions.scaleTo(1,1,0.12f)));
		                if(hat[ind-1]!=0) {
			                findActor("HatItem" + hat[ind- 1]).setPosition(event.getStageX(), event.getStageY());
			                findActor("HatItem" + hat[ind- 1]).setVisible(true);
			               	addItem(findActor("HatItem" + hat[ind- 1]));
							itemCount++;
		                }
		                // Skips the seven characters of "HatItem" to read the hat's number from
		                // its name.
		                hat[ind-1]=Integer.parseInt(actor.getName().substring(7));
					}
				}
			});
		}
	}
	public void check() {
		if(won)return;
		for(int i=0;i<3;i++) {
			if(hat[i]!=hatAnswer[i]||item[i]!=itemAnswer[i])return;
		}
		won=true;
		win();
	}
	public void win() {
		findActor("Dialog").setTouchable(Touchable.disabled);
		stage.addAction(Actions.sequence(Actions.delay(1f),Actions.run(new Runnable() {
			@Override
			public void run() {
				dialog.closeDialog();
				defaultWin(1);
			}
		})));
	}
	@Override
	public void gameAct(float delta) {
		for(int i=0;i<3;i++) {
			int ind=i+1;
			for(int j=0;j<3;j++) {
				// For each slot, shows only the sprite Hat{n}_{slot} whose n equals the hat number
				// stored there, so an empty slot shows none.
				findActor("Hat" + (j+1) + "_" +ind).setVisible(j+1==hat[i]);
			}
		}
		// The check runs after the hat sprites are updated, so a win is detected on the same frame
		// as the last placement.
		check();
		super.gameAct(delta);
	}
	@Override
	public void show() {
		super.show();
	}
}
