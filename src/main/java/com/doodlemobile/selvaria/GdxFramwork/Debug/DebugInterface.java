/*
 * Declares the same callbacks as DebugInfo; an implementation of this one can be stored in
 * Debug.debugInterface.
 */
package com.doodlemobile.selvaria.GdxFramwork.Debug;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Stage;

public interface DebugInterface {
    public void addOverview(String title, String string);
    public void removeOverview(String title);
    public void setResource(AssetManager assetManager);
    public void setStage(Stage stage);
    public void addLog(int level, String title, String msg);
}
