/*
 * Color-matching puzzle of nine slots. Each slot pairs a tinted word image with a color piece, and
 * it counts as right when the piece's tint matches the word's. Clicking a filled slot takes its
 * piece into the inventory; clicking an empty slot drops the selected item there. After each drop,
 * check wins once all nine slots are right. A hint sets always, which keeps the words visible.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage91 extends BaseStage {

	MyDialog dialog;
	/**
	 * Set by the hint. Once it is true, placing a piece no longer hides the word, and each
	 * Button's forever action re-shows its word every frame.
	 */
	boolean always = false;
	Button [] buttons = new Button[9];
	
	public Stage91() {
		super();
		mapFile = "stage91.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		for(int i = 0; i < 9; ++i){
			final int ind = i + 1;
			// By parameter order, the "C" actor becomes Word and the "W" actor becomes Col. Both
			// are made untouchable so clicks reach the P actor.
			final Button b = new Button(findActor("P" + ind), findActor("C" + ind), findActor("W" + ind));
			b.Word.setTouchable(Touchable.disabled);
			b.Col.setTouchable(Touchable.disabled);
			b.P.addListener(new ClickListener() {
				Button button = b;
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// A null Col means the slot is empty, and a drop needs a selected item.
					// Otherwise the click tries to take the piece.
					if(button.Col == null){
						if(currentSelected != null){
							button.putColor();
							check();
						}
					} else {
						button.getColor();
					}
				}
			});
			buttons[i] = b;
		}
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		
		setActorListener("Box", new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		
		// Hint step 2 turns on always, opens the dialog and finishes the hint.
		hintManager.setHint(2, "Other", new Runnable() {
			
			@Override
			public void run() {
				always = true;
				dialog.openDialog();
				hintManager.finish();
			}
		});
	}

	private void check() {
		for(Button b : buttons){
			if(!b.right){
				return;
			}
		}
		win();
	}
	
	
	public void win(){
		findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.5f));
		dialog.closeDialog();
		defaultWin();
	}
	
	@Override
	public void show() {
		super.show();
	}



	/**
	 * One slot. P takes the clicks, Word holds the target tint, Col is the placed piece or null,
	 * and right caches whether the two tints match.
	 */
	private class Button{
		boolean right;
		/**
		 * Index of Word's tint: blue 0, green 1, red 2, white 3, and -1 for any other tint.
		 */
		int color = -1;
		com.badlogic.gdx.scenes.scene2d.Actor P;
		com.badlogic.gdx.scenes.scene2d.ui.Image Word;
		com.badlogic.gdx.scenes.scene2d.Actor Col;
		
		Rectangle rc;
		
		public Button(com.badlogic.gdx.scenes.scene2d.Actor p, com.badlogic.gdx.scenes.scene2d.Actor c, com.badlogic.gdx.scenes.scene2d.Actor w){
			P = p;
			Word = (Image)c;
			Col = w;
			
			if(Word.getColor().equals(Color.BLUE)){
				color = 0;
			}
			else if(Word.getColor().equals(Color.GREEN)){
				color = 1;
			}
			else if(Word.getColor().equals(Color.RED)){
				color = 2;
			}
			else if(Word.getColor().equals(Color.WHITE)){
				color = 3;
			}
			
			
			// Bounds of the starting piece, kept so any piece placed later is set to the same
			// rectangle.
			rc = new Rectangle(Col.getX(),Col.getY(),Col.getWidth(),Col.getHeight());
			check();
			Word.addAction(Actions.forever(Actions.run(new Runnable() {
				
				@Override
				public void run() {
					if(always){
						Word.setVisible(true);
					}
				}
			})));
		}
		
		public void getColor(){
			// The slot is emptied only when addItem accepts the piece. Word is shown and right is
			// cleared, so the stage check cannot win while this slot is empty.
			if(addItem(Col)){
				SoundActor sda = (SoundActor)findActor("Sound2");
				if(sda != null){
					sda.play();
				}
				
				Col = null;
				Word.setVisible(true);
				right = false;
			}
		}
		
		public void putColor(){
			if(Col != null){
				Gdx.app.error("COlOR", "NotNull");
				return;
			}
			
			SoundActor sda = (SoundActor)findActor("Sound2");
			if(sda != null){
				sda.play();
			}
			
			// The selected item is taken from the inventory, added to P's parent, shown, made
			// untouchable and given the rc bounds.
			com.badlogic.gdx.scenes.scene2d.Actor actor = currentSelected;
			delItem();
			actor.clearActions();
			actor.setVisible(true);
			actor.setTouchable(Touchable.disabled);
			P.getParent().addActor(actor);
			actor.setBounds(rc.x,rc.y,rc.width,rc.height);
			Col = actor;
			if(!always){
				Word.setVisible(false);
			}
			check();
		}

		/**
		 * Maps Col's tint with the same table as Word and stores whether they match. Example: a
		 * red word (2) with a red piece gives true. Two tints outside the four both map to -1 and
		 * also count as a match. Col must be non-null when this runs.
		 */
		private void check() {
			int c = -1;
			if(Col.getColor().equals(Color.BLUE)){
				c = 0;
			}
			else if(Col.getColor().equals(Color.GREEN)){
				c = 1;
			}
			else if(Col.getColor().equals(Color.RED)){
				c = 2;
			}
			else if(Col.getColor().equals(Color.WHITE)){
				c = 3;
			}
			right = c == color;
		}
	}
}
