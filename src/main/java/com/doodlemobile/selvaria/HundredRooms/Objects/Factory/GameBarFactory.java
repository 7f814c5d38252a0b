/*
 * Creates a GameObject that holds a new GameProcessBar, named after the given map layer, and
 * registers under the name "GameProcessBar".
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Factory;

import com.badlogic.gdx.maps.MapLayer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GroupFactory;
import com.doodlemobile.selvaria.HundredRooms.Objects.GameProcessBar;

public class GameBarFactory extends GroupFactory {

	@Override
	public GameObject obtain(MapLayer object) {
		GameObject obj = new GameObject(object.getName(), new GameProcessBar());
		return obj;
	}

	@Override
	public String getName() {
		return "GameProcessBar";
	}

}
