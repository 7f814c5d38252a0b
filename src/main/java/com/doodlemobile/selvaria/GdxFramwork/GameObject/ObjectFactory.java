/*
 * Turns a map object into a GameObject; getName gives the factory's type name.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.maps.MapObject;

public interface ObjectFactory {
	public String getName();
	
	public GameObject obtain(MapObject object);
}
