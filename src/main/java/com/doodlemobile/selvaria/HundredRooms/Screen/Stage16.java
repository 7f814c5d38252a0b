/*
 * Runs a two-digit lock: each Num button advances one seven-segment digit through 0 to 9, and
 * checkNum wins once the digits read 7 and 8. Two lamp triggers toggle lights, and checkLight uses
 * the pair of lamp states to pick which of two number hints is visible. Digits start at 9 and the
 * constructor advances each once, so both show 0 with their segment actors already set.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage16 extends BaseStage {
	protected BaseStage next;

	/**
	 * Target digits for Num1 and Num2; from the initial 0, reaching them takes 7 and 8 presses,
	 * counted modulo 10.
	 */
	final int[] answer = new int[] { 7, 8 };
	int[] num = new int[] { 9, 9 };
	boolean lamp1 = true, lamp2 = true;

	public Stage16() {
		mapFile = "stage16.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);
		for (int i = 1; i <= 2; ++i) {
			final int index = i;
			findActor("Lamp" + i).setTouchable(Touchable.disabled);
			findActor("NumGroup" + i).setTouchable(Touchable.disabled);
			setActorListener("Num" + i, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					setNum(index - 1);
					SoundActor sound = (SoundActor)findActor("Sound3");
					if (sound != null)
						sound.play();
					checkNum();
				}
			});
			// Each trigger flips only its own lamp and that lamp's top and bottom light actors,
			// then recomputes which hint is shown.
			setActorListener("LampTrigger" + i, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					SoundActor sound = (SoundActor)findActor("Sound2");
					if (sound != null)
						sound.play();
					if (index == 1) {
						lamp1 = !lamp1;
						findActor("light1_bottom").setVisible(lamp1);
						findActor("light1_top").setVisible(lamp1);
					} else {
						lamp2 = !lamp2;
						findActor("light2_bottom").setVisible(lamp2);
						findActor("light2_top").setVisible(lamp2);
					}
					checkLight();
				}
			});
		}
		for (int j = 0; j < 2; ++j)
			setNum(j);
	}

	/**
	 * Advances the digit and wraps 9 to 0. show holds seven segment states: the first three go to
	 * actors Num<n>_x1.._x3 and the last four to Num<n>_y1.._y4, and each of those actors is also
	 * made untouchable.
	 */
	public void setNum(int ind) {
		num[ind] = (num[ind] + 1) % 10;
		boolean show[];
		switch (num[ind]) {
		case 0:
			show = new boolean[] { true, false, true, true, true, true, true };
			break;
		case 1:
			show = new boolean[] { false, false, false, false, true, false,
					true };
			break;
		case 2:
			show = new boolean[] { true, true, true, false, true, true, false };
			break;
		case 3:
			show = new boolean[] { true, true, true, false, true, false, true };
			break;
		case 4:
			show = new boolean[] { false, true, false, true, true, false, true };
			break;
		case 5:
			show = new boolean[] { true, true, true, true, false, false, true };
			break;
		case 6:
			show = new boolean[] { true, true, true, true, false, true, true };
			break;
		case 7:
			show = new boolean[] { true, false, false, false, true, false, true };
			break;
		case 8:
			show = new boolean[] { true, true, true, true, true, true, true };
			break;
		case 9:
			show = new boolean[] { true, true, true, true, true, false, true };
			break;
		default:
			show = new boolean[] { true, false, true, true, true, true, true };
		}
		for (int i = 0; i < 3; ++i) {
			findActor("Num" + (ind + 1) + "_x" + (i + 1)).setTouchable(
					Touchable.disabled);
			findActor("Num" + (ind + 1) + "_x" + (i + 1)).setVisible(show[i]);
		}
		for (int i = 0; i < 4; ++i) {
			findActor("Num" + (ind + 1) + "_y" + (i + 1)).setTouchable(
					Touchable.disabled);
			findActor("Num" + (ind + 1) + "_y" + (i + 1)).setVisible(show[i + 3]);
		}
	}

	/**
	 * Runs after every digit press, so the win fires as soon as both digits match; with one digit
	 * at 7 and the other wrong, nothing happens.
	 */
	public void checkNum() {
		boolean flag = true;
		for (int i = 0; i < 2; ++i) {
			if (!(answer[i] == num[i])) {
				flag = false;
			}
		}
		if (flag) {
			win();
		}
	}

	/**
	 * Locks both lamps, digit groups and Num buttons before defaultWin, so further presses cannot
	 * change the digits.
	 */
	public void win() {
		for (int i = 1; i <= 2; ++i) {
			findActor("Lamp" + i).setTouchable(Touchable.disabled);
			findActor("NumGroup" + i).setTouchable(Touchable.disabled);
			findActor("Num" + i).setTouchable(Touchable.disabled);
		}
		defaultWin(1, 0.6f);
	}

	/**
	 * Both lamps on hides both hints, both off shows NumHint1, and exactly one off shows NumHint2.
	 */
	public void checkLight() {
		if (lamp1 && lamp2) {
			findActor("NumHint1").setVisible(false);
			findActor("NumHint2").setVisible(false);
		} else if (!lamp1 && !lamp2) {
			findActor("NumHint1").setVisible(true);
			findActor("NumHint2").setVisible(false);
		} else {
			findActor("NumHint1").setVisible(false);
			findActor("NumHint2").setVisible(true);
		}
	}

	@Override
	public void show() {
		super.show();
	}
}
