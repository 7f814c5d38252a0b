/*
 * Runs a three-digit combination lock drawn as seven-segment digits, with hint papers shown in a
 * dialog. Each Num click moves that digit forward through setNum, which redraws its segments, and
 * checkNum then compares all digits with answer; a full match starts the win and locks the
 * buttons. Paper clicks open the dialog with the matching hint, and a click on DialogPad closes
 * it, with dialogOpened keeping the two steps in turn.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage14 extends BaseStage {
	final int[] answer = {4,7,2};
	/**
	 * Starts at 9 so the constructor's first setNum call wraps each digit to 0 and draws it.
	 */
	int[] num = {9,9,9};
	boolean dialogOpened = false;
	public Stage14() {
		super();
		mapFile = "stage14.tmx";
		uiFile = "stage_ui.tmx";						
		load(mapFile,uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		// Clicking the pad closes the dialog, and the background is tinted black at 0.75 alpha.
		findActor("DialogPad").setVisible(false);
		
		setActorListener("DialogPad",new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeDialog();
			}
		});
		
		findActor("DialogPadBackground").setColor(new Color(0.0f,0.0f,0.0f,0.75f));
		
		for(int i = 1;i<=3;i++)
		{
			final int index = i;
			setActorListener("Num"+i,new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					setNum(index-1);
					SoundActor actor = (SoundActor)findActor("Sound2");
					if(actor!=null) actor.play();
					checkNum();
				}
			});
			
			setActorListener("Paper"+i,new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundActor actor = (SoundActor)findActor("Sound3");
					if(actor!=null) actor.play();
					openDialog(index);
				}
			});
			
			// Hint papers never take touches themselves; they are only shown through openDialog.
			findActor("HintPaper"+i).setTouchable(Touchable.disabled);
		}
		
		for(int i =0;i<3;i++)
			setNum(i);
	}
	
	/**
	 * Moves digit ind forward by one modulo 10, so 9 becomes 0, and then shows or hides its seven
	 * segments: show[0..2] sets the x segments and show[3..6] sets the y segments. Reaching the
	 * answer 4,7,2 from the starting 0,0,0 takes 4, 7 and 2 clicks.
	 */
	public void setNum(int ind){
		num[ind] = (num[ind]+1)%10;
		boolean[] show;
		switch(num[ind])
		{
		case 0: show = new boolean[]{true,false,true,true,true,true,true};break;
		case 1: show = new boolean[]{false,false,false,false,true,false,true}; break;
		case 2: show = new boolean[]{true,true,true,false,true,true,false};break;
		case 3: show = new boolean[]{true,true,true,false,true,false,true};break;
		case 4: show = new boolean[]{false,true,false,true,true,false,true};break;
		case 5: show = new boolean[]{true,true,true,true,false,false,true};break;
		case 6: show = new boolean[]{true,true,true,true,false,true,true};break;
		case 7: show = new boolean[]{true,false,false,false,true,false,true};break;
		case 8: show = new boolean[]{true,true,true,true,true,true,true};break;
		case 9: show = new boolean[]{true,true,true,true,true,false,true};break;
		default :show = new boolean[]{true,false,true,true,true,true,true};break;
		}
		for(int i =0;i<3;i++)	
		{
			findActor("Num"+(ind+1)+"_x"+(i+1)).setTouchable(Touchable.disabled);
			findActor("Num"+(ind+1)+"_x"+(i+1)).setVisible(show[i]);
		}
		for(int i =0;i<4;i++)	
		{
			findActor("Num"+(ind+1)+"_y"+(i+1)).setTouchable(Touchable.disabled);
			findActor("Num"+(ind+1)+"_y"+(i+1)).setVisible(show[i+3]);
		}
	}

	/**
	 * Every digit has to match; one wrong digit leaves flag false and nothing happens.
	 */
	public void checkNum(){
		boolean flag = true;
		for(int i =0;i<3;i++)
			if(answer[i]!=num[i])
				flag = false;
		if(flag)
			win();
	}
	
	/**
	 * The Num buttons are disabled at once, before the 0.2 s delay ends, so no digit can change
	 * while the win sequence plays.
	 */
	public void win(){
		stage.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						findActor("Door").setVisible(false);
						findActor("LED").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
						findActor("NumPad").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
						defaultWin(2,0.6f);
					}
				})));
		for(int i =1;i<=3;i++)
			findActor("Num"+i).setTouchable(Touchable.disabled);
	}
	
	/**
	 * Shows the dialog and the hint paper numbered i; while a dialog is open, further paper clicks
	 * are ignored.
	 */
	public void openDialog(int i){
		if(!dialogOpened){
			findActor("DialogPad").addAction(Animation.ObjectAnimation.fadeShow(0.3f));
			findActor("Dialog").setVisible(true);
			findActor("Dialog").addAction(Actions.alpha(1));
			findActor("HintPaper"+i).addAction(Animation.ObjectAnimation.fadeShow(0.3f));
			dialogOpened = !dialogOpened;
		}
	}
	
	public void closeDialog(){
		if(dialogOpened){
			findActor("DialogPad").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
				// The three hint papers go back to alpha 0 only after the dialog has faded, so the
				// next open starts with every paper hidden.
				findActor("Dialog").addAction(Actions.sequence(
						Animation.ObjectAnimation.fadeHide(0.3f),
						Actions.addAction(Actions.alpha(0), findActor("HintPaper1")),
						Actions.addAction(Actions.alpha(0), findActor("HintPaper2")),
						Actions.addAction(Actions.alpha(0), findActor("HintPaper3"))
						));
			dialogOpened = !dialogOpened;
		}
	}
	
	public void show(){		
		super.show();			
	}
}
