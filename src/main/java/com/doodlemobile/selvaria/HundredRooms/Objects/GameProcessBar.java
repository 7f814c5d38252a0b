/*
 * Group that stores a float progress value; setCurrent saves it and then calls updateDrawable.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GameProcessBar extends Group {

	float current = 0;

	public float getCurrent() {
		return current;
	}

	public void setCurrent(float current) {
		this.current = current;
		updateDrawable();
	}

	private void updateDrawable() {

	}

}
