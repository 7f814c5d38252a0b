/*
 * Builds a rotation puzzle: tapping "Game" opens a dialog holding four triangles, each wrapped in
 * its own Group that pivots on its matching joint. Each tap on a triangle advances that triangle's
 * entry in rotI by one step (mod 4) and turns its group to the matching angle from rotation. Every
 * frame gameAct calls check, which wins only when all four entries equal 3 (270 degrees). The win
 * flag makes the delayed close-and-win sequence run once.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage36 extends BaseStage{
	protected BaseStage next;
	boolean win=true;
	/**
	 * Starting angle indices per triangle, so the triangles begin at 270, 90, 180 and 0 degrees;
	 * index 3 is the solved state.
	 */
	int [] rotI={3,1,2,0};
	/**
	 * Indexed by rotI; the 360 entry is never used because the mod 4 step keeps indices in 0..3.
	 */
	float [] rotation={0,90,180,270,360};
	MyDialog dialog;
	Group[] group;
	public Stage36() {
		mapFile = "stage36.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);

		dialog = new MyDialog(this, (Group) findActor("Dialog"),
				findActor("DialogPad"));
		findActor("Dialog").setVisible(false);
		findActor("DialogPad").setVisible(false);
		findActor("DialogPad").setColor(0, 0, 0, 0);
		setActorListener("Game", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
       group=new Group[4];
		for (int i = 0; i < 4; i++) {
			final int index = i + 1;
			group[i]=new Group();
			((Group)findActor("Dialog") ).addActor(group[i]);
			group[i].addActor(findActor("Triangle" + index));
			// The origin is the joint's centre (its position plus its own origin), so rotating the
			// group spins the triangle around the joint.
			group[i].setOrigin(findActor("Joint" + index).getX() + findActor("Joint" + index).getOriginX(), findActor("Joint" + index).getY() + findActor("Joint" + index).getOriginY());
			// rotateTo without a duration applies the starting angle at once.
			group[index-1].addAction(Actions.sequence(Actions.rotateTo(rotation[rotI[index-1]])));
			findActor("Joint" + index).toFront();
			setActorListener("Triangle" + index, new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// The index wraps 3 -> 0, so the fourth tap turns the group from 270 back to
					// 0, not on to 360.
					rotI[index-1] = (rotI[index-1] + 1) % 4;
                    
					group[index-1].addAction(Actions.sequence(Actions.rotateTo(rotation[rotI[index-1]])));
                            
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) {
						sda.play();
					}
				}
			});
		}
	}

	public void win() {
		// Cleared after the first call, so later frames where all indices are still 3 schedule
		// nothing more.
		if(win){
			stage.addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					dialog.closeDialog();
					defaultWin(2, 0.6f);
				}
			})));
			win=false;
		}
	}
	
	public void check() {
       // Returns at the first triangle not at index 3; win is reached only when every entry is 3.
       for(int i:rotI){
    	   if(i!=3)return ;
       }
       win();
	}

	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
		check();

	}

	@Override
	public void show() {
		super.show();
		

	}
	

}
