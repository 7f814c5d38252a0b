/*
 * Scene2d event that carries a camera movement as the vector delta.
 */
package com.doodlemobile.selvaria.HundredRooms.Camera.Event;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;

public class CameraMoveEvent extends Event {

	public Vector2 delta; 
	
	public CameraMoveEvent() {
	}

}
