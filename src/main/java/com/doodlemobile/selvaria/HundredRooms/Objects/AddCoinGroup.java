/*
 * Shows a floating "+N" coin popup that fades in, holds, then drifts upward while fading and
 * removes itself from the stage.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;

public class AddCoinGroup extends Group{

	Label label1, label2;
	
	public AddCoinGroup(int coin) {
		TmxGroup.addToGroup(this, "AddCoinGroup");
		// Touch is off so the popup never blocks clicks on what lies beneath it.
		this.setTouchable(Touchable.disabled);
		label1 = (Label)findActor("Number1");
		label1.setText("+"+coin);
		label2 = (Label)findActor("Number2");
		label2.setText("+"+coin);
	}
	
	public static void gainCoin(int coinNum, Stage stage) {
		AddCoinGroup coinGroup = new AddCoinGroup(coinNum);
		// Timeline: start invisible black, tint to yellow over 0.5s and hold for 1s. Then fade out
		// over 0.3s while rising 100 units over 0.7s, and remove the popup once the move ends,
		// about 2.2s in all. Example: gainCoin(50, stage) shows "+50" in both Number1 and Number2.
		coinGroup.addAction(Actions.sequence(
				Actions.color(new Color(0, 0, 0, 0)),
				Actions.color(new Color(0.8f, 0.8f, 0, 1), 0.5f),
				Actions.delay(1.0f),
				Actions.parallel(
						Actions.color(new Color(0.4f, 0.4f, 0, 0), 0.3f),
						Actions.moveBy(0, 100, 0.7f, Interpolation.exp10Out)	
				),
				Actions.removeActor()	
		));
		stage.addActor(coinGroup);
	}
}
