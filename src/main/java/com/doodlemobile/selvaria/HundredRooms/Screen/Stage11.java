/*
 * Runs a pair-matching puzzle shown in a dialog: nine pattern tiles hide values from a fixed
 * table, and clicking two tiles with equal values fades out both tiles and their pans. putNum
 * keeps the first pick in current and settles it on the second click, marking matched slots in
 * list with -1. When only one slot is left, the pan under it goes into the inventory, and clicking
 * BigPan with any item selected uses it up and wins. The hint opens the dialog and reveals every
 * tile, and flag records this so that later picks leave tiles visible instead of hiding them.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;
import com.doodlemobile.selvaria.HundredRooms.Utils.AnimationTools;

public class Stage11 extends BaseStage {
	/**
	 * Hidden value for each tile, where index i-1 belongs to Pattern i; tiles with equal values
	 * form a pair, and a matched slot is set to -1.
	 */
	private IntArray list ;
	/**
	 * 1-based number of the tile picked first, or -1 while no tile is waiting for its partner.
	 */
	private int current;
	/**
	 * Set once the hint has revealed all tiles; after that a released or mismatched tile returns
	 * to alpha 1 instead of 0.
	 */
	boolean flag = false;
	MyDialog dialog;
	protected BaseStage next;
	public Stage11(){
		super();
		current = -1;
		list = new IntArray(new int[]
				{5,3,2,
				 5,2,4,
				 2,4,3});
		mapFile = "stage11.tmx";
		uiFile = "stage_ui.tmx";						
		load(mapFile,uiFile);
		
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		findActor("Dialog").setVisible(false);
		findActor("Frame").addAction(Actions.touchable(Touchable.disabled));
		findActor("DialogFrame").addAction(Actions.touchable(Touchable.disabled));
		StageFunction.initCamera(this);
		findActor("bg").setTouchable(Touchable.childrenOnly);
		findActor("Trigger").setTouchable(Touchable.childrenOnly);
		dialog = new MyDialog(this,findActor("Dialog"),findActor("DialogPad"));
		
		setActorListener("Picture1", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dialog.openDialog();
			}
		});
		
		// Any selected item counts here, and the win is only triggered while something is
		// selected.
		setActorListener("BigPan", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(currentSelected!=null)
				{
					delItem();
					currentSelected = null;
					defaultWin();
				}
			}
		});

		// Each tile starts fully transparent, and Scaling.none keeps its image at natural size;
		// patternNum is copied into a final local so each listener reports its own tile.
		for(int i =1;i<10;i++)
		{
			String patternName = "Pattern"+i;
			Image pattern = (Image)findActor(patternName);
			pattern.setScaling(Scaling.none);
			pattern.addAction(Actions.alpha(0));

			final int patternNum = i;
			setActorListener(pattern, new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					SoundActor actor = (SoundActor)findActor("Sound3");
					if(actor!=null) actor.play();
					putNum(patternNum);
				}
			});
		}
		
		// The reveal runs only the first time; later hint requests just call finish.
		hintManager.setHint(2, "Other", new Runnable(){
			@Override
			public void run() {
				if(!flag)
				{
					dialog.openDialog();
					for(int i =1;i<10;i++)
					{
						String patternName = "Pattern"+i;
						Image pattern = (Image)findActor(patternName);

						pattern.addAction(Actions.alpha(1,0.3f));
					}
					flag = true;
				}
				hintManager.finish();
			}
		});
	}
	
	/**
	 * Handles one tile click, in three cases: no tile waiting, so this one becomes current and
	 * pulses; the same tile again, which releases it; or a second tile, which is compared with the
	 * first.
	 */
	private void putNum(final int num)
	{
		if(current==-1)
		{
			current = num;
			findActor("Pattern"+current).addAction(Actions.sequence(
			Actions.fadeIn(0.2f),
			Actions.forever(Actions.sequence(
				Actions.alpha(0.2f,0.7f),
				Actions.alpha(1f,0.7f)
			))));
		}
		else
		{
			Actor currentActor = findActor("Pattern"+current);

			// Clicking the waiting tile again stops its pulse and restores the resting alpha, 1 if
			// the hint was used and 0 otherwise.
			if(num==current)
			{
				currentActor.clearActions();
				if(flag){
					currentActor.addAction(Actions.alpha(1));
				}
				else{
					currentActor.addAction(Actions.alpha(0));
				}
				current = -1;
			}
			else
			{
				Actor clickedActor = findActor("Pattern"+num);
				// A match fades the clicked tile in, disables touch on both tiles so they can't be
				// picked again, then hides both tiles and both pans.
				if(list.get(current-1)==list.get(num-1))
				{
					Actor currentPan = findActor("Pan"+current);
					Actor clickedPan = findActor("Pan"+num);
					clickedActor.addAction(Actions.sequence(
							Actions.fadeIn(0.4f),
							Actions.addAction(Actions.touchable(Touchable.disabled), clickedActor),
							Actions.addAction(Actions.touchable(Touchable.disabled), currentActor),
							
							Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), clickedActor),
							Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), clickedPan),
							
							Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), currentActor),
							Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), currentPan)
							));
					list.set(current-1, -1);
					
					list.set(num-1, -1);
					int sum = 0;
					int index = -1;
					// Counts the -1 slots and remembers the 1-based position of the last unmatched
					// one; with the table 5,3,2,5,2,4,2,4,3 the four pairs leave one 2 behind, so
					// sum reaches 8 and index names that pan.
					for(int i =0;i<9;i++)
					{
						if(list.get(i) ==-1)
							sum++;
						else
							index = i+1;
					}
					final int index2 =index; 
					// The 0.4 s delay lets the fade sequence above finish before the last pan is
					// moved into the inventory and the dialog closes.
					if(sum==8)
					{
						stage.addAction(Actions.sequence(
								Actions.delay(0.4f),
								Actions.run(new Timer.Task(){
									@Override
									public void run() {
										addItem(findActor("Pan"+index2));
										findActor("Picture1").setVisible(false);
										dialog.closeDialog();
									}
								})));
					}
				}
				else
				{					
					// On a mismatch the clicked tile is shown briefly and both tiles fade out
					// again, unless the hint already revealed them, in which case both stay at
					// alpha 1.
					AnimationTools.clearAnimation(currentActor);
					AnimationTools.clearAnimation(clickedActor);
					if(!flag){
						
						currentActor.addAction(Actions.fadeOut(0.2f));
						clickedActor.addAction(Actions.sequence(
								Actions.alpha(1,0.2f),
								Actions.fadeOut(0.2f)
								));
					}
					else{
						currentActor.addAction(Actions.alpha(1));
						clickedActor.addAction(Actions.alpha(1));
					}
				}
				// Reset in both the match and the mismatch case, so the next click starts a new
				// pair.
				current = -1;
			}
		}
	}
	
	
	private void winAction()
	{
		dialog.closeDialog();
		defaultWin();
	}
	
	/**
	 * Undoes openDialog: hides Pad and Dialog, brings bg and Trigger back to full alpha, and lets
	 * their children take touches again; it does nothing when Dialog is already hidden.
	 */
	public void closeDialog(){
		if(findActor("Dialog").isVisible()){
			stage.addAction(Actions.sequence(
					Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), findActor("Pad")),
					Actions.addAction(Actions.alpha(1f, 0.3f),findActor("Trigger")),
					Actions.addAction(Actions.alpha(1f,0.3f),findActor("bg")),
					Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), findActor("Dialog")),
					Actions.addAction(Actions.touchable(Touchable.childrenOnly), findActor("bg")),
					Actions.addAction(Actions.touchable(Touchable.childrenOnly), findActor("Trigger"))
					));
		}
	}
	
	/**
	 * Shows Pad and Dialog, slides allGameObject to x 0 keeping its y, and dims Trigger and bg to
	 * 0.3 alpha; it does nothing when Dialog is already visible.
	 */
	public void openDialog(){
		if(!findActor("Dialog").isVisible()){
			stage.addAction(Actions.sequence(
					Actions.addAction(Animation.ObjectAnimation.fadeShow(0.2f), findActor("Pad")),
					Actions.addAction(Actions.moveTo(0,allGameObject.getY(),0.3f),allGameObject),
					Actions.addAction(Actions.alpha(0.3f, 0.3f),findActor("Trigger")),
					Actions.addAction(Actions.alpha(0.3f, 0.3f),findActor("bg")),					
					Actions.addAction(Animation.ObjectAnimation.fadeShow(0.2f), findActor("Dialog"))
					));
		}
	}
	
	
	public void show(){		
		super.show();		
	}

}
