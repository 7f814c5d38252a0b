package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;

/**
 * The dialog that back opens when no screen is left to go back to: OK quits the game, Close hides
 * the dialog.
 */
public class ExitDialog extends Group {

	public ExitDialog(YcScreen screen) {
		super();
		TmxGroup.addToGroup(this, "ExitGroup");
		setName("ExitDialog");
		// Scale animations pivot around (240, 400), the centre of a 480x800 area.
		setOrigin(480 / 2, 800 / 2);
		findActor("Close").addListener(Animation.ButtonAnimation.ClickAnimation());
		findActor("Close").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		findActor("OKButton").addListener(Animation.ButtonAnimation.ClickAnimation());
		findActor("OKButton").addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Gdx.app.exit();
			}
		});
		// Escape.goBack only adds the dialog to the stage, so it shows itself.
		setScale(0);
		addAction(Animation.DialogAnimation.showDialog());
	}

	public void close(){
		addAction(Actions.sequence(Animation.DialogAnimation.hideDialog(), Actions.removeActor()));
		Escape.game.closeExit();
	}
}
