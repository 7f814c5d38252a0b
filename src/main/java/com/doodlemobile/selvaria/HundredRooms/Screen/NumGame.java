/*
 * A number-ordering mini game: tiles showing random numbers from -50 to 50 appear in slot groups
 * read from a map, and the player must tap them from smallest to largest. A pool builds the tiles,
 * and each tile's own listener reacts to ADD and REMOVE events by animating itself and taking or
 * freeing a slot. The queue holds live tiles in ascending order, so check only compares a tap with
 * its head. Emptying the queue calls gameWin, which raises the score step and tile count; a wrong
 * tap calls gameOver, which costs time, clears the board and refills it after a delay.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Queue;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.Comparator;

public class NumGame extends BaseLittleGame {
	/**
	 * Kept as a float so fractional per-level increments add up; with a start of 5 and a step of
	 * 0.5 the rounds get 5, 5, 6 tiles after the int casts.
	 */
	float total = Integer.parseInt(Escape.gameProperties.getProperty("比大小初始数目"));
	/**
	 * Points for the next win, growing by one per win and reset to 1 by gameOver, so three
	 * straight wins score 1+2+3=6.
	 */
	int dscore = 1;
	/**
	 * Live tiles ordered smallest first; the head is the only correct tap.
	 */
	Queue<NumActor> list = new Queue<NumActor>();
	Array<Group> usedGroup = new Array<Group>();
	Array<Group> unusedGroup = new Array<Group>();
	SoundActor soundActor;
	private Group gameGroup;

	public NumGame() {
		GameName = "NumGame";
		mapFile = GameName;
		StageFunction.initUI(this);
		soundActor = new SoundActor();
		soundActor.setSound("kaiguan");
		allGameObject.addActor(soundActor);
		gameGroup = (Group) findActor("Game");
		readMap(gameGroup, "NumGame.tmx", false);

		// Slots are the map objects whose id starts with "NG"; their count bounds how many tiles
		// can be placed at once.
		for (GameObject actor : stage.objects.values()) {
			if (actor.id != null && actor.id.startsWith("NG")) {
				Group group = (Group) actor.obj;
				unusedGroup.add(group);
			}
		}

		// All tiles share one drawable and use the "default" font.
		pool = new Pool<NumActor>() {
			TextureRegionDrawable drawable = new TextureRegionDrawable(
					(TextureRegion) YcGame.getResourceManager().getById(
							getClass().getName(), "NumGame1"));

			@Override
			protected NumActor newObject() {
				NumActor actor = new NumActor("",
						new ImageTextButton.ImageTextButtonStyle(drawable, drawable, drawable,
								(BitmapFont) YcGame.getResourceManager()
										.getById(getClass().getName(),
												"default")));

				actor.setSize(115, 115);
				// Starts at scale 0 so a tile stays invisible until its ADD animation grows it.
				actor.setScale(0);
				actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
				actor.addListener(new NumClick());
				actor.addListener(new EventListener() {
					@Override
					public boolean handle(Event event) {
						final NumActor obj = (NumActor) event.getListenerActor();
						if (event instanceof NumEvent) {
							NumEvent e = (NumEvent) event;
							switch (e.type) {
							case ADD:
								// After resetting to scale 0 and transparent, a random 0.2–0.34 s
								// delay staggers the tiles before they swing to full size and fade
								// in over 0.4 s.
								obj.addAction(Actions.sequence(
										Actions.scaleTo(0, 0),
										Actions.color(new Color(0, 0, 0, 0)),
										Actions.delay(MathUtils.random(0.2f,
												0.34f)),
										Actions.scaleTo(1, 1, 0.4f,
												Interpolation.swing),
										Actions.color(
												new Color(1, 1, 1, 1), 0.4f,
												Interpolation.fade)));
								addToGroup(obj);
								break;
							case REMOVE:
								// Touch is disabled first so a fading tile can't be tapped twice;
								// its slot is freed only after the fade.
								obj.addAction(Actions.sequence(
										Actions.touchable(Touchable.disabled),
										Actions.fadeOut(0.2f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												removeFromGroup(obj);
											}
										}), Actions.removeActor()));
								break;
							}
						}
						// Returning false leaves the event unmarked as handled.
						return false;
					}
				});

				return actor;
			}
		};
		addNum((int) total);

		loadSetting();
	}

	/**
	 * Each tile is numbered and placed through its ADD event before the batch is ordered into the
	 * queue.
	 */
	public void addNum(int t) {
		Array<NumActor> actors = new Array<NumActor>();
		for (int i = 0; i < t; ++i) {
			NumActor actor = pool.obtain();
			actor.setNum(MathUtils.random(-50, 50));
			actors.add(actor);
			actor.fire(new NumEvent(NumEventType.ADD));
		}
		// Sorted descending and pushed to the front, so the queue starts with the smallest number
		actors.sort(new Comparator<NumActor>() {
			@Override
			public int compare(NumActor o1, NumActor o2) {
				return o2.num - o1.num;
			}
		});
		// Numbers 3, -7, 12 sort to 12, 3, -7, and pushing each to the front leaves -7, 3, 12.
		for (int i = 0; i < t; ++i) {
			list.addFirst(actors.get(i));
		}
	}

	/**
	 * Fires REMOVE on every live tile, which frees their slots, then empties the queue.
	 */
	public void reset() {
		for (Actor actor : list) {
			actor.fire(new NumEvent(NumEventType.REMOVE));
		}
		list.clear();
	}

	public void gameWin() {
		// Adds the current step, then advances it; playAdd shows the amount just gained.
		score += dscore++;
		total += Float.parseFloat(Escape.gameProperties.getProperty("比大小每关增加"));
		playAdd(dscore - 1);
		addNum((int) total);
	}

	@Override
	public void gameOver() {
		dscore = 1;
		// A miss costs 5 time units, and the group ignores taps for the 0.4 s in which the board
		// is cleared and refilled.
		useTime(5);
		playAdd(-5);
		gameGroup.setTouchable(Touchable.disabled);
		gameGroup.addAction(Actions.sequence(Actions.delay(0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						reset();
					}
				}), Actions.delay(0.2f), Actions.touchable(Touchable.enabled),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						addNum((int) total);
					}
				})));
	}

	public void check(NumActor actor) {
		// Equal numbers count as correct, so any tile showing the head's value can be removed;
		// removal is by identity.
		if (actor.num == list.first().num) {
			list.removeValue(actor, true);
			actor.fire(new NumEvent(NumEventType.REMOVE));
			if (list.size == 0) {
				gameWin();
			}
		} else {
			actor.addAction(Actions.sequence(Actions.color(Color.RED),
					Actions.delay(0.3f), Actions.color(Color.WHITE)));
			gameOver();
		}
	}

	Pool<NumActor> pool;

	private void addToGroup(Actor actor) {
		// MathUtils.random(n) includes n, so the index covers 0 to size-1.
		int index = MathUtils.random(unusedGroup.size - 1);
		Group group = unusedGroup.get(index);
		group.addActor(actor);
		unusedGroup.removeValue(group, true);
		usedGroup.add(group);
	}

	private void removeFromGroup(Actor actor) {
		// Finds the slot holding the tile and returns that slot to the free list.
		for (Group group : usedGroup) {
			if (group.getChildren().contains(actor, true)) {
				group.clearChildren();
				usedGroup.removeValue(group, true);
				unusedGroup.add(group);
				break;
			}
		}
	}

	enum NumEventType {
		ADD, REMOVE
	}

	private class NumEvent extends Event {
		NumEventType type = NumEventType.REMOVE;

		public NumEvent(NumEventType type) {
			this.type = type;
		}
	}

	private class NumActor extends ImageTextButton {
		int num;

		public NumActor(String text, ImageTextButtonStyle style) {
			super(text, style);
		}

		void setNum(int num) {
			this.num = num;
			setText("" + num);
		}

	}

	private class NumClick extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			soundActor.play();
			check((NumActor) event.getListenerActor());
		}
	}

	/**
	 * Reads the time limit and three score thresholds, falling back to 100 s and 10, 30, 40
	 * points.
	 */
	private void loadSetting() {
		setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty(
				"比大小时间限制/s", "100")));
		level1 = Integer.parseInt(Escape.gameProperties.getProperty("比大小第1档得分", "10"));
		level2 = Integer.parseInt(Escape.gameProperties.getProperty("比大小第2档得分", "30"));
		level3 = Integer.parseInt(Escape.gameProperties.getProperty("比大小第3档得分", "40"));
	}
}
