/*
 * Runs a chess-piece puzzle where pieces found in the room are placed into slots on a desk dialog,
 * and the door opens once every slot holds its matching piece. The constructor wires each map
 * object whose id contains "Item" as a pickup and each "Miss" object as a slot, recording the
 * slot's height and a placed flag for it. Dropping a piece into a slot calls check(). When every
 * flag is true, check() closes the dialog, fades the desk and enables the door, and clicking the
 * door wins. Clicking a placed piece takes it back into the inventory and clears its flag.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.HashMap;
import java.util.Iterator;

public class Stage67 extends BaseStage {
	int num = 0;
	int found = 0;
	/**
	 * Both maps are keyed by slot name without its first four characters: one holds the slot's
	 * original y, the other whether the matching piece is in it.
	 */
	HashMap<String, Float> heights = new HashMap<String, Float>();
	HashMap<String, Boolean> puts = new HashMap<String, Boolean>();
	/**
	 * Set once check() has opened the door, so later placements do nothing more.
	 */
	boolean flag = false;
	MyDialog dialog;

	public Stage67() {
		mapFile = "stage67.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);
		dialog = new MyDialog(this, findActor("Dialog"),
				findActor("DialogPad"));

		for (GameObject object : stage.objects.values()) {
			if (object.id.contains("Item")) {
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						event.getListenerActor().setVisible(false);
						String str = event.getListenerActor().getName();
						// Strip the "Item" suffix to get the piece's name
						String name = str.substring(0, str.length() - 4);
						findActor(name).setVisible(true);

						addItem(findActor(name));
						
						SoundActor sda = (SoundActor) findActor("Sound2");
						if (sda != null)
							sda.play();
					};
				});
			}
			if (object.id.contains("Miss")) {
				num++;
				// substring(4) drops the first four characters, so "MissKing" is keyed as "King".
				heights.put(object.id.substring(4), object.obj.getY());
				puts.put(object.id.substring(4), false);
				setActorListener(object.obj, new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						if (currentSelected != null) {
							String str = currentSelected.getName();
							String name = event.getListenerActor().getName()
									.substring(4);
							if (heights.containsKey(name)) {
								// Keeps the selected actor in a local before delItem() so it can
								// still be moved under the slot's parent afterwards.
								Actor actor = currentSelected;
								delItem();
								event.getListenerActor().getParent()
										.addActor(actor);
								actor.setVisible(true);
								// x and size come from the slot, and y is the height stored under
								// the slot's own name, so any piece sits at the slot it is
								// dropped on.
								actor.setBounds(event.getListenerActor()
										.getX(),
										heights.get(name), event
												.getListenerActor().getWidth(),
										event.getListenerActor().getHeight());
								actor.toFront();

								// A slot counts as filled only when its key contains the piece's
								// name, for example piece "King" in slot "King". A wrong piece is
								// still placed but leaves the flag unchanged.
								if (name.contains(str)) {
									puts.put(name, true);
								}
								check();
							}
							SoundActor sda = (SoundActor) findActor("Sound2");
							if (sda != null)
								sda.play();
						}
					};
				});
			}
		}
		StageFunction.initCamera(this);

		setActorListener("Desktop", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});

		setActorListener("Queen", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Picking a placed piece back up moves it to allGameObject, returns it to the
				// inventory and marks its name as not placed, which stops check() from passing
				// until a piece is placed again.
				allGameObject.addActor(event.getListenerActor());
				addItem(event.getListenerActor());
				puts.put(event.getListenerActor().getName(), false);
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)
					sda.play();
			}
		});
		setActorListener("Rook", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				allGameObject.addActor(event.getListenerActor());
				addItem(event.getListenerActor());
				puts.put(event.getListenerActor().getName(), false);
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)
					sda.play();
			}
		});
		setActorListener("King", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				allGameObject.addActor(event.getListenerActor());
				addItem(event.getListenerActor());
				puts.put(event.getListenerActor().getName(), false);
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)
					sda.play();
			}
		});
		setActorListener("Knight", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				allGameObject.addActor(event.getListenerActor());
				addItem(event.getListenerActor());
				puts.put(event.getListenerActor().getName(), false);
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null)
					sda.play();
			}
		});
		// check() enables touch on door once every slot is filled; a click then calls win() and
		// useAll(ClickHint.class).
		door.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				win();
				this.useAll(ClickHint.class);
			}
		});

		// Replaces hint slot 2 with a runnable that runs entries 1 and 2 of hintManager.hint.exec,
		// fetched when the runnable is built, and then finishes the hint.
		hintManager.setHint(2, "OTHER", new Runnable() {
			Runnable show = hintManager.hint.exec[1];
			Runnable imageBox = hintManager.hint.exec[2];

			@Override
			public void run() {
				show.run();
				imageBox.run();
				hintManager.finish();
			}
		});
	}

	public void check() {
		if (flag)
			return;
		// Any false flag returns early; an empty map would pass straight through.
		Iterator<Boolean> iterator = puts.values().iterator();
		while (iterator.hasNext()) {
			if (iterator.next() == false)
				return;
		}
		dialog.closeDialog();
		findActor("Desktop").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
		door.setTouchable(Touchable.enabled);
		flag = true;
	}

	public void win() {
		defaultWin(1);
	}

    @Override
    public void show() {
        super.show();
    }


}
