/*
 * Runs a hexagonal block-placing game: the constructor builds a board of linked hex Cells around a
 * centre cell, plus an ObjTable offering three random pieces built by ShapeObjFactory. Dragging a
 * piece highlights the board cell where it would fit, and releasing it there fills those cells.
 * Each fill marks any full straight line through the cell. checkAll then clears marked lines, adds
 * score, rebuilds the per-shape fit counts in sum, and sets the inherited state to 1 when no piece
 * left on the table fits anywhere.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Random;

public class Hexfrvr extends LittleGame {
	public interface ScoreChanged {
		void onChange(int addScore, int totalScore, float x, float y);
	}

	/**
	 * Fired on a cell's actor so its listeners can redraw: fill marks a fill, needClear a cleared
	 * cell, and selected, shapeColor and shape a drag highlight.
	 */
	public class CellChangeEvent extends ChangeListener.ChangeEvent {
		public Cell cell = null;
		public boolean fill = false;
		public boolean needClear = false;
		public Color shapeColor = Color.WHITE;
		public int shape = -1;
		public boolean selected = false;
	}

	/**
	 * Each entry lists three step directions (0 to 5, or -1 to stay put) walked from an anchor
	 * cell, so a piece covers the anchor plus up to three more cells; {-1,-1,-1} is a single cell
	 * and {1,1,1} a straight line of four. The index, 0 to 24, is also the index into can and sum.
	 */
	public class Shape {
		public Array<int[]> shapes = new Array<int[]>();

		public Shape() {
			shapes.add(new int[] {-1, -1, -1 });

			shapes.add(new int[] { 1, 2, 3 });
			shapes.add(new int[] { 2, 3, 4 });
			shapes.add(new int[] { 2, 1, 0 });
			shapes.add(new int[] { 3, 2, 1 });
			shapes.add(new int[] { 4, 3, 2 });
			shapes.add(new int[] { 0, 1, 2 });
			shapes.add(new int[] { 0, 2, 1 });
			shapes.add(new int[] { 2, 0, 1 });
			shapes.add(new int[] { 1, 0, 2 });
			shapes.add(new int[] { 1, 2, 0 });

			shapes.add(new int[] { 3, 1, 2 });
			shapes.add(new int[] { 1, 3, 2 });
			shapes.add(new int[] { 2, 3, 1 });
			shapes.add(new int[] { 2, 1, 3 });

			shapes.add(new int[] { 0, 5, 1 });
			shapes.add(new int[] { 0, 1, 5 });
			shapes.add(new int[] { 5, 1, 0 });
			shapes.add(new int[] { 1, 5, 0 });
			shapes.add(new int[] { 3, 1, 0 });
			shapes.add(new int[] { 1, 3, 1 });
			shapes.add(new int[] { 2, 4, 3 });

			shapes.add(new int[] { 1, 1, 1 });
			shapes.add(new int[] { 3, 3, 3 });
			shapes.add(new int[] { 2, 2, 2 });
		}

		public int[] get(int i) {
			return shapes.get(i);
		}
	}

	public class Cell {
		private final int edgeNum = 6;
		/**
		 * Directions (0, 1 or 2) of full lines through this cell, found by markLine and consumed
		 * by clearLine.
		 */
		private ArrayList<Integer> markLine = new ArrayList<Integer>();
		public int filled = 0;
		public int[] can;
		public boolean selected = false;
		private Cell[] neighbor = new Cell[edgeNum];
		public Actor actor;
		public Rectangle rectangle;

		public Cell(Actor actor) {
			this.actor = actor;
			can = new int[shape.shapes.size];
			rectangle = new Rectangle(actor.getX(), actor.getY(),
					actor.getWidth(), actor.getHeight());
		}

		// opposite direction on the hexagon
		public int BackDirect(int n) {
			// Adding 6 keeps the result non-negative: 1 maps to 4 and 4 maps to 1.
			return (n - 3 + 6) % 6;
		}

		/**
		 * Only an empty cell changes, so filling an already filled cell fires no event and marks
		 * no lines.
		 */
		public void fill() {
			if (filled == 0) {
				filled = 1;
				CellChangeEvent event = new CellChangeEvent();
				event.cell = this;
				event.fill = true;
				actor.fire(event);
				markLine();
			}
		}

		/**
		 * Walks the same steps as checkOrder, and a null neighbour would throw, so the fit must
		 * hold beforehand; a -1 step refills the current cell, which fill() ignores.
		 */
		public void fill(int[] shape) {
			Cell p = this;
			p.fill();
			for (int i = 0; i < 3; i++) {
				p = p.get(shape[i]);
				p.fill();
			}
		}

		public boolean isFilled() {
			return filled != 0;
		}

		public Cell get(int n) {
			return n == -1 ? this : neighbor[n];
		}

		public void setEdge(int n, Cell tar) {
			neighbor[n] = tar;
		}

		/**
		 * Links both ways, so tar sees this cell in the opposite direction; a null tar only sets
		 * this side.
		 */
		public void link(Cell tar, int n) {
			setEdge(n, tar);
			if (tar != null) {
				tar.setEdge(BackDirect(n), this);
			}
		}

		/**
		 * Creates a cell one distance away at angle i*60 and links it to this cell's neighbours
		 * i-1 and i+1, which lie in directions i-2 and i+2 from the new cell; for i = 1 that is
		 * direction 5 to neighbour 0 and direction 3 to neighbour 2.
		 */
		public Cell place(int i, Pool<Actor> pool) {
			Actor enew = pool.obtain();
			enew.setPosition(actor.getX() + distance
					* MathUtils.cosDeg(i * 60), actor.getY() + distance
					* MathUtils.sinDeg(i * 60));
			GameGroup.addActor(enew);
			neighbor[i] = new Cell(enew);
			link(neighbor[i], i);
			// connect the new cell to the two neighbours adjacent to it
			neighbor[i].link(neighbor[(i - 1 + 6) % 6], (i - 2 + 6) % 6);
			neighbor[i].link(neighbor[(i + 1 + 6) % 6], (i + 2 + 6) % 6);
			return neighbor[i];
		}

		/**
		 * Grows the board ring by ring: each of len rounds places a cell in every empty neighbour
		 * slot of the previous round's new cells, starting from this cell, and records each one in
		 * cellArray.
		 */
		public void extend(int len, Pool<Actor> pool) {
			if (len > 0) {
				Array<Cell> no = new Array<Cell>();
				Array<Cell> ready = new Array<Cell>();
				no.add(this);
				for (int k = 0; k < len; k++) {
					for (Cell x : no) {
						for (int i = 0; i < neighbor.length; i++) {
							if (x.neighbor[i] == null) {
								Cell enew = x.place(i, pool);
								ready.add(enew);
								GameGroup.addActor(enew.actor);
								cellArray.add(x.neighbor[i]);
							}
						}
					}
					no.clear();
					no.addAll(ready);
					ready.clear();
				}
			}
		}

		/**
		 * True when this cell and every cell reached by the shape's three steps exist and are
		 * empty; a null target means the piece would run off the board.
		 */
		public boolean checkOrder(int[] shape) {
			boolean exist = false;
			Cell p = this;
			if (!p.isFilled()) {
				for (int i = 0; i < 3; i++) {
					p = p.get(shape[i]);
					if (p == null || p.isFilled()) {
						return exist;
					}
				}
				exist = true;
			}
			return exist;
		}

		/**
		 * A line counts as full only if every cell from this one to the board edge is filled, both
		 * in direction d and in its opposite.
		 */
		public boolean checkLine(int d) {
			boolean exist = false;
			Cell p = this;
			if (p.isFilled()) {
				for (p = this; p != null; p = p.get(d)) {
					if (!p.isFilled())
						return exist;
				}
				for (p = this; p != null; p = p.get(BackDirect(d))) {
					if (!p.isFilled())
						return exist;
				}
				exist = true;
				return exist;
			} else {
				return exist;
			}
		}

		public void markLine() {
			// Directions 0 to 2 are enough, because each line also covers 3 to 5 through
			// BackDirect.
			for (int i = 0; i < 3; i++) {
				boolean r = checkLine(i);
				if (r) {
					markLine.add(i);
				}
			}
		}

		public int[] checkShape() {
			for (int i = 0; i < can.length; i++) {
				if (checkOrder(shape.get(i))) {
					can[i] = 1;
				} else
					can[i] = 0;
			}
			return can;
		}

		public void clear() {
			filled = 0;
			CellChangeEvent event = new CellChangeEvent();
			event.cell = this;
			event.fill = false;
			event.needClear = true;
			actor.fire(event);
		}

		/**
		 * Empties every cell along each marked line in both directions and returns the number of
		 * marked lines, which checkAll sums for scoring.
		 */
		public int clearLine() {
			int s = markLine.size();
			for (Integer integer : markLine) {
				int d = integer;
				Cell p = this;
				p.clear();
				for (p = this; p != null; p = p.get(d)) {
					p.clear();
				}
				for (p = this; p != null; p = p.get(BackDirect(d))) {
					p.clear();
				}
			}
			markLine.clear();
			return s;
		}
	}

	public class ObjTable extends Group {
		Random random = new Random();
		final int SIZE = 3;

		public ObjTable() {
			add();
			add();
			add();
		}

		public void add() {
			// Any of the 25 shapes, the single cell included, is equally likely.
			Actor obj = factory.get(random.nextInt(shape.shapes.size));
			addActor(obj);
			alien();
		}

		public void alien() {
			int i = 0;
			for (Actor actor : getChildren()) {
				// With the table's width of 480, slots start at x = 0, 160 and 320, each shifted
				// by the piece's origin; setPos also stores this as the home position a piece
				// returns to.
				float x = getWidth() / 3 * i++ - actor.getOriginX();
				if (actor instanceof ShapeObjFactory.ShapeObj) {
					((ShapeObjFactory.ShapeObj) actor).setPos(x, 0 - actor.getOriginY());
				}
			}
		}

		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);
			sizeChanged();
		}

		@Override
		public void setBounds(float x, float y, float width, float height) {
			super.setBounds(x, y, width, height);
			sizeChanged();
		}

		@Override
		public void setHeight(float height) {
			super.setHeight(height);
			sizeChanged();
		}

		@Override
		public void setWidth(float width) {
			super.setWidth(width);
			sizeChanged();
		}

		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			alien();
		}

		@Override
		public void act(float delta) {
			// Refills a slot on the frame after a piece is dropped, so checkAll runs while only
			// the remaining pieces are on the table.
			if (getChildren().size < 3) {
				add();
			}
			super.act(delta);
		}
	}

	public Shape shape = new Shape();

	public class ShapeObjFactory {
		Shape shapeInfo;
		Pool<Actor> pool;
		public ShapeObjFactory(Shape shapeInfo, Pool<Actor> pool) {
			this.shapeInfo = shapeInfo;
			this.pool = pool;
		}
		/**
		 * Builds a piece by placing cells step by step, as on the board, skipping -1 steps, so its
		 * cells share the board's distance spacing; listeners are removed from each cell actor.
		 */
		public ShapeObj get(int n) {
			int[] shape = shapeInfo.get(n);
			if (shape == null) {
				return null;
			} else {
				Actor enew = pool.obtain();
				Cell start = new Cell(enew);
				start.actor.clearListeners();
				ShapeObj o = new ShapeObj(start.actor, n);

				for (int i : shape) {
					if (i != -1) {
						start.place(i, pool);
						start = start.neighbor[i];
						// addActor moves the actor out of GameGroup, where place put it.
						o.addActor(start.actor);
						start.actor.clearListeners();
					}
				}
				// bounding box of all cells, used to center the origin
				Rectangle r = new Rectangle(o.hitArea);
				Rectangle tmp = new Rectangle();
				for (Actor a : o.getChildren()) {
					tmp.set(a.getX(), a.getY(), a.getWidth(), a.getHeight());
					r.set(r.merge(tmp));
				}
				Vector2 center = new Vector2();
				// The origin is set to the bounding-box centre so ObjTable's alignment centres the
				// piece in its slot.
				o.setSize(firstCell.rectangle.getWidth() * 4,
						firstCell.rectangle.getHeight() * 4);
				r.getCenter(center);
				o.setOrigin(center.x, center.y);
				return o;
			}
		}

		public class ShapeObj extends Group {
			public Color color = new Color(0, 1, 1, 1);
			final Rectangle hitArea = new Rectangle();
			/**
			 * True between touchDown and touchUp; while it is set, act tracks which board cell
			 * lies under the piece.
			 */
			boolean needUpdate = false;
			/**
			 * The board cell that would anchor the piece if it were released now; null sends the
			 * piece back home.
			 */
			Cell needFill = null;
			public final int n;
			final Actor first;
			float old_x;
			float old_y;

			public void setPos(float x, float y) {
				this.old_x = x;
				this.old_y = y;
				setPosition(old_x, old_y);
			}

			public ShapeObj(Actor first, int n) {
				this.n = n;
				this.first = first;
				addActor(first);

				addListener(new ActorGestureListener() {
					boolean panning = false;

					@Override
					public void pan(InputEvent event, float x, float y,
							float deltaX, float deltaY) {
						event.getListenerActor().setPosition(
								event.getListenerActor().getX() + deltaX,
								event.getListenerActor().getY() + deltaY);
					}

					@Override
					public void touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// Lifts the piece 100 units above its home position and shrinks its cells
						// to 0.8 while dragging.
						panning = true;
						needUpdate = true;
						addAction(Actions.sequence(
								Actions.moveTo(old_x, old_y + 100, 0.03f)));
						for (Actor actor : getChildren()) {
							actor.addAction(Actions.scaleTo(0.8f, 0.8f));
						}
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						needUpdate = false;
						if (needFill == null) {
							// no valid target: return to the table
							event.getListenerActor().addAction(
									Actions.sequence(
											Actions.touchable(Touchable.disabled),
											Actions.moveTo(old_x, old_y, .2f),
											Actions.touchable(Touchable.enabled)));
							for (Actor actor : getChildren()) {
								actor.addAction(Actions.scaleTo(1f, 1f));
							}
						} else {
							float gx = event.getListenerActor().getX();
							float gy = event.getListenerActor().getY();
							// The piece is removed before checkAll, so the game-over check counts
							// only the pieces still on the table.
							table.removeActor(event.getListenerActor());
							needFill.fill(shape.get(n));
							checkAll(event.getStageX(), event.getStageY());
						}
					}

				});

			}

			@Override
			public void addActor(Actor actor) {
				super.addActor(actor);
				actor.setColor(color);
				if (actor instanceof Group) {
					for (Actor a : ((Group) actor).getChildren()) {
						a.setColor(color);
					}
				}
			}

			public Vector2 getPos() {
				return new Vector2(old_x, old_y);
			}

			@Override
			public void act(float delta) {
				if (needUpdate) {
					// A half-size box centred on the first cell, in the table's parent coordinates
					// (table position plus piece position); a board cell must contain it entirely
					// to count as under the piece.
					hitArea.set(getParent().getX() + first.getOriginX()
							- first.getWidth() / 2 / 2 + getX(), getParent().getY() + first.getOriginY()
							- first.getHeight() / 2 / 2 + getY(), first.getWidth() / 2, first.getHeight() / 2);

					for (Cell cell : cellArray) {
						if (cell.rectangle.contains(hitArea)) {
							boolean beFilled = cell.checkOrder(shape.get(n));
							if (beFilled && !cell.selected) {
								CellChangeEvent event = new CellChangeEvent();
								event.cell = cell;
								event.fill = cell.isFilled();
								// Highlight tint: Color.add raises red by 0.6 and clamps each
								// channel to 1.
								event.shapeColor = new Color(color).add(0.6f,
										0f, 0, 1f);
								event.shape = n;
								event.selected = true;
								cell.actor.fire(event);
								cell.selected = true;
								needFill = cell;
							}
						} else {
							if (cell.selected) {
								CellChangeEvent event = new CellChangeEvent();
								event.cell = cell;
								event.fill = cell.isFilled();
								event.shape = n;
								event.selected = false;
								cell.actor.fire(event);
								cell.selected = false;
								// needFill is cleared only when it points at the cell being
								// deselected.
								if (needFill == cell) needFill = null;
							}
						}
					}
				}

				super.act(delta);
			}

		}

	}

	Cell firstCell;
	public final Group GameGroup;
	private float distance;
	private Array<Cell> cellArray = new Array<Cell>();
	/**
	 * Per-shape count of board cells where that shape fits, rebuilt by checkAllShape; it is
	 * static, so every Hexfrvr instance shares it.
	 */
	public static int[] sum = new int[25];
	public Pool<Actor> pool;
	ShapeObjFactory factory;
	public ObjTable table;
	public ScoreChanged scoreChanged;

	public Hexfrvr(Group gameGroup, Pool<Actor> pool, Pool<Actor> shapePool) {
		this.pool = pool;
		this.GameGroup = gameGroup;
		GameGroup.setName("HexfrvrGame");
		Actor first = pool.obtain();
		distance = first.getHeight() / 2 + 18;
		first.setPosition(GameGroup.getWidth() / 2 - first.getWidth() / 2,
				GameGroup.getHeight() / 2 - first.getHeight() / 2);
		firstCell = new Cell(first);
		cellArray.add(firstCell);
		firstCell.extend(4, pool);
		gameGroup.addActor(first);

		factory = new ShapeObjFactory(shape, shapePool);
		table = new ObjTable();
		table.setBounds(40, -90, 480, 100);
		gameGroup.addActor(table);
	}

	/**
	 * Fires a clear event on every cell, even one that is already empty.
	 */
	public void reset() {
		for (Cell x : cellArray) {
			x.clear();
		}
	}

	public int calcScore(int line) {
		// Quadratic bonus: 1 line gives 100 and 2 lines give 400.
		return line*line*100;
	}

	public void checkAll(float x, float y) {
		int l = 0;
		for (Cell x2 : cellArray) {
			l += x2.clearLine();
		}
		// Every drop earns 40 plus the line bonus, so clearing 2 lines adds 40 + 400 = 440.
		int dscore = 40;
		dscore += calcScore(l);
		state.score += dscore;
		if (scoreChanged != null) {
			scoreChanged.onChange(dscore, getScore(), x, y);
		}
		
		Gdx.app.log("Score", String.valueOf(state.score));
		checkAllShape();
		// game over when none of the offered shapes fits anywhere
		int t = 0;
		// Reads sum as just rebuilt by checkAllShape, so the counts reflect the board after
		// clearing.
		for (Actor a : table.getChildren()) {
			ShapeObjFactory.ShapeObj o = (ShapeObjFactory.ShapeObj) a;
			t += sum[o.n];
		}
		if (t == 0) {
			state.changed = true;
			state.state = 1;
		}
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}

	public void checkAllShape() {
		// Counts are zeroed first because each call adds can from every cell.
		for (int i = 0; i < sum.length; i++) {
			sum[i] = 0;
		}
		for (Cell x : cellArray) {
			int[] can = x.checkShape();
			for (int i = 0; i < can.length; i++) {
				sum[i] += can[i];
			}
		}
	}
}
