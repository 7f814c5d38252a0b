/*
 * Builds Ashley entities that carry a MapComponent for a map object or a map layer. The
 * constructor publishes the instance in the static factory field, which the actor factories read.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.Component.MapComponent;

public class EntityFactory {
	public static EntityFactory factory;

	/**
	 * Each construction replaces the static reference, so the factory built most recently is the
	 * one in use.
	 */
	public EntityFactory() {
		factory = this;
	}

	public Entity obtain(MapObject object) {
		Entity entity = new Entity();
		MapComponent mapComponent = new MapComponent();
		mapComponent.set(object);
		entity.add(mapComponent);
		return entity;
	}
	
	public Entity obtain(MapLayer object) {
		Entity entity = new Entity();
		MapComponent mapComponent = new MapComponent();
		mapComponent.set(object);
		entity.add(mapComponent);
		return entity;
	}
}
