/*
 * Turns a map layer into a GameObject, whose object TmxGroup treats as a Group.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.maps.MapLayer;

public interface LayerFactory {
	
	public GameObject obtain(MapLayer object);
}
