/*
 * Runs a balance puzzle where clicked weights go onto the left pan until their total equals
 * constWeight. Each weight click adds its value from weights and shows that weight on the pan;
 * clicking "Left1" removes them all. Each frame, gameAct rotates the link offsets A and B by the
 * beam's rotation to place both pans. check() then tilts "Balance2" toward the heavier side and
 * calls win() on an exact match, which triggers defaultWin() once after a delay.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage69 extends BaseStage {
	int num = 0;
	int found = 0;
	int weight = 0;
	int constWeight = 100;
	/**
	 * These are the values of Weight1 to Weight3; among all their sums, only 75 + 25 reaches
	 * constWeight 100.
	 */
	int[] weights = { 75, 35, 25 };
	Vector2 offset1, offset2, A, B, C = new Vector2(), D = new Vector2();
	Actor w1, w3, s1, s3;
	boolean win = false;

	public Stage69() {
		mapFile = "stage69.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		// Pan positions are stored relative to their link points, and link points relative to
		// "Center", all taken from the map layout before any rotation.
		offset1 = new Vector2(findActor("Left").getX()
				- findActor("Link1").getX(), findActor("Left").getY()
				- findActor("Link1").getY());
		offset2 = new Vector2(findActor("Right").getX()
				- findActor("Link2").getX(), findActor("Right").getY()
				- findActor("Link2").getY());

		A = new Vector2(findActor("Link1").getX()
				- findActor("Center").getX(), findActor("Link1").getY()
				- findActor("Center").getY());
		B = new Vector2(findActor("Link2").getX()
				- findActor("Center").getX(), findActor("Link2").getY()
				- findActor("Center").getY());
		findActor("Link1").setOrigin(findActor("Center").getX(),
				findActor("Center").getY());
		findActor("Link2").setOrigin(findActor("Center").getX(),
				findActor("Center").getY());

		for (int i = 0; i < 3; i++) {
			final int index = i + 1;
			setActorListener("Weight" + (index), new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					findActor("WeightLeft" + (index)).setVisible(true);
					// Hiding the clicked weight keeps it from being added twice before a reset.
					weight += weights[index - 1];
					event.getListenerActor().setVisible(false);
					SoundActor actor = (SoundActor) findActor("Sound2");
					if (actor != null)
						actor.play();
				}
			});
		}
		setActorListener("Left1", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				for (int i = 0; i < 3; i++) {
					findActor("Weight" + (i + 1)).setVisible(true);
					findActor("WeightLeft" + (i + 1)).setVisible(false);
				}
				SoundActor actor = (SoundActor) findActor("Sound2");
				if (actor != null)
					actor.play();
				weight = 0;
			}
		});

		w1 = findActor("Weight1");
		w3 = findActor("Weight3");
		s1 = findActor("SG1");
		s3 = findActor("SG3");

		// The hint empties the pan and then keeps SG1 and SG3 visible exactly while Weight1 and
		// Weight3 are, the two weights whose values sum to 100. It then runs hint entry 2.
		hintManager.setHint(2, "Other", new Runnable() {
			Runnable runnable = hintManager.hint.exec[2];

			@Override
			public void run() {
				for (int i = 0; i < 3; i++) {
					findActor("Weight" + (i + 1)).setVisible(true);
					findActor("WeightLeft" + (i + 1)).setVisible(false);
				}
				weight = 0;
				allGameObject.addAction(Actions.forever(Actions.run(new Runnable() {
					@Override
					public void run() {
						s1.setVisible(w1.isVisible());
						s3.setVisible(w3.isVisible());
					}
				})));
				runnable.run();
			}
		});
	}

	public void win() {
		if (!win) {
			// Touch is disabled for 2.9 s before defaultWin() runs, and the win flag keeps the
			// check() calls that gameAct makes every frame from queueing this sequence again.
			allGameObject.addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
					Actions.delay(2.9f), Actions.run(new Runnable() {
						@Override
						public void run() {
							defaultWin();
							allGameObject.setTouchable(Touchable.enabled);
						}
					})));
			win = true;
		}
	}

	public void check() {
		if (weight == constWeight) {
			// Actions are cleared first because check() runs every frame and would otherwise stack
			// rotateTo actions. The beam tilts to -45 when the weight is too low and to 45 when it
			// is too high.
			findActor("Balance2").clearActions();
			findActor("Balance2")
					.addAction(Actions.sequence(Actions.rotateTo(0, 0.5f)));
			win();
		} else if (weight < constWeight) {
			findActor("Balance2").clearActions();
			findActor("Balance2").addAction(
					Actions.sequence(Actions.rotateTo(-45, 0.5f)));
		} else if (weight > constWeight) {
			findActor("Balance2").clearActions();
			findActor("Balance2").addAction(
					Actions.sequence(Actions.rotateTo(45, 0.5f)));
		}
	}

	@Override
	public void gameAct(float delta) {
		// Keep both pans attached to the ends of the rotating beam
		C.set(A);
		// At rotation 0, C is Link1's original spot plus offset1, which puts Left back at its map
		// position.
		C.rotate(findActor("Balance2").getRotation());
		C.add(findActor("Center").getX(), findActor("Center").getY());
		C.add(offset1);

		D.set(B);
		D.rotate(findActor("Balance2").getRotation());
		D.add(findActor("Center").getX(), findActor("Center").getY());
		D.add(offset2);

		findActor("Left").setPosition(C.x, C.y);
		findActor("Right").setPosition(D.x, D.y);

		check();
		super.gameAct(delta);
	}

    @Override
    public void show() {
        super.show();
    }

}
