/*
 * Runs a room solved in two stages: every map object whose id contains "Joint" must be clicked
 * while Item is selected, and then six toggle buttons must match a fixed pattern. jointCount is
 * fixed in the constructor and compared with jointFound on each valid joint click; when they
 * match, the warning hides, the button group shows and the item is removed. Each button has an off
 * actor and an On actor whose visibility forever actions keep in step with buttonClicked, and both
 * listeners set that flag and call check. The Box opens dialog and win closes it.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage83 extends BaseStage {
	int jointCount = 0;
	int jointFound = 0;
	/**
	 * Index i holds the state of Button(i+1); all six start off.
	 */
	boolean[] buttonClicked = { false, false, false, false, false, false };
	/**
	 * Target pattern: buttons 1 to 4 and 6 on, button 5 off.
	 */
	boolean[] buttonAnswer = { true, true, true, true, false, true };
	MyDialog dialog;
	/**
	 * Set by check the first time the pattern matches, so win runs once even if the buttons are
	 * changed and matched again.
	 */
	boolean solved = false;

	public Stage83() {
		mapFile = "stage83.tmx";
		uiFile = "stage_ui.tmx";

		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

		setActorListener("Box", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		setActorListener("Item", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				addItem(event.getListenerActor());
				enable = false;
				finish = true;

				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)
					sda.play();
			}
		});

		for (GameObject object : stage.objects.values()) {
			// The null check skips objects without an id; contains matches any id with Joint in
			// it, so three such objects give jointCount 3.
			if (object.id != null && object.id.contains("Joint")) {
				jointCount++;
				object.obj.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						if (currentSelected == findActor("Item")) {
							jointFound++;
							SoundActor sda = (SoundActor) findActor("Sound3");
							if (sda != null) {
								sda.play();
							}
							event.getListenerActor().addAction(
									Animation.ObjectAnimation.fadeHide(0.2f));
							// Only equality is tested, so the group is revealed on the click that
							// brings jointFound up to jointCount.
							if (jointCount == jointFound) {
								findActor("Warning").addAction(
										Animation.ObjectAnimation.fadeHide(0.3f));
								findActor("ButtonGroup").addAction(
										Animation.ObjectAnimation.fadeShow(0.3f));
								delItem();
							}
						}
					}
				});
			}
		}

		for (int i = 0; i < 6; i++) {
			// index is copied into a final local because the anonymous classes below capture it
			// while i keeps changing.
			final int index = i + 1;
			final Actor button = findActor("Button" + (i + 1));
			// Repeats while the button acts, keeping the off actor visible exactly while its flag
			// is false; the On actor below does the reverse, so only one of each pair shows.
			button.addAction(Actions.forever(Actions.run(new Runnable() {
				@Override
				public void run() {
					if (buttonClicked[index - 1])
						button.setVisible(false);
					else
						button.setVisible(true);
				}
			})));
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					SoundActor sda = (SoundActor) findActor("Sound4");
					if (sda != null) {
						sda.play();
					}
					buttonClicked[index - 1] = true;
					check();
				}
			});
			
			final Actor buttonOn = findActor("Button" + (i + 1) + "On");
			buttonOn.addAction(Actions.forever(Actions.run(new Runnable() {
				@Override
				public void run() {
					if (buttonClicked[index - 1])
						buttonOn.setVisible(true);
					else
						buttonOn.setVisible(false);
				}
			})));
			buttonOn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					SoundActor sda = (SoundActor) findActor("Sound4");
					if (sda != null) {
						sda.play();
					}
					buttonClicked[index - 1] = false;
					check();
				}
			});
		}

	}

	/**
	 * Returns at the first position that differs from buttonAnswer, e.g. with buttons 1 to 5 on it
	 * stops at index 4; only a full match reaches the solved test.
	 */
	public void check() {
		for (int i = 0; i < buttonClicked.length; i++) {
			if (buttonClicked[i] != buttonAnswer[i])
				return;
		}
		if (solved)
			return;
		solved = true;
		win();
	}

	public void win() {
		allGameObject.addAction(Actions.sequence(Actions.delay(0.3f), Actions
				.run(new Runnable() {
					@Override
					public void run() {
						dialog.closeDialog();
						findActor("Trigger").addAction(
								Animation.ObjectAnimation.fadeHide(0.4f));
						defaultWin(0, 0.6f);
					}
				})));
	}

	@Override
	public void show() {
		super.show();
	}
}
