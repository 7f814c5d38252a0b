/*
 * Runs a 4x4 game of 2048 built on scene2d. Map keeps a grid of actors and fires a MapEvent at a
 * tile whenever it is added, removed or moved. Each pooled Num2048 tile animates itself from those
 * events. Map2048 adds the sliding and merging rules: each of left, right, up and down compacts
 * and merges every line toward one edge, then drops a new tile into a random empty cell. A merge
 * doubles a tile, adds its new value to score and fires a Merge event that pulses its label. The
 * grid's first index is the x column and the second is the y row.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.Game2048;

public class LittleGame2048 {
	public LittleGame2048() {
		// Every tile the pool creates carries the listener that turns map events into animations,
		// so tiles must come from this pool for moves to be shown.
		Pool<Num2048> pool = new Pool<Num2048>() {
			@Override
			protected Num2048 newObject() {
				final Num2048 image = new Num2048();
				image.setOrigin(image.getWidth() / 2f, image.getHeight() / 2f);
				image.addListener(new EventListener() {
					@Override
					public boolean handle(Event event) {
						if (event instanceof MapEvent) {
							if (((MapEvent) event).type == MapEventType.Add) {
								Actor actor = event.getListenerActor();
								// Add: snaps to its cell position (X*111, Y*111 for a 111-pixel
								// tile) while invisible, then fades in over 0.3 s.
								actor.addAction(Actions.sequence(
										Actions.alpha(0),
										Actions.moveTo(((MapEvent) event).X
												* image.getWidth(),
												((MapEvent) event).Y
														* image.getHeight()),
										Actions.fadeIn(0.3f)));
							} else if (((MapEvent) event).type == MapEventType.Remove) {
								// Remove: shrinks to nothing in 0.1 s around its centred origin,
								// then detaches the actor from its parent.
								event.getListenerActor()
										.addAction(
												Actions.sequence(Actions.scaleTo(0, 0, 0.1f),
														Actions.removeActor()));
							} else if (((MapEvent) event).type == MapEventType.Move) {
								Actor actor = event.getListenerActor();
								actor.addAction(Actions.sequence(Actions.moveTo(
										((MapEvent) event).X * image.getWidth(),
										((MapEvent) event).Y * image.getHeight(),
										0.2f)));
							} else if (((MapEvent) event).type == MapEventType.Merge) {
								// Merge: the label's font scale grows from 1 to 2.6 over 0.3 s,
								// then jumps to 3 and settles back to 1 over 0.4 s.
								FloatAction action1 = new FloatAction(1, 2.6f) {
									@Override
									protected void update(float percent) {
										super.update(percent);
										image.label.setFontScale(getValue());
									}
								};
								action1.setDuration(0.3f);
								FloatAction action2 = new FloatAction(3, 1) {
									@Override
									protected void update(float percent) {
										super.update(percent);
										image.label.setFontScale(getValue());
									}
								};
								action2.setDuration(0.4f);
								image.label.addAction(Actions.sequence(action1, action2));
							}
						}
						// Every event reaching the tile is reported as handled, including events
						// that are not map events.
						return true;
					}
				});
				return image;
			}

		};
		map = new Map2048(pool);
		// A new game starts with two tiles, and they land in different cells because each add
		// picks only from cells that are still empty.
		map.add();
		map.add();
	}

	public Map2048 map;
	
	/**
	 * Running total: each merge adds the value the tile reaches, so merging 2 and 2 adds 4.
	 */
	public int score = 0;

	public class Map2048 extends Map {

		public Map2048(Pool<Num2048> pool) {
			super(4, 4);
			this.pool = pool;
		}

		/**
		 * Rebuilt by updateSpace before each use; holds the {x, y} of every empty cell.
		 */
		Array<int[]> spaceList = new Array<int[]>();

		Pool<Num2048> pool;

		public void checkFail(){
			
		}
		
		public void updateSpace() {
			spaceList.clear();
			for (int i = 0; i < List.length; i++) {
				for (int j = 0; j < List[0].length; j++) {
					if (List[i][j] == null) {
						spaceList.add(new int[] { i, j });
					}
				}
			}
		}

		public void add() {
			updateSpace();
			if (spaceList.size == 0) {
				Gdx.app.debug("2048", "FULL");
			} else {
				// MathUtils.random(n) includes n, so any of the spaceList.size empty cells can be
				// chosen.
				int ind = MathUtils.random(spaceList.size - 1);
				int x = spaceList.get(ind)[0];
				int y = spaceList.get(ind)[1];
				add(x, y, pool.obtain());
				checkFail();
			}
		}

		/**
		 * Reports whether any move is possible. It returns true at once if a cell is empty.
		 * Otherwise the board is full, so each scan's inner loop compares a tile only with its
		 * immediate neighbour (equal index means they can merge) before breaking.
		 */
		public boolean check() {
			updateSpace();
			boolean movable = false;
			if (spaceList.size != 0) {
				movable = true;
				return movable;
			}
			// Scans pairs along the first index, then the same pairs in reverse, then along the
			// second index in both directions.
			for (int j = 0; j < List[0].length; j++) {
				for (int i = 0; i < List.length; i++) {
					for (int k = i + 1; k < List.length; k++) {
						Num2048 n1 = (Num2048) List[i][j];
						Num2048 n2 = (Num2048) List[k][j];
						if (n2 == null || n1 == null) {
							continue;
						} else {
							if (n2.index == n1.index) {
								movable = true;
								return movable;
							} else {
								break;
							}
						}
					}
				}
			}

			for (int j = 0; j < List[0].length; j++) {
				for (int i = List.length - 1; i >= 0; i--) {
					for (int k = i - 1; k >= 0; k--) {
						Num2048 n1 = (Num2048) List[i][j];
						Num2048 n2 = (Num2048) List[k][j];
						if (n2 == null || n1 == null) {
							continue;
						} else {
							if (n2.index == n1.index) {
								movable = true;
								return movable;
							} else {
								break;
							}
						}
					}
				}
			}

			for (int j = 0; j < List.length; j++) {
				for (int i = List[0].length - 1; i >= 0; i--) {
					for (int k = i - 1; k >= 0; k--) {
						Num2048 n1 = (Num2048) List[j][i];
						Num2048 n2 = (Num2048) List[j][k];
						if (n2 == null || n1 == null) {
							continue;
						} else {
							if (n2.index == n1.index) {
								movable = true;
								return movable;
							} else {
								break;
							}
						}
					}
				}
			}

			for (int j = 0; j < List.length; j++) {
				for (int i = 0; i < List[0].length; i++) {
					for (int k = i + 1; k < List[0].length; k++) {
						Num2048 n1 = (Num2048) List[j][i];
						Num2048 n2 = (Num2048) List[j][k];
						if (n2 == null || n1 == null) {
							continue;
						} else {
							if (n2.index == n1.index) {
								movable = true;
								return movable;
							} else {
								break;
							}
						}
					}
				}
			}
			return movable;
		}

		/**
		 * Largest tile value reached so far; it is logged whenever it grows.
		 */
		int maxNum = 2;

		/**
		 * Slides every column toward first index 0. For each target slot i it walks k past it: an
		 * empty slot pulls in the next tile and keeps looking for a partner, an equal tile merges
		 * into slot i and ends that slot, and a different tile ends it. Example line [2, -, 2, 4]:
		 * slot 0 merges the 2s into a 4 and slot 1 pulls in the 4, giving [4, 4, -, -]. The two 4s
		 * stay apart because slot 0 is already done.
		 */
		public void left() {
			for (int j = 0; j < List[0].length; j++) {
				for (int i = 0; i < List.length; i++) {
					for (int k = i + 1; k < List.length; k++) {
						Num2048 n1 = (Num2048) List[i][j];
						Num2048 n2 = (Num2048) List[k][j];
						if (n2 == null){
							continue;
						}
						else if (n1 == null) {
							// n1 is re-read on the next k, so the pulled tile becomes the
							// candidate for a merge with a later one.
							move(k, j, i, j);
							continue;
						} else {
							if (n2.index == n1.index) {
								// move fires Remove at n1, whose tile shrinks away, before n2
								// takes the slot; n2 then doubles.
								move(k, j, i, j);
								n2.mul2();
								if(n2.num > maxNum){
									maxNum = n2.num;
									Gdx.app.debug("Score", "" + maxNum);
								}
								break;
							} else {
								break;
							}
						}
					}
				}
			}

			// A new tile is added after every call, whether or not anything moved.
			add();
		}
		
		/**
		 * Mirror of left: it compacts toward the highest first index.
		 */
		public void right(){
			for (int j = 0; j < List[0].length; j++) {
				for (int i = List.length - 1; i >= 0; i--) {
					for (int k = i - 1; k >= 0; k--) {
						Num2048 n1 = (Num2048) List[i][j];
						Num2048 n2 = (Num2048) List[k][j];
						if (n2 == null) {
							continue;
						} else if(n1 == null){
							move(k, j, i, j);
							continue;
						}else {
							if (n2.index == n1.index) {
								move(k, j, i, j);
								n2.mul2();
								if(n2.num > maxNum){
									maxNum = n2.num;
									Gdx.app.debug("Score", "" + maxNum);
								}
								break;
							} else {
								break;
							}
						}
					}
				}
			}

			add();
		}
		
		/**
		 * Same scheme along the second index, toward 0.
		 */
		public void down(){
			for (int i = 0; i < List.length; i++) {
				for (int j = 0; j < List[0].length; j++) {
					for (int k = j + 1; k < List[0].length; k++) {
						Num2048 n1 = (Num2048) List[i][j];
						Num2048 n2 = (Num2048) List[i][k];
						if (n2 == null) {
							continue;
						} else if(n1 == null){
							move(i, k, i, j);
							continue;
						}else {
							if (n2.index == n1.index) {
								move(i, k, i, j);
								n2.mul2();
								if(n2.num > maxNum){
									maxNum = n2.num;
									Gdx.app.debug("Score", "" + maxNum);
								}
								break;
							} else {
								break;
							}
						}
					}
				}
			}

			add();
		}
		
		/**
		 * Same scheme along the second index, toward its highest value.
		 */
		public void up(){
			for (int i = 0; i < List.length; i++) {
				for (int j = List[0].length - 1; j >= 0; j--) {
					for (int k = j - 1; k >= 0; k--) {
						Num2048 n1 = (Num2048) List[i][j];
						Num2048 n2 = (Num2048) List[i][k];
						if (n2 == null) {
							continue;
						} else if(n1 == null){
							move(i, k, i, j);
							continue;
						}else {
							if (n2.index == n1.index) {
								move(i, k, i, j);
								n2.mul2();
								if(n2.num > maxNum){
									maxNum = n2.num;
									Gdx.app.debug("Score", "" + maxNum);
								}
								break;
							} else {
								break;
							}
						}
					}
				}
			}

			add();
		}

	}

	/**
	 * A pooled tile: a 111x111 image with a centred number label. num is the value and index is
	 * its power of two (2 gives 1, 4 gives 2); merges compare index.
	 */
	public class Num2048 extends Group implements Pool.Poolable {

		Image img;

		public Num2048() {
			// MathUtils.random(2) yields 0, 1 or 2, so one of three tile images is picked at
			// random, independent of the value.
			int random = MathUtils.random(2);
			Drawable drawable = null;
			switch (random) {
			case 0:
				drawable = new TextureRegionDrawable(
						(TextureRegion) YcGame.getResourceManager().getById(
								Game2048.class.getName(), "G2048-1"));
				break;
			case 1:
				drawable = new TextureRegionDrawable(
						(TextureRegion) YcGame.getResourceManager().getById(
								Game2048.class.getName(), "G2048-2"));
				break;
			case 2:
				drawable = new TextureRegionDrawable(
						(TextureRegion) YcGame.getResourceManager().getById(
								Game2048.class.getName(), "G2048-3"));
				break;
			}

			img = new Image(drawable);
			label = new Label(Integer.toString(num), new Label.LabelStyle(
					(BitmapFont) YcGame.getResourceManager().getById(
							Game2048.class.getName(), "default"), Color.WHITE));
			img.setScaling(Scaling.none);
			img.setSize(111, 111);
			img.setOrigin(img.getWidth() / 2f, img.getHeight() / 2f);
			label.setSize(111, 111);
			label.setAlignment(Align.center, Align.center);
			addActor(img);
			addActor(label);
			// The group is sized to the image and given a centred origin, so scale actions shrink
			// it in place.
			setSize(img.getWidth(), img.getHeight());
			this.setOrigin(getWidth() / 2f, getHeight() / 2f);
			init();
		}

		public void init() {
			updateDrawable();
		}

		int num = 2;
		int index = 1;

		public void mul2() {

			// Doubles by shift, e.g. 8 becomes 16 and index goes from 3 to 4; score grows by the
			// new value.
			num = num << 1;
			score += num;
			index += 1;
			// Fired at this tile so that its pool listener plays the Merge pulse.
			this.fire(new Event2048(MapEventType.Merge));
			updateDrawable();
		}
		

		@Override
		public void act(float delta) {
			super.act(delta);

		}

		Label label;

		public void updateDrawable() {
			label.setText("" + num);
		}

		@Override
		public void reset() {
			num = 2;
			index = 1;
			updateDrawable();
		}

	}

	/**
	 * A group holding an m x n grid of actors. Changes made through add, remove and move notify
	 * the affected actor with a MapEvent, and the added rules run every frame.
	 */
	public class Map extends Group {
		public Map(int m, int n) {
			List = new Actor[m][n];
		}

		protected Array<GameRule> rules = new Array<GameRule>();

		public void addRule(GameRule rule) {
			rules.add(rule);
			// start is called at once, so a rule can size its own state to the grid.
			rule.start(this);
		}

		public void add(int x, int y, Actor actor) {
			// An occupied cell is left as it is and only logged; the new actor is neither placed
			// nor added to the group.
			if (List[x][y] == null) {
				List[x][y] = actor;
				MapEvent event = new MapEvent(MapEventType.Add);
				event.X = x;
				event.Y = y;
				actor.fire(event);
				this.addActor(actor);
			} else {
				Gdx.app.debug("Add", "Contain " + get(x, y).toString());
			}
		}

		public Actor get(int i, int j) {
			return List[i][j];
		}

		public Actor set(int i, int j, Actor actor) {
			Actor temp = get(i, j);
			List[i][j] = actor;
			return temp;
		}

		public Actor remove(int i, int j) {
			Actor actor = get(i, j);
			List[i][j] = null;
			if (actor != null) {
				MapEvent event = new MapEvent(MapEventType.Remove);
				event.X = i;
				event.Y = j;
				// The actor stays a child of the group; detaching it is left to whatever handles
				// Remove, as the 2048 tile listener does.
				actor.fire(event);
			} else
				Gdx.app.debug("Remove", "Null");
			return actor;
		}

		public int[] remove(Actor actor) {
			int[] targetIndex = find(actor);
			if (targetIndex != null)
				remove(targetIndex[0], targetIndex[1]);
			return targetIndex;
		}

		public void move(int X1, int Y1, int X2, int Y2) {
			// Clears the destination first, firing Remove at any actor there; that actor's
			// reference travels in the Move event as removedActor.
			Actor act = remove(X2, Y2);
			List[X2][Y2] = get(X1, Y1);
			// If the source is empty, the destination simply ends up empty.
			if (get(X1, Y1) != null) {
				MapEvent e = new MapEvent(MapEventType.Move);
				e.X = X2;
				e.Y = Y2;
				e.removedActor = act;
				get(X1, Y1).fire(e);
			}
			List[X1][Y1] = null;
		}

		public int[] find(Actor actor) {
			for (int i = 0; i < List.length; i++) {
				for (int j = 0; j < List[0].length; j++) {
					if (get(i, j) == actor) {
						return new int[] { i, j };
					}
				}
			}
			return null;
		}

		protected Actor[][] List;

		public Actor[][] getMap() {
			return List;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// Rules run after the children's actions each frame, in the order they were added.
			for (GameRule rule : rules) {
				rule.run(this);
			}
		}
	}

	/**
	 * X and Y carry the destination cell for Add and Move, and the vacated cell for Remove.
	 */
	public class MapEvent extends Event {
		MapEventType type;
		Actor removedActor;
		int X;
		int Y;

		public MapEvent(MapEventType type) {
			this.type = type;
		}
	}

	/**
	 * Fired by Num2048.mul2 with type Merge.
	 */
	public class Event2048 extends MapEvent {

		public Event2048(MapEventType type) {
			super(type);
		}

	}

	enum MapEventType {
		Add, Remove, Move, Merge, Other
	}

	/**
	 * A rule that drops the tiles in each column toward second index 0, closing gaps.
	 */
	GameRule gravity = new GameRule() {

		int[][] downSum;

		@Override
		public void start(Map map) {
			downSum = new int[map.getMap().length][map.getMap()[0].length];

		}

		@Override
		public void end(Map map) {
		}

		@Override
		public void run(Map map) {
			for (int i = 0; i < downSum.length; i++) {
				for (int j = 0; j < downSum.length; j++) {
					downSum[i][j] = 0;
				}
			}
			Actor[][] list = map.getMap();
			for (int i = 0; i < list.length; i++) {
				for (int j = 0; j < list[0].length; j++) {
					// Each empty cell adds one to every tile above it, so downSum ends as the
					// number of gaps below each tile. Column [A, -, B, -] gives B a count of 1.
					if (map.get(i, j) == null) {
						for (int k = j + 1; k < list[0].length; k++) {
							if (map.get(i, k) != null) {
								downSum[i][k] += 1;
							}
						}
					}
				}
			}
			// Scanning upward means every tile below has already been compacted, so the target
			// slot j - downSum is empty. In the example B moves from 2 to 1, giving [A, B, -, -].
			for (int i = 0; i < list.length; i++) {
				for (int j = 0; j < list[0].length; j++) {
					if (downSum[i][j] > 0 && list[i][j] != null) {
						map.move(i, j, i, j - downSum[i][j]);
						downSum[i][j - downSum[i][j]] = 0;
					}
				}
			}
		}
	};

	/**
	 * Rule hooks: start runs once from addRule, and run runs on every Map.act.
	 */
	interface GameRule {
		public void start(Map map);

		public void end(Map map);

		public void run(Map map);
	}

}
