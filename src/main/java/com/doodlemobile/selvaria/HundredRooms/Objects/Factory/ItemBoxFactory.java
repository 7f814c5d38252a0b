/*
 * Creates a GameObject that wraps a new ItemBox, named after the given map layer, and registers
 * under the name "ItemBox".
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Factory;

import com.badlogic.gdx.maps.MapLayer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GroupFactory;
import com.doodlemobile.selvaria.HundredRooms.Objects.ItemBox;

public class ItemBoxFactory extends GroupFactory{

	@Override
	public GameObject obtain(MapLayer object) {
		GameObject obj = new GameObject(object.getName(), new ItemBox());
		return obj;
	}

	@Override
	public String getName() {
		return "ItemBox";
	}

}
