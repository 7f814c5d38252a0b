/*
 * Runs a pipe-rotation puzzle on a 5 by 4 grid of images named Pipe{row}-{column}. Each click
 * rotates a pipe by 90 degrees on screen and at once advances its logical angle in rotation. On
 * each gameAct, check compares those angles with answer, and win runs once when every constrained
 * pipe fits.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage58 extends BaseStage {
	final int m = 5; 
	/**
	 * The flat index row * 4 + column, used here and in the hint, has the literal 4 built in,
	 * which equals n.
	 */
	final int n = 4;
	TextureRegion [] textures = 
			new TextureRegion [] {(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "waterpipe1") , 
													(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "waterpipe2") , 
													(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "waterpipe3") , 
													(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "waterpipe4") , 
													(TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "waterpipe5")};
	/**
	 * Logical angle of each pipe, in degrees, kept with % 360; it can be negative if a map
	 * rotation is negative, so check adds 360 before comparing.
	 */
	float [] rotation = new float [m * n];
	protected BaseStage next;
	private boolean solved = false;
	
	/**
	 * Per pipe, -1 means any angle, -90 accepts 90 or 270, -180 accepts 0 or 180, and any other
	 * value must match exactly.
	 */
	float [] answer = new float [] {
		270 , -1 , -1 , -1,
		90 , 270 , -1 , -1,
		-1, 90, -90, 270,
		-1, -1, -1, -180,
		-1, -1, -1, -180
	};
	
	Image pipes [][] = new Image [m][n];
	
	public Stage58 () {
		mapFile = "stage58.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		for(int i = 0 ; i < m ; i ++)
			for (int j = 0 ; j < n ; j ++) {
				final int ind = i * 4 + j;
				pipes[i][j] = (Image)findActor("Pipe" + i+"-"+j);
				// A map rotation of -90 stays -90 here, and check later turns it into (−90 + 360)
				// % 360 = 270.
				rotation[ind] = pipes[i][j].getRotation() % 360;
				
				setActorListener (pipes[i][j] , new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// The angle updates at once, while Actions.after queues the visual turn
						// behind any rotation still playing, so fast clicks finish in order; 270
						// goes to 0.
						rotation[ind] = (rotation[ind] + 90) % 360;
						event.getListenerActor().addAction(Actions.after(Actions.rotateBy(90, 0.2f)));;
						

						SoundActor sda = (SoundActor)findActor("Sound2");
						if (sda != null) {
							sda.play();
						}
					}
				});
				
			}
		hintManager.setHint(1, "OTHER" , new Runnable () {
			
			@Override
			public void run() {
				// The hint tints every pipe that has a constraint yellow.
				for (int i = 0 ; i < answer.length ; i++) {
						if (answer[i] != -1)
							pipes[i / 4][i % 4].setColor(Color.YELLOW);
				}
				hintManager.finish();

			}
			
		});
			
	}
	public void win () {
		allGameObject.setTouchable(Touchable.disabled);
		// Input is off for 0.9 s; then Trigger fades, defaultWin(0, 0.4f) starts, and input comes
		// back on.
		allGameObject.addAction(Actions.sequence(Actions.delay(0.9f) , Actions.run(new Runnable() {
			
			@Override
			public void run() {
				findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
				defaultWin(0 , 0.4f);
				allGameObject.setTouchable(Touchable.enabled);
			}
		})));
	}
	
	public void check () {
		if (solved) return;
		for (int i = 0 ; i < answer.length ; i ++) {
			// For example, with answer -180 and rotation 180, (180 + 360) % 360 = 180 passes the
			// 0-or-180 test.
			if (answer[i] != -1)
				if (answer[i] == -90?((rotation[i] + 360) % 360 == 90 || (rotation[i] + 360) % 360 == 270):
					answer[i] == -180?((rotation[i] + 360) % 360 == 0 || (rotation[i] + 360) % 360 == 180):
						answer[i] == (rotation[i] + 360) % 360) {
					continue;
				} else return;
		}
		
		solved = true;
		win();
	}
	
	@Override
	public void gameAct (float delta) {
		check();
		super.gameAct(delta);
	}
	@Override
	public void show() {
		super.show();
	}
}
