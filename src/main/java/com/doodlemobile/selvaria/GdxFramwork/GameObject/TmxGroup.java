/*
 * Loads a TMX map by id, looked up under the group's class name, and adds one GameObject per layer
 * to the group. Each layer's object holds the GameObjects built from that layer's map objects,
 * using factories from the group's object manager.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import java.util.Iterator;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;

public class TmxGroup {
	
	public static void addToGroup(Group group, String tmx) {
		TiledMap source = (TiledMap) YcGame.getResourceManager().getById(
				group.getClass().getName(), tmx);
		
		Iterator<MapLayer> layers = source.getLayers().iterator();
		while (layers.hasNext()) {
			MapLayer layer = layers.next();
			
			GameObject layerGroup = YcGame.getObjectManager(group).getLayerFactory().obtain(layer);
			Iterator<MapObject> objects = layer.getObjects().iterator();
			while (objects.hasNext()) {
				MapObject mapObject = objects.next();
				GameObject obj = YcGame.getObjectManager(group).getObjectFactory().obtain(mapObject);
				((Group) layerGroup.obj).addActor(obj.obj);
			}
			// Layers are added in map order, so later layers draw above earlier ones.
			group.addActor(layerGroup.obj);
		}
		
	}
}
