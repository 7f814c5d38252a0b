/*
 * Base for grid puzzles where the player draws a path across cells: the constructor links every
 * cell to its four neighbours, startLink and endLink bracket one drawing gesture, and update
 * redraws each cell's line segments every frame. path is cleared at the start of each gesture, and
 * a second startLink is ignored until endLink resets the flag. Here visit does nothing and reports
 * false.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public abstract class LineGame extends LittleGame {
	public LineGame(Array<Array<Cell>> map) {
		this.map = map;

		// out-of-range neighbours throw and are left null
		for (int i = 0; i < map.size; i++) {
			for (int j = 0; j < map.get(i).size; j++) {
				Cell c = map.get(i).get(j);
				try {
					c.neighbor[0] = map.get(i).get(j - 1);
				} catch (Exception e) {
				}
				try {
					c.neighbor[1] = map.get(i).get(j + 1);
				} catch (Exception e) {
				}
				try {
					c.neighbor[2] = map.get(i - 1).get(j);
				} catch (Exception e) {
				}
				try {
					c.neighbor[3] = map.get(i + 1).get(j);
				} catch (Exception e) {
				}
			}
		}

	}

	Array<Cell> path = new Array<Cell>();
	/**
	 * True between startLink and endLink; it stops a repeated startLink from clearing path partway
	 * through a gesture.
	 */
	boolean start = false;

	public void startLink(Cell startCell) {
		if (!start) {
			path.clear();
			start = true;
			visit(startCell);
		}
	}

	public boolean visit(Cell c) {
		return false;
	}

	public void endLink() {
		if (start) {
			start = false;
		}
	}

	Array<Array<Cell>> map;

	public class Cell {
		boolean isBlocked;
		/**
		 * -1 means no number has been assigned; setNum overwrites it.
		 */
		int haveNum = -1;
		Actor actor = null;

		public Cell(Actor actor) {
			this.actor = actor;
		}

		public Actor[] getLine() {
			return line;
		}

		public void setLine(Actor[] line) {
			this.line = line;
		}

		public Cell[] neighbor = new Cell[4]; // left right up down
		/**
		 * Indexed the same way as neighbor; drawLine shows line[i] only while linked[i] is true.
		 */
		boolean[] linked = { false, false, false, false };
		Actor[] line = new Actor[4];

		public void setNeighbor(Cell left, Cell right, Cell top, Cell down) {
			neighbor[0] = left;
			neighbor[1] = right;
			neighbor[2] = top;
			neighbor[3] = down;
		}

		public void setNum(int i) {
			haveNum = i;
		}

		public boolean isBlocked() {
			return isBlocked;
		}

		public void setBlocked(boolean blocked) {
			isBlocked = blocked;
		}

		public void drawLine() {
			for (int i = 0; i < 4; i++) {
				if (line[i] != null) {
					line[i].setVisible(linked[i]);
				}
			}
		}
	}

	@Override
	public void update(float delta) {
		// The base update delivers any pending state change first; then every cell's segment
		// visibility is synced with its linked flags.
		super.update(delta);
		for (Array<Cell> line : map) {
			for (Cell c : line) {
				c.drawLine();
			}
		}
	}

}
