/*
 * Jigsaw room: nine pieces, Jigsaw1 to Jigsaw9, sit in a dialog opened from Picture1. Picking one
 * piece and then another swaps their places. list records which slot each piece holds, and the
 * puzzle is solved when piece i sits in slot 10 - i, the order kept in answer. Solving closes the
 * dialog, replaces Picture1 with Picture2 and calls defaultWin(2). The hint performs the first
 * three correcting swaps itself.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage10 extends BaseStage {
	protected BaseStage next;
	
	/**
	 * Target slot for each piece; for example, piece 1 must end in slot 9.
	 */
	private final int[] answer = {9,8,7,6,5,4,3,2,1};
	/**
	 * Entry k is the slot held by piece k+1. Every piece starts in its own slot, and swapping two
	 * pieces' positions swaps their entries.
	 */
	private IntArray list = new IntArray(new int[]{1,2,3,4,5,6,7,8,9});
	
	/**
	 * Number of the piece waiting for its partner, or -1 when none is selected.
	 */
	private int current = -1;
	
	MyDialog dialog;
	
	public Stage10(){
		mapFile = "stage10.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		findActor("Dialog").setVisible(false);
		findActor("Frame").addAction(Actions.touchable(Touchable.disabled));
		findActor("DialogFrame").addAction(Actions.touchable(Touchable.disabled));
		
		StageFunction.initCamera(this);
		
		dialog = new MyDialog(this,findActor("Dialog"), findActor("DialogPad"));
		
		setActorListener("Picture1", new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				dialog.openDialog();
			}
			
		});
		
		for(int i = 1; i < 10; i++){
			String picName = "Jigsaw" + i;
			
			Actor pic = findActor(picName);
			final int picI = i;
			setActorListener(pic, new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					putNum(picI);
				}
			});
			
		}
		
		// Blocks input and plays three swaps 2 s apart, pairing list entries 0, 1 and 2 with
		// the entries holding 9, 8 and 7. On an untouched list this leaves 9,8,7,4,5,6,3,2,1.
		hintManager.setHint(2, "Other", new Runnable(){

			@Override
			public void run() {
				allGameObject.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.run(new Runnable(){

					@Override
					public void run() {
						dialog.openDialog();
						// Stops the blink of a piece the player had picked, whose ending would
						// otherwise reset current in the middle of the hint, and restores its
						// opacity.
						if(current != -1){
							Actor selected = findActor("Jigsaw" + current);
							selected.clearActions();
							selected.getColor().a = 1;
						}
						current = 1;
						// list.indexOf(9) + 1 is the piece now in slot 9; swapping it with piece 1
						// puts piece 1 where answer wants it.
						putNum(list.indexOf(9) + 1);
					}
					
				}), 
				Actions.delay(2),
				Actions.run(new Runnable(){

					@Override
					public void run() {
						current = 2;
						putNum(list.indexOf(8) + 1);
					}
				}),
				Actions.delay(2),
				Actions.run(new Runnable(){

					@Override
					public void run() {
						current = 3;
						putNum(list.indexOf(7) + 1);
						hintManager.finish();
					}
				}),Actions.touchable(Touchable.enabled)));
			}
		});
	}
	
	// First click selects a piece (it blinks); second click swaps it with the clicked piece
	private void putNum(int num){
		// The blink runs six cycles of 0.4 s plus 0.8 s, about 7.2 s; when it ends the selection
		// lapses and current returns to -1.
		if(current == -1){
			current = num;
			
			findActor("Jigsaw"+current).addAction(Actions.sequence(Actions.repeat(6, Actions.sequence(Actions.alpha(0.5f, 0.4f), Actions.alpha(1, 0.8f, Interpolation.circleIn))), Actions.run(new Timer.Task(){

				@Override
				public void run() {
					current = -1;
				}
				
			})));
		}else{
			final Actor currentActor = findActor("Jigsaw" + current);
			final Actor switchActor = findActor("Jigsaw" + num);
			
			// Ends the blink, including its reset of current, before the swap.
			currentActor.clearActions();
			
			// Target coordinates are read now, so each piece heads to the other's old position;
			// Actions.after waits for the actor's queued actions, and touch stays off during the
			// 0.4 s move.
			currentActor.addAction(Actions.after(Actions.parallel(Actions.alpha(1), 
						Actions.sequence(Actions.touchable(Touchable.disabled),
								Actions.moveTo(switchActor.getX(), switchActor.getY(), 0.4f, Interpolation.linear), 
								Actions.touchable(Touchable.enabled)))));
			
			switchActor.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled),
					Actions.moveTo(currentActor.getX(), currentActor.getY(), 0.4f, Interpolation.linear), 
					Actions.touchable(Touchable.enabled))));
			
			// Keeps list in step with the moved pieces, using the piece numbers as indices.
			list.swap(current-1, num-1);
			
			SoundActor actor = (SoundActor) findActor("Sound2");
			if(actor != null){
				actor.play();
			}
			
			boolean flag = true;
			// Checks every slot; any mismatch leaves flag false.
			for(int i = 0; i < answer.length; i++){
				if(answer[i] != list.get(i)){
					flag = false;
				}
			}
			if(flag){
				// Blocks input on the dialog and waits 1.6 s before winAction, letting the last
				// move finish.
				stage.addAction(Actions.sequence(Actions.addAction(Actions.touchable(Touchable.disabled),findActor("Dialog")),Actions.delay(1.6f),Actions.run(new Timer.Task(){
					@Override
					public void run() {
						
						winAction();
					}
				})));
			}
			Gdx.app.debug("LIST", String.valueOf(list));
			
			current = -1;
		}
		
	}
	
	private void winAction(){
		dialog.closeDialog();
		findActor("Picture1").setVisible(false);
		findActor("Picture2").setVisible(true);
		
		defaultWin(2);
	}
	
	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
	}

	@Override
	public void show() {
		super.show();
	}
}
