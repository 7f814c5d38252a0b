/*
 * Runs a puzzle room with four slots, two per side, where each slot holds a lance, a shield or
 * nothing, and the player moves pieces between slots through the currently selected item. The slot
 * contents live in left and right as NONE, LANCE or SHIELD. Clicking a filled slot hands back one
 * of the two lance or two shield actors through getItem and places it at that slot's position.
 * Clicking an empty slot while a piece is selected stores the piece's type and releases that actor
 * through freeItem. Every frame gameAct calls check, which shows the matching picture in each slot
 * and calls win once the required arrangement is reached.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage18 extends BaseStage {
	final int NONE = 0;
	final int LANCE = 1;
	final int SHIELD = 2;

	final int LEFT_HAND = 0;
	final int RIGHT_HAND = 1;

	/**
	 * Slot contents: index 0 is the ...Left slot and index 1 the ...Right slot. Play starts with
	 * lances (1) in both left slots and shields (2) in both right slots.
	 */
	int[] left = { 1, 1 };
	int[] right = { 2, 2 };

	/**
	 * Positions of the four slot actors in the order LeftLeft, LeftRight, RightLeft, RightRight.
	 * This order matches each listener's index, so a piece taken from a slot appears on that slot.
	 */
	float[] itemX = new float[4];
	float[] itemY = new float[4];

	// whether each lance / shield item is currently taken out of its slot
	boolean[] il = { false, false }, is = { false, false };

	/**
	 * The two lance and two shield piece actors; il and is track them by the same index.
	 */
	Actor[] Lances;
	Actor[] Shields;

	public Stage18() {

		mapFile = "stage18.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);

		itemX[0] = findActor("LeftLeft").getX();
		itemY[0] = findActor("LeftLeft").getY();
		itemX[1] = findActor("LeftRight").getX();
		itemY[1] = findActor("LeftRight").getY();
		itemX[2] = findActor("RightLeft").getX();
		itemY[2] = findActor("RightLeft").getY();
		itemX[3] = findActor("RightRight").getX();
		itemY[3] = findActor("RightRight").getY();

		Lances = new Actor[] { findActor("LanceItem1"), findActor("LanceItem2") };
		Shields = new Actor[] { findActor("ShieldItem1"), findActor("ShieldItem2") };

		setActorListener("LeftLeft", new ClickListener() {

			int index = 0;

			String tmp = "LeftLeft";

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Here the click stays silent only when the slot is empty and the selected item's
				// name contains neither Shield nor Lance; an empty slot clicked with nothing
				// selected still plays the sound.
				boolean notplay = false;
				switch (left[0]) {
				case NONE:
					if (currentSelected != null) {
						if (currentSelected.getName().contains("Shield")) {
							left[0] = SHIELD;
							// The placed actor is marked free so getItem can hand it out again;
							// the slot keeps only the type, not which of the two actors was
							// placed.
							freeItem(currentSelected);
							delItem();
						} else if (currentSelected.getName().contains("Lance")) {
							left[0] = LANCE;
							freeItem(currentSelected);
							delItem();
						} else {
							notplay = true;
						}
					}
					break;
				case LANCE:
					// LANCE - 1 is 0, the lance branch of getItem; SHIELD - 1 below gives 1, the
					// shield branch.
					Actor actor = getItem(LANCE - 1);
					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);

					left[0] = NONE;
					break;
				case SHIELD:
					actor = getItem(SHIELD - 1);
					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);

					left[0] = NONE;
					break;
				}

				if (!notplay) {
					SoundActor actor2 = (SoundActor) findActor("Sound2");

					if (actor2 != null) {
						actor2.play();
					}
				}

			}

		});

		setActorListener("LeftRight", new ClickListener() {

			int index = 1;

			String tmp = "LeftRight";

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Unlike the LeftLeft slot, the silent case here is an empty slot clicked with
				// nothing selected. A selected item matching neither name leaves the slot
				// unchanged but still plays the sound.
				boolean notplay = false;
				switch (left[1]) {
				case NONE:
					if (currentSelected != null) {
						if (currentSelected.getName().contains("Shield")) {
							left[1] = SHIELD;
							freeItem(currentSelected);
							delItem();
						} else if (currentSelected.getName().contains("Lance")) {
							left[1] = LANCE;
							freeItem(currentSelected);
							delItem();
						}
					} else {
						notplay = true;
					}
					break;
				case LANCE:
					Actor actor = getItem(LANCE - 1);
					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);
					left[1] = NONE;
					break;
				case SHIELD:
					actor = getItem(SHIELD - 1);

					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);
					left[1] = NONE;
					break;
				}

				if (!notplay) {
					SoundActor actor = (SoundActor) findActor("Sound2");

					if (actor != null) {
						actor.play();
					}
				}
			}

		});
		setActorListener("RightLeft", new ClickListener() {

			int index = 2;

			String tmp = "RightLeft";

			@Override
			public void clicked(InputEvent event, float x, float y) {

				boolean notplay = false;

				switch (right[0]) {
				case NONE:
					if (currentSelected != null) {
						if (currentSelected.getName().contains("Shield")) {
							right[0] = SHIELD;
							freeItem(currentSelected);
							delItem();
						} else if (currentSelected.getName().contains("Lance")) {
							right[0] = LANCE;
							freeItem(currentSelected);
							delItem();
						} else {
							notplay = true;
						}
					}
					break;
				case LANCE:
					Actor actor = getItem(LANCE - 1);
					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);
					right[0] = NONE;
					break;
				case SHIELD:
					actor = getItem(SHIELD - 1);
					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);
					right[0] = NONE;
					break;
				}
				if (!notplay) {
					SoundActor actor2 = (SoundActor) findActor("Sound2");

					if (actor2 != null) {
						actor2.play();
					}
				}

			}

		});

		setActorListener("RightRight", new ClickListener() {

			int index = 3;

			String tmp = "RightRight";

			@Override
			public void clicked(InputEvent event, float x, float y) {
				boolean notplay = false;
				switch (right[1]) {
				case NONE:
					if (currentSelected != null) {
						if (currentSelected.getName().contains("Shield")) {
							right[1] = SHIELD;
							freeItem(currentSelected);
							delItem();
						} else if (currentSelected.getName().contains("Lance")) {
							right[1] = LANCE;
							freeItem(currentSelected);
							delItem();
						} else {
							notplay = true;
						}
					}
					break;
				case LANCE:
					Actor actor = getItem(LANCE - 1);
					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);
					right[1] = NONE;
					break;
				case SHIELD:
					actor = getItem(SHIELD - 1);
					actor.setPosition(itemX[index], itemY[index]);
					actor.setVisible(true);
					addItem(actor);
					right[1] = NONE;
					break;
				}
				if (!notplay) {
					SoundActor actor2 = (SoundActor) findActor("Sound2");

					if (actor2 != null) {
						actor2.play();
					}
				}
			}

		});

	}

	@Override
	public void show() {

		super.show();

	}

	// returns a free lance (0) or shield (1) item and marks it as taken
	public Actor getItem(int i) {

		// Index 0 is tried before index 1, so Lances[0] goes out first. The method falls through
		// to null when both pieces of that kind are out, or when i is neither 0 nor 1.
		if (i == 0) {
			if (!il[0]) {
				il[0] = true;
				return Lances[0];
			} else if (!il[1]) {
				il[1] = true;
				return Lances[1];
			}
		} else if (i == 1) {
			if (!is[0]) {
				is[0] = true;
				return Shields[0];
			} else if (!is[1]) {
				is[1] = true;
				return Shields[1];
			}
		}
		return null;
	}

	public void freeItem(Actor actor) {
		// Compares by reference and clears the flag of whichever lance or shield is this exact
		// actor; any other actor changes nothing.
		for (int i = 0; i < 2; i++) {
			if (Lances[i] == actor) {
				il[i] = false;
			}
			if (Shields[i] == actor) {
				is[i] = false;
			}
		}
	}

	/**
	 * Mirrors each slot's state onto two picture actors, named Lance or Shield plus the slot name,
	 * showing at most one of them. Since gameAct calls this every frame, the pictures follow slot
	 * clicks by the next frame.
	 */
	void check() {
		switch (left[0]) {
		case NONE:
			findActor("LanceLeftLeft").setVisible(false);
			findActor("ShieldLeftLeft").setVisible(false);
			break;
		case LANCE:
			findActor("LanceLeftLeft").setVisible(true);
			findActor("ShieldLeftLeft").setVisible(false);
			break;
		case SHIELD:
			findActor("LanceLeftLeft").setVisible(false);
			findActor("ShieldLeftLeft").setVisible(true);
			break;
		}

		switch (right[0]) {
		case NONE:
			findActor("LanceRightLeft").setVisible(false);
			findActor("ShieldRightLeft").setVisible(false);
			break;
		case LANCE:
			findActor("LanceRightLeft").setVisible(true);
			findActor("ShieldRightLeft").setVisible(false);
			break;
		case SHIELD:
			findActor("LanceRightLeft").setVisible(false);
			findActor("ShieldRightLeft").setVisible(true);
			break;
		}

		switch (left[1]) {
		case NONE:
			findActor("LanceLeftRight").setVisible(false);
			findActor("ShieldLeftRight").setVisible(false);
			break;
		case LANCE:
			findActor("LanceLeftRight").setVisible(true);
			findActor("ShieldLeftRight").setVisible(false);
			break;
		case SHIELD:
			findActor("LanceLeftRight").setVisible(false);
			findActor("ShieldLeftRight").setVisible(true);
			break;
		}

		switch (right[1]) {
		case NONE:
			findActor("LanceRightRight").setVisible(false);
			findActor("ShieldRightRight").setVisible(false);
			break;
		case LANCE:
			findActor("LanceRightRight").setVisible(true);
			findActor("ShieldRightRight").setVisible(false);
			break;
		case SHIELD:
			findActor("LanceRightRight").setVisible(false);
			findActor("ShieldRightRight").setVisible(true);
			break;
		}

		// Winning needs shields in LeftLeft and RightRight and lances in LeftRight and RightLeft.
		// From the start (lances left, shields right), the pieces in LeftLeft and RightLeft must
		// trade places.
		if (left[0] == SHIELD && right[1] == SHIELD) {
			if (left[1] == LANCE && right[0] == LANCE) {
				win();
			}
		}
	}

	public void win() {
		// Disabling all four slots freezes the solved arrangement before defaultWin from the base
		// stage takes over.
		findActor("LeftLeft").setTouchable(Touchable.disabled);
		findActor("LeftRight").setTouchable(Touchable.disabled);
		findActor("RightLeft").setTouchable(Touchable.disabled);
		findActor("RightRight").setTouchable(Touchable.disabled);

		defaultWin(0, 1.2f);
	}

	@Override
	public void gameAct(float delta) {
		// check runs before the base update, so the pictures and the win test reflect the latest
		// clicks.
		check();
		super.gameAct(delta);
	}
}
