/*
 * Holds a DefaultObjectFactory and a DefaultLayerFactory, both created together with the manager,
 * and lets callers read or replace either one. The getters return whatever instance is current, so
 * after a setter call they hand out the replacement. Nothing here checks for null.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.doodlemobile.selvaria.GdxFramwork.GameObject.DefaultLayerFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.DefaultObjectFactory;

public class ObjectManager {
	DefaultObjectFactory objectFactory = new DefaultObjectFactory();
	DefaultLayerFactory layerFactory = new DefaultLayerFactory();
	
	public ObjectManager() {
		
	}

	/**
	 * 获取对象工厂，用于生产对象等。
	 * @return 对象工厂
	 */
	public DefaultObjectFactory getObjectFactory() {
		return objectFactory;
	}

	/**
	 * 设置对象工厂。
	 * @param objectFactory 对象工厂
	 */
	public void setObjectFactory(DefaultObjectFactory objectFactory) {
		this.objectFactory = objectFactory;
	}

	/**
	 * 获取层次工厂，用于生产层次。
	 * @return 层次工厂
	 */
	public DefaultLayerFactory getLayerFactory() {
		return layerFactory;
	}

	/**
	 * 设置层次工厂。
	 * @param layerFactory 层次工厂
	 */
	public void setLayerFactory(DefaultLayerFactory layerFactory) {
		this.layerFactory = layerFactory;
	}
}
