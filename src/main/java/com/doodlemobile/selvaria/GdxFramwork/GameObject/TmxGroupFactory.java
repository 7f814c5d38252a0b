/*
 * Takes an object factory and a layer factory at construction.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

public class TmxGroupFactory {
	public TmxGroupFactory(ObjectFactory objFactory, LayerFactory layerFactory) {
		
	}
}
