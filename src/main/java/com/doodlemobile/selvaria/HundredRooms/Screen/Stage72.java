/*
 * A stage where every map object whose id contains Mark must be revealed. Two picture triggers
 * switch which set of Picture objects is visible and open the dialog. The constructor scans
 * stage.objects once, attaches listeners by id and counts the Mark objects. Clicking a mark
 * reveals every object sharing its id prefix, disables them and lowers count. When count reaches
 * zero, check calls win, which closes the dialog, fades the trigger and calls defaultWin after
 * short delays.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage72 extends BaseStage {
	/**
	 * Mark clicks still needed; set in the constructor and lowered once per showMark call.
	 */
	int count = 0;
	MyDialog dialog;

	public Stage72() {
		super();
		mapFile = "stage72.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);

		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

		// One object can match more than one of the tests below, since they use contains.
		for (final GameObject object : stage.objects.values()) {
			if (object.id != null && object.id.contains("PictureTrigger1")) {
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						showPictures(1);
						dialog.openDialog();
					}
				});
			}

			if (object.id != null && object.id.contains("PictureTrigger2")) {
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						showPictures(2);
						dialog.openDialog();
					}
				});
			}

			if (object.id != null && object.id.contains("Mark")) {
				count++;
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Dropping the last two characters gives the prefix shared by the mark's
						// objects; an id such as MarkA_1 gives MarkA.
						String name = object.id.substring(0, object.id.length() - 2);
						SoundActor sda = (SoundActor) findActor("Sound2");
						if (sda != null) {
							sda.play();
						}
						showMark(name);
					}
				});
			}
		}
		// Halved because showMark reveals every object with the same prefix at once, so count
		// equals the clicks needed when each mark has two objects.
		count /= 2;
	}

	public void check() {
		if (count == 0) {
			win();
		}
	}

	public void showPictures(int i) {
		if (i == 1) {
			for (GameObject object : stage.objects.values()) {
				// Picture1 objects are shown and Picture2 objects hidden in the same pass, so only
				// one set is visible at a time.
				if (object.id != null && object.id.startsWith("Picture1")) {
					object.obj.setVisible(true);
				}
				if (object.id != null && object.id.startsWith("Picture2")) {
					object.obj.setVisible(false);
				}
			}
		} else {
			for (GameObject object : stage.objects.values()) {
				if (object.id != null && object.id.startsWith("Picture2")) {
					object.obj.setVisible(true);
				}
				if (object.id != null && object.id.startsWith("Picture1")) {
					object.obj.setVisible(false);
				}
			}
		}
	}

	public void showMark(String name) {
		for (GameObject object : stage.objects.values()) {
			if (object.id != null && object.id.startsWith(name)) {
				object.obj.addAction(Actions.show());
				object.obj.addAction(Actions.fadeIn(0.2f));
				// Turning off touch keeps a revealed mark from being clicked again and lowering
				// count twice.
				object.obj.addAction(Actions.touchable(Touchable.disabled));
			}
		}
		count--;
		check();
	}

	public void win() {
		// The 0.4s delay outlasts the last mark's 0.2s fade-in; defaultWin then runs 0.2s after
		// the trigger fade starts.
		allGameObject.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
			@Override
			public void run() {
				dialog.closeDialog();
				findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
				stage.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						defaultWin();
					}
				})));

			}
		})));
	}

	@Override
	public void show() {
		super.show();
	}
}
