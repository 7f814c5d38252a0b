/*
 * Shows and hides a modal dialog over a dimming pad. The constructor places the pad and then the
 * dialog in a new group on the stage, so the dialog draws above the pad, and it keeps the UI layer
 * in front. While the dialog is open, camera moving through CameraMoveListener is turned off, and
 * the opened flag stops repeated opens or closes from starting the animations again.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Camera.Listener.CameraMoveListener;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

public class MyDialog {
	BaseStage screen;
	Group dialogGroup;
	private boolean opened = false;
	Actor dialogPad;
	
	/**
	 * Casts the dialog to Group, so any other Actor type fails with a ClassCastException.
	 */
	public MyDialog(BaseStage screen, Actor dialog, Actor dialogPad) {
		this(screen, (Group)dialog, dialogPad);
	}
	
	public MyDialog(BaseStage screen, Group dialog, Actor dialogPad) {
		this.dialogGroup = dialog;
		this.dialogPad = dialogPad;
		dialog.setVisible(false);
		this.screen = screen;
		// A tap anywhere on the pad closes the dialog.
		dialogPad.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				closeDialog();
			}});
		
		Group DialogGroup = new Group();
		DialogGroup.addActor(dialogPad);
		DialogGroup.addActor(dialog);
		
		screen.stage.addActor(DialogGroup);
		
		// Called after the dialog group is added, so the UI objects still draw above it.
		screen.allUIObject.toFront();
	}
	
	public boolean isOpened() {
		return opened;
	}
	
	public void switchDialog(){
		if(opened)
			closeDialog();
		else
			openDialog();
	}
	
	public void closeDialog(){
		if(opened){
			CameraMoveListener.enable = true;
			// after waits for the pad's running actions, such as the fade of an open, before it
			// fades the pad out and hides it.
			dialogPad.addAction(Actions.after(Actions.sequence(Actions.alpha(0, 0.4f), Actions.hide())));
			dialogGroup.addAction(Animation.ObjectAnimation.fadeHide(0.2f));
			opened = false;
		}
	}
	
	public void openDialog(){
		if(!opened){
			opened = true;
			CameraMoveListener.enable = false;
			dialogGroup.addAction(Animation.ObjectAnimation.fadeShow(0.32f));
			// The pad is shown first and then fades to 0.6 alpha, dimming what is behind it but
			// not covering it.
			dialogPad.addAction(Actions.sequence(Actions.show(), Actions.alpha(0.6f, 0.4f)));
		}
	}
}
