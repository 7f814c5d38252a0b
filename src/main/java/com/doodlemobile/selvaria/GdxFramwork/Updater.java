/*
 * Single-method hook that is called with an elapsed-time delta.
 */
package com.doodlemobile.selvaria.GdxFramwork;

public interface Updater {
	public void update(float delta);
}
