/*
 * Builds a guide dialog from the "GuideGroup" layout. open scales it up from zero, turning off
 * input for the whole stage while the show animation plays, and a click on its Background actor
 * plays the hide animation.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;

public class GuideGroup extends Group {


	public GuideGroup() {
		super();
		TmxGroup.addToGroup(this, "GuideGroup");
		// Scale animations pivot on 240,400, the same origin the other dialogs use.
		setOrigin(240f, 400f);
		findActor("Background").addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
	}

	public void open() {
		// Starting at scale 0 lets showDialog grow the dialog; stage input is off while it plays
		// so no other actor takes touches.
		setScale(0);
		addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				getStage().getRoot().setTouchable(Touchable.disabled);
			}
		}), Animation.DialogAnimation.showDialog(), Actions.run(new Runnable() {
			@Override
			public void run() {
				getStage().getRoot().setTouchable(Touchable.enabled);
			}
		})));
	}

	public void close() {
		addAction(Animation.DialogAnimation.hideDialog());
	}
}
