/*
 * Group that names the five hint gestures and holds an ActionFactory and an EventListener per
 * gesture, plus a filter. Its set, show, hide and init methods have empty bodies, and setVisible
 * defers to Group.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Hint;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;

public class Hint extends Group {
    /**
     * Default filter whose function returns true on every call.
     */
    public Filter filter = new Filter() {
        @Override
        public boolean function() {
            return true;
        }
    };

    interface Filter {
        boolean function();
    }

    /**
     * One constant per gesture; set(Type, String) pairs one of these with a parameter string.
     */
    enum Type {
        CLICK,
        DRAG,
        SHAKE,
        ROTATION,
        FLIP,
    }


    //Set parameters
    public void set(Type type, String parameter) {

    };

    public void set(ActionFactory customAction, EventListener customListener) {

    }

    ActionFactory clickActionFactory;
    ActionFactory dragActionFactory;
    ActionFactory shakeActionFactory;
    ActionFactory rotationActionFactory;
    ActionFactory flipActionFactory;
    EventListener clickListener;
    EventListener dragListener;
    EventListener shakeListener;
    EventListener rotationListener;
    EventListener flipListener;

    private void initAnimation() {

    }

    private void initListener() {

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    public void show () {

    }

    public void hide() {

    }

}
