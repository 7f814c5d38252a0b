/*
 * A scene2d event whose isCapture answer depends on the device. It is true on desktop or without
 * an accelerometer; otherwise it is true once the time spent with summed acceleration above 50
 * passes 4 seconds.
 */
package com.doodlemobile.selvaria.GdxFramwork.Event;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Event;

public class ShackEvent extends Event {
    private final int SPEED_THRESHOLD = 50;
    float time = 0;

    @Override
    public boolean isCapture() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) return true;
        if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
            if (Gdx.input.getAccelerometerX() + Gdx.input.getAccelerometerY()
                    + Gdx.input.getAccelerometerZ() > SPEED_THRESHOLD) {
                // Time grows only in frames over the threshold and is never reset, so once it
                // passes 4 the event stays a capture.
                time += Gdx.graphics.getDeltaTime();
            }
            return time > 4;
        } else
            return true;
    }
}
