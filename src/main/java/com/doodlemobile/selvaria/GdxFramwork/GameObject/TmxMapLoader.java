package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

/**
 * Loads the game's Tiled maps (*.tmx) from the internal files, for ResourceManager's AssetManager
 * and for BaseStage.load.
 */
public class TmxMapLoader extends com.badlogic.gdx.maps.tiled.TmxMapLoader {
	public TmxMapLoader() {
		super(new InternalFileHandleResolver());
	}
}
