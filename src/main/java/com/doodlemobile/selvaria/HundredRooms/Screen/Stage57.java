/*
 * Runs a brick-placement puzzle. Clicking a Brick hides it and puts the matching Animation actor
 * into the inventory. With an item selected, clicking a DialogBrick slot or an Animation already
 * placed moves that item into the Dialog group at the clicked actor's bounds. On each gameAct,
 * check compares every Animation's position with the DialogBrick of the same number, and win runs
 * once when all three match.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage57 extends BaseStage {
	boolean [] onWall = {false , false , false};
	boolean won = false;
	
	protected BaseStage next;
	MyDialog dialog;
	
	public Stage57 () {
		mapFile = "stage57.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		// The Box click opens this dialog, which wraps the Dialog and DialogPad actors.
		dialog = new MyDialog(this, findActor("Dialog") , findActor("DialogPad"));
		
		
		setActorListener("Box", new ClickListener () {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		
		for (int i = 1 ; i <= 3 ; i ++) {
			// ind is a final copy of the 1-based counter so the anonymous listeners can build
			// actor names from it.
			final int ind = i;
			setActorListener("Brick" + i , new ClickListener () {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					event.getListenerActor().setVisible(false);
					findActor("Animation" + (ind)).setVisible(true);
					
					addItem(findActor("Animation" + (ind)));
					
					SoundActor sda = (SoundActor)findActor("Sound2");
					if (sda != null) {
						sda.play();
					}
					
				}
			});
			setActorListener("Animation" + i , new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					// The selected item takes the clicked brick's slot, and the clicked brick goes
					// back into the inventory, so two placed bricks can be swapped.
					if(currentSelected != null) {
						put(event.getListenerActor());
					}
					
					addItem(event.getListenerActor());
					
					SoundActor sda = (SoundActor)findActor("Sound2");
					if (sda != null) {
						sda.play();
					}
					
				}
			});
			setActorListener("DialogBrick" + i ,new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if (currentSelected != null) {
						put(event.getListenerActor());
						
						SoundActor sda = (SoundActor)findActor("Sound2");
						if (sda != null) {
							sda.play();
						}
					}
				}
			});
		}
	}
	
	public void win () {
		// Input stays off for the 0.6 s delay, so nothing can be moved while the dialog closes and
		// defaultWin starts.
		allGameObject.setTouchable(Touchable.disabled);
		allGameObject.addAction(Actions.sequence(Actions.delay(0.6f) ,
				Actions.run(new Runnable() {
					
					@Override
					public void run() {
						dialog.closeDialog();
						defaultWin();
						allGameObject.setTouchable(Touchable.enabled);
					}
				})));
	}
	
	@Override
	public boolean addItem (Actor actor) {
		// The actor is moved back under allGameObject before the inventory takes it, so a brick
		// picked up from the Dialog group leaves that group.
		allGameObject.addActor(actor);return super.addItem(actor);
	}
	
	public void put(Actor listenerActor) {
		// Both the selected item and the clicked actor must be Images, or these casts throw.
		final Image actor = (Image)currentSelected;
		final Image dialogBrick = (Image)listenerActor;
		
		delItem();
		
		((Group)findActor("Dialog")).addActor(actor);
		// The slot's bounds are captured now, because the delayed Runnable uses them after the 0.1
		// s wait.
		final float X = dialogBrick.getX();
		final float Y = dialogBrick.getY();
		final float W = dialogBrick.getWidth();
		final float H = dialogBrick.getHeight();
		// The actor cannot be touched during the 0.1 s delay. After that it snaps to the slot's
		// exact X, Y and size at scale 1, which gives the exact equality that check tests for.
		actor.addAction(Actions.sequence(Actions.touchable(Touchable.disabled) , Actions.delay(0.1f) ,Actions.run(new Runnable() {
			
			@Override
			public void run() {
				actor.setVisible(true);
				actor.setBounds(X, Y, W, H);
				actor.setScale(1);
				actor.setTouchable(Touchable.enabled);
			}
		}) , Actions.touchable(Touchable.enabled)));
	}
	
	public void check () {
		if (won) return;
		for (int i = 0 ; i < 3 ; i ++) {
			
			// A match needs exact float equality of X and Y between Animation i and DialogBrick i;
			// one mismatch returns at once.
			if (findActor("Animation" + (i+1)).getX() == findActor("DialogBrick" + (i + 1)).getX() &&
				findActor("Animation" + (i+1)).getY() == findActor("DialogBrick" + (i + 1)).getY()) {
				continue;
			} else return;
		}
		
		won = true;
		win();
	}
	
	@Override
	public void gameAct (float delta) {
		// check runs before the inherited update on every game tick.
		check();
		super.gameAct(delta);
	}
	@Override
	public void show() {
		super.show();
	}
}
