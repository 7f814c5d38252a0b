/*
 * Builds the rate-the-app dialog from the RateGroup layout and names it RateDialog. Close hides
 * it; OK asks the platform layer to rate, if there is one, and then hides it. The constructor
 * moves the OK image and label into the OK button group, so they move and scale with the button.
 * open grows the dialog from scale 0 and blocks stage input until the animation ends.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;

public class RateGroup extends Group {

	public RateGroup() {
		super();
		TmxGroup.addToGroup(this, "RateGroup");
		setName("RateDialog");
		// Centre of a 480×800 layout, so the scale animation runs from the middle.
		setOrigin(480 / 2, 800 / 2);
		findActor("Close").addListener(Animation.ButtonAnimation.ClickAnimation());
		findActor("Close").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		
		Group ok = (Group) findActor("OKButton");
		ok.addListener(Animation.ButtonAnimation.ClickAnimation());
		ok.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Without a platform instance the button only closes the dialog.
				if(IPlatform.platform!=null)
				IPlatform.platform.rate();
				close();
			}
		});
		
		Actor okImage = findActor("Image");
		Actor okLabel = findActor("Label");
		// The children are moved into the OK group, so their coordinates are made relative to it;
		// an image at (150,300) in a button at (100,280) ends up at (50,20).
		okImage.setPosition(okImage.getX()-ok.getX(), okImage.getY()-ok.getY());
		okLabel.setPosition(okLabel.getX()-ok.getX(), okLabel.getY()-ok.getY());
		ok.addActor(okImage);
		ok.addActor(okLabel);
	}
	
	public void open(){
		setScale(0);
		addAction(
			Actions.sequence(
				Actions.run(new Runnable(){
					@Override
					public void run() {
						// Stops all taps on the stage while the show animation plays, then turns
						// them back on.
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
