/*
 * Gesture detector whose only listener fires a CameraMoveEvent on the given actor for each pan.
 */
package com.doodlemobile.selvaria.HundredRooms.Camera.InputProcessor;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class CameraInputProcessor extends GestureDetector {
    public CameraInputProcessor(Actor actor) {
        super(new CameraInputListener(actor));
    }
}
