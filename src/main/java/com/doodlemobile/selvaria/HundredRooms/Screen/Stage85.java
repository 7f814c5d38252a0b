/*
 * Runs a gear room: the player picks up Item and Gear1, places Gear1 in HideGear, trades Item for
 * the Joint, and uses the Joint on HideGear to start the gears and open the exit. Listeners
 * compare currentSelected with named actors, so each step acts only while the right item is held.
 * win sets the gears spinning and queues a stage action that, after 1 s, turns the Exit green,
 * hides the door, gears and joint, and calls defaultWin(2).
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage85 extends BaseStage {
	boolean startDraw = false;

	public Stage85() {
		mapFile = "stage85.tmx";
		uiFile = "stage_ui.tmx";

		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		this.setActorListener("Item", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Color is reset to white along with rotation, so the item is stored untinted and
				// upright whatever the map set.
				event.getListenerActor().setColor(Color.WHITE);
				event.getListenerActor().setRotation(0);
				addItem(event.getListenerActor());
				finish = true;
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null) {
					sda.play();
				}
			}
		});

		this.setActorListener("Gear1", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				event.getListenerActor().setRotation(0);
				addItem(event.getListenerActor());
				finish = true;
				useAll(ClickHint.class);
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null) {
					sda.play();
				}
			}
		});

		// Kept in a local so its tap square can be set before it is attached to Joint.
		ClickListener jointClick = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentSelected == findActor("Item")) {
					event.getListenerActor().setRotation(0);
					// The held Item is removed before the Joint is added, so the Item is spent and
					// the Joint takes its place.
					delItem();
					addItem(event.getListenerActor());
					finish = true;
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) {
						sda.play();
					}
				}
			}
		};

		jointClick.setTapSquareSize(19);
		this.setActorListener("Joint", jointClick);

		this.setActorListener("HideGear", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentSelected == findActor("Gear1")) {
					// This fade is what brings HideGear's alpha to 1, which the Joint test below
					// requires.
					event.getListenerActor().addAction(Actions.fadeIn(0.3f));
					delItem();
					SoundActor sda = (SoundActor) findActor("Sound3");
					if (sda != null) {
						sda.play();
					}
				}

				// Alpha must be exactly 1, so the Joint is refused until Gear1 has been placed and
				// the 0.3 s fade has finished; both tests run on the same click.
				if (currentSelected == findActor("Joint")
						&& event.getListenerActor().getColor().a == 1) {
					delItem();
					findActor("HideJoint").addAction(
							Animation.ObjectAnimation.fadeShow(0.3f));
					win();
					SoundActor sda = (SoundActor) findActor("Sound3");
					if (sda != null) {
						sda.play();
					}
				}
			}
		});

	}

	public void win() {
		Actor actor = findActor("HideGear");
		// rotateBy with no duration turns by width * 0.05 degrees each time the forever action
		// repeats, e.g. a 100-wide gear steps 5 degrees, so wider gears take larger steps.
		actor.addAction(Actions.forever(Actions.rotateBy(actor.getWidth()
				* 0.05f)));

		actor = findActor("Gear2");
		actor.addAction(Actions.forever(Actions.rotateBy(actor.getWidth()
				* 0.05f)));

		actor = findActor("Gear3");
		actor.addAction(Actions.forever(Actions.rotateBy(actor.getWidth()
				* 0.05f)));

		SoundActor sda = (SoundActor) findActor("Sound4");
		if (sda != null) {
			sda.play();
		}

		// After 1 s the Exit tints green over 0.2 s, then the door, the three gears and HideJoint
		// are hidden one after another before defaultWin(2) runs.
		stage.addAction(Actions
				.sequence(
						Actions.delay(1f),
						Actions.addAction(Actions.color(Color.GREEN, 0.2f),
								findActor("Exit")),
						Actions.addAction(Actions.hide(), findActor("Door")),
						Actions.addAction(Actions.hide(),
								findActor("HideGear")),
						Actions.addAction(Actions.hide(), findActor("Gear2")),
						Actions.addAction(Actions.hide(), findActor("Gear3")),
						Actions.addAction(Actions.hide(),
								findActor("HideJoint")), Actions.run(new Runnable() {
							@Override
							public void run() {
								defaultWin(2);
							}
						})));
	}

	@Override
	public void show() {
		super.show();
	}
}
