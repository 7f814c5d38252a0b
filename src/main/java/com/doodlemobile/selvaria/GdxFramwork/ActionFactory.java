/*
 * Supplies an Action on demand; GameStage's prebuilt listeners call it each time they fire.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.gdx.scenes.scene2d.Action;

public interface ActionFactory {
	Action obtain();
}
