/*
 * Light puzzle with three lamps. Each lamp cycles through three shared textures on click and is
 * right in only one state. Once all three are right, win fades the trigger, closes the dialog,
 * hides both doors and calls defaultWin. The Box actor opens a dialog through MyDialog.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage90 extends BaseStage{

	MyDialog dialog;
	/**
	 * flag[i] holds whether Light(i+1) currently shows its target texture; check reads all three.
	 */
	boolean [] flag = new boolean[]{false,false,false};
	public Stage90(){
		super();
		// Lamp textures shared by all three lamps, indexed by each lamp's own click counter.
		final TextureRegion [] regions = new TextureRegion[3];
		regions[0] = (TextureRegion)Escape.getResourceManager().getById(getClass().getName(), "89light2");
		regions[1] = (TextureRegion)Escape.getResourceManager().getById(getClass().getName(), "89light3");
		regions[2] = (TextureRegion)Escape.getResourceManager().getById(getClass().getName(), "89light4");
		mapFile = "stage90.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);
		
		for(int i = 0; i < 3; ++i){
			final int ind = i + 1;
			final Image light = (Image)findActor("Light" + ind);
			light.addListener(new ClickListener(true) {
				
				// Starts at -1 so the first click shows regions[0]. Each lamp listener keeps its
				// own counter.
				int count = -1;
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					// Lamp n is right only while showing regions[n-1]. Example: Light3 needs three
					// clicks (-1, 0, 1, 2). A fourth click wraps the counter back to 0 and clears
					// its flag.
					int t = ind - 1;
					count++;
					count %= 3;
					light.setDrawable(new TextureRegionDrawable(regions[count]));
					flag[ind - 1] = count == t;
					check();
					SoundActor sda = (SoundActor)findActor("Sound3");
					if(sda != null){
						sda.play();
					}
				}
			});
		}
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
	
		setActorListener("Box", new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
				SoundActor sda = (SoundActor)findActor("Sound2");
				if(sda != null){
					sda.play();
				}
			}
		});
	}
	
	
	/**
	 * Returns at the first false flag, so win runs only when all three are set.
	 */
	private void check() {
		for(boolean f : flag){
			if(!f)
				return;
		}
		win();
	}


	public void win(){
		findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
		dialog.closeDialog();
		findActor("DoorLeft").setVisible(false);
		findActor("DoorRight").setVisible(false);
		defaultWin(3);
	}
	
	@Override
	public void show() {
		super.show();
	}


	
}
