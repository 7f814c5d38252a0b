/*
 * Builds the "not enough coins" popup from the CantBuyGroup layout. Close hides it; the shop
 * button loads the Shop screen through the loading screen, switches to it and hides the popup.
 * open grows the dialog from scale 0 and blocks all stage input until the show animation ends.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Screen.Shop;

public class NoCoinDialog extends Group {
	
	public NoCoinDialog() {
		super();
		TmxGroup.addToGroup(this, "CantBuyGroup");
		// The origin sits at the centre of a 480×800 layout, so the dialog scales from the middle.
		setOrigin(480 / 2, 800 / 2);
		findActor("Close").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		
		findActor("ShopButton").addListener(Animation.ButtonAnimation.ClickAnimation());
		findActor("ShopButton").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Escape.game.getLoadingScreen().load(Shop.class, new Runnable() {
					@Override
					public void run() {
						// Runs only after the loading screen has finished loading Shop, and
						// disposes the current screen.
						Escape.game.setScreenAndDispose(Escape.game.getShopScreen());
					}
				});
				close();
			}
		});
	}
	
	/**
	 * The dialog has to be on a stage by the time the actions run, since they call getStage().
	 */
	public void open(){
		setScale(0);
		addAction(
			Actions.sequence(
				Actions.run(new Runnable(){
					@Override
					public void run() {
						// Blocks taps across the whole stage while the dialog animates in, and
						// lets them through again afterwards.
						getStage().getRoot().setTouchable(Touchable.disabled);
					}}),
				Animation.DialogAnimation.showDialog(),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						getStage().getRoot().setTouchable(Touchable.enabled);
					}})
			));
	}
	
	public void close(){
		addAction(Animation.DialogAnimation.hideDialog());
	}
}
