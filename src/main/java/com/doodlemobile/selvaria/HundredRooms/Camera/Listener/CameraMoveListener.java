/*
 * Moves allGameObject sideways by 1.5 times each pan delta, clamped so it stays within the
 * listener actor's width, and only while the game is not paused; the static enable flag switches
 * this off for every instance at once.
 */
package com.doodlemobile.selvaria.HundredRooms.Camera.Listener;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.doodlemobile.selvaria.HundredRooms.Camera.Event.CameraMoveEvent;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

public class CameraMoveListener implements EventListener {
    public static boolean enable = true;
    BaseStage screen;

    public CameraMoveListener(BaseStage screen) {
        this.screen = screen;
        // Each new listener turns moving back on for all instances.
        enable = true;
    }

    @Override
    public boolean handle(Event event) {
        if (enable && !screen.allGameObject.isPause() && event instanceof CameraMoveEvent) {
            moveCamera((CameraMoveEvent) event);
            return true;
        }
        return false;
    }

    public void moveCamera(CameraMoveEvent event) {
        // Stage width minus actor width: a 2000-wide actor on an 800-wide stage gives -1200, so x
        // is kept in [-1200, 0] and a pan of 10 moves it by 15.
        float rightmargin = -event.getListenerActor().getWidth() + screen.stage.getWidth();
        float leftmargin = 0;
        float factor = 1.5f;
        screen.allGameObject.setPosition(MathUtils.clamp(screen.allGameObject.getX() + event.delta.x*factor, rightmargin, leftmargin),
                screen.allGameObject.getY());
    }
}
