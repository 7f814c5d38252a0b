/*
 * Shared base for the mini-games: it holds one GameState with a score and a state code (GAME_LOOP,
 * GAME_OVER or GAME_WIN), and update reports changes to an optional listener.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class LittleGame {

	public class Obj {
		public Actor actor;

		public void update(float delta) {

		}
	}

	public class GameState {
		public boolean changed;
		public int state = GAME_LOOP;
		public int score = 0;
	}

	public int getScore() {
		return state.score;
	}

	public void setListener(GameStateListener listener) {
		this.listener = listener;
	}

	GameState state = new GameState();
	GameStateListener listener;

	public void update(float delta) {
		// The changed flag is cleared only after delivery, so a change made while no listener is
		// set is reported on the first update after one is attached.
		if (state.changed && listener != null) {
			listener.gameStateChanged(state);
			state.changed = false;
		}
	}

	public interface GameStateListener {
		public void gameStateChanged(GameState state);
	}

	public GameStateListener getListener() {
		return listener;
	}

	public static final int GAME_LOOP = 0;
	public static final int GAME_OVER = 1;
	public static final int GAME_WIN = 2;

}
