/*
 * Turns pan gestures into CameraMoveEvent objects fired on one actor, so camera motion is applied
 * by whichever listener handles that event rather than here.
 */
package com.doodlemobile.selvaria.HundredRooms.Camera.InputProcessor;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.selvaria.HundredRooms.Camera.Event.CameraMoveEvent;

class CameraInputListener extends GestureDetector.GestureAdapter {
    private final Actor actor;

    public CameraInputListener(Actor actor) {
        this.actor = actor;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        CameraMoveEvent event = new CameraMoveEvent();
        event.delta = new Vector2(deltaX, deltaY);
        actor.fire(event);
        // False leaves the drag unconsumed for other input processors.
        return false;
    }
}
