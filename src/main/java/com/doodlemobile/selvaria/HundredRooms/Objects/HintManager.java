/*
 * Loads the three hint entries for the stage's map file and builds the hidden text and image hint
 * boxes. getHint either opens a StageBuyMenu for a locked hint or runs the hint's Runnable; while
 * a hint runs, inHint and the disabled Hint button block new requests until finish is called.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Camera.Listener.CameraMoveListener;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.HintData;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

public class HintManager {

	final int ID = 0, MAP_FILE = 1;
	boolean inHint = false;

	public Hint hint;
	private BaseStage screen;
	private Group TextBox;
	private Group ImageBox;

	public HintManager(BaseStage screen) {
		this.screen = screen;
		readHints();
		initUI();
	}

	/**
	 * Scans HintData.hints for the first row whose column 1 equals the map file. Columns 2/3, 5/6
	 * and 8/9 give each hint's type and its factory argument. If no row matches, the entries stay
	 * null; exceptions such as a short row are printed and then swallowed.
	 */
	public void readHints() {

		hint = new Hint();
		hint.id = screen.mapFile;
		try {
			for (String[] strings : HintData.hints) {
				if (strings[1].equals(hint.id)) {
					hint.type[0] = strings[2];
					hint.exec[0] = HintData.factory(screen, strings[2], strings[3]);
					hint.type[1] = strings[5];
					hint.exec[1] = HintData.factory(screen, strings[5], strings[6]);
					hint.type[2] = strings[8];
					hint.exec[2] = HintData.factory(screen, strings[8], strings[9]);
					return;

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initUI() {

		TextBox = new Group();
		ImageBox = new Group();
		screen.readMap(TextBox, "textbox.tmx", true);
		screen.readMap(ImageBox, "imagebox.tmx", true);
		screen.allUIObject.addActor(TextBox);
		screen.allUIObject.addActor(ImageBox);
		// Sending both boxes to the back keeps them behind the other UI actors.
		TextBox.toBack();
		ImageBox.toBack();
		screen.findActor("HintImageBox").setVisible(false);
		screen.findActor("HintTextBox").setVisible(false);
	}

	public void setHint(String[] type, Runnable[] exec) {
		hint.type = type;
		hint.exec = exec;
	}

	public void setHint(int i, String type, Runnable exec) {
		hint.type[i] = type;
		hint.exec[i] = exec;
	}

	/**
	 * A hint is unlocked either for this map under the key id + "." + (i+1), so index 0 reads
	 * "<id>.1", or for all maps under "AllHint" + (i+1).
	 */
	public boolean check(int i) {
		
		if(i > 3 || i < 0)
			return false;
		return Escape.dataCenter.hints.getBoolean(hint.id + "." + (i + 1), false)
				|| Escape.dataCenter.hints.getBoolean("AllHint" + (i + 1), false);
	}

	public void getHint(int i) {

		// Logs the first-click analytics event once: the preference key's presence, not its value,
		// marks it as sent.
		if (Flurry.flurry != null && !Escape.dataCenter.preferences.contains("first click hint")) {
			Flurry.flurry.onEvent("guide", "first click hint");
			Escape.dataCenter.preferences.putBoolean("first click hint", false);
			Escape.dataCenter.preferences.flush();
		}

		// Blocks a new request while a hint is running; finish clears this flag.
		if (inHint)
			return;
		try {
			if (hint.exec[i] != null) {
				if (!check(i)) {
					StageBuyMenu guide = new StageBuyMenu(this, i);
					guide.getContext().addAction(Animation.DialogAnimation.showDialog());
					screen.allUIObject.addActor(guide);
				} else {
					StageFunction.hideHintButton(screen);
					screen.findActor("Hint").setTouchable(Touchable.disabled);
					inHint = true;
					hint.exec[i].run();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finish() {
		inHint = false;
		CameraMoveListener.enable = true;
		screen.findActor("Hint").setTouchable(Touchable.enabled);

	}

	public class Hint {
		public String id;
		public String[] type = new String[3];
		public Runnable[] exec = new Runnable[3];
	}

	enum HintType {
		Image, Text, HighLight, Show, Other
	};

}
