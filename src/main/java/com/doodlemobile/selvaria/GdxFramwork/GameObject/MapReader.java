/*
 * Reads a property of a map object or map layer as a String. Callers treat a null result as an
 * absent key.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;

public class MapReader {
	public static String getValue(MapObject mapObject, String key) {
		return mapObject.getProperties().get(key, String.class);
	}
	
	public static String getValue(MapLayer mapObject, String key) {
		return mapObject.getProperties().get(key, String.class);
	}
}
