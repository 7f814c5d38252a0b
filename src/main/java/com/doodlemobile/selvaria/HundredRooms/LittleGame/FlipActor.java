/*
 * Shows one tile of the flip game as an Image of fixed size 286 by 285, whose picture comes from
 * the FlipGame resources according to the shape of its TYPE.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.FlipGame;

public class FlipActor extends Image{
  final float width = 286f, height = 285f;
  FlipLittleGame.TYPE type;
  
  {
    // The instance initializer runs before any constructor body, so every FlipActor starts at this
    // size whatever its drawable.
    this.setSize(width, height);
  }
  
 
  public void setType(FlipLittleGame.TYPE type) {
    this.type = type;
    // Shapes 0, 1 and 2 select flipGame1, flipGame2 and flipGame3; any other shape keeps the
    // current drawable, though the type is still stored.
    switch(type.shape) {
      case 0:
        setDrawable(new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(FlipGame.class.getName(), "flipGame1")));
        break;
      case 1:
        setDrawable(new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(FlipGame.class.getName(), "flipGame2")));
        break;
      case 2:
        setDrawable(new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(FlipGame.class.getName(), "flipGame3")));
    }
  }
  
  
}
