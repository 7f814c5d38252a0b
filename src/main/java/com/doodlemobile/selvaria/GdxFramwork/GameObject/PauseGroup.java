package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The group that map groups and layers are built as: while paused, neither it nor its children
 * act.
 */
public class PauseGroup extends Group {
	private boolean pause;

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	@Override
	public void act(float delta) {
		if (!pause)
			super.act(delta);
	}
}
