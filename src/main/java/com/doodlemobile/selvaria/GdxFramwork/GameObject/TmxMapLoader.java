package com.doodlemobile.selvaria.GdxFramwork.GameObject;

/**
 * Loads the game's Tiled maps (*.tmx) from the internal files, for ResourceManager's AssetManager
 * and for BaseStage.load.
 */
public class TmxMapLoader extends com.badlogic.gdx.maps.tiled.TmxMapLoader {
}
