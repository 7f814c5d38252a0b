/*
 * Wraps either a map object or a map layer for an Ashley entity. A flag tells get which of the two
 * fields to return, so a fresh or reset component returns null.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.Component;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.utils.Pool;

public class MapComponent implements Component, Pool.Poolable {

	boolean isObject;
	MapObject object;
	MapLayer layer;

	public MapComponent() {
		isObject = true;
		object = null;
		layer = null;
	}

	/**
	 * Any other argument, null included, leaves the current contents unchanged. Setting one kind
	 * clears the other.
	 */
	public void set(Object mapObject) {
		if (mapObject instanceof MapObject) {
			isObject = true;
			this.object = (MapObject) mapObject;
			layer = null;
		} else if (mapObject instanceof MapLayer) {
			isObject = false;
			this.layer = (MapLayer) mapObject;
			object = null;
		}
	}

	public Object get() {
		return isObject ? object : layer;
	}

	@Override
	public void reset() {
		isObject = true;
		object = null;
		layer = null;
	}

}
