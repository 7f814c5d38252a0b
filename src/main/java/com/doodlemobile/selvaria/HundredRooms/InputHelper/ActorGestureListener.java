/*
 * Extends the libGDX gesture listener with an enable switch and a list of hint actors; while
 * enable is false handle drops every event, and useAll or unuseAll flip the hints of one class
 * between used and unused.
 */
package com.doodlemobile.selvaria.HundredRooms.InputHelper;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.HintActor;

public class ActorGestureListener extends com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener {
    public boolean enable = true;
    public Array<HintActor> hintActors = new Array<HintActor>();

    public ActorGestureListener () {
    }

    public ActorGestureListener (float halfTapSquareSize, float tapCountInterval, float longPressDuration,
                          float maxFlingDelay) {
        super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay);
    }

    public void addHint (HintActor hintActor){
        hintActors.add(hintActor);
    }

    public void removeHint (HintActor hintActor) {
        // Compares by identity, so only that exact instance is removed.
        hintActors.removeValue(hintActor, true);
    }

    public void useAll(Class c){
        for (HintActor hintActor : hintActors){
            // Exact class match: hints whose class is a subclass of c are left alone.
            if (hintActor.getClass().equals(c))
                hintActor.used();
        }
    }

    public void unuseAll(Class c){
        for (HintActor hintActor : hintActors){
            if (hintActor.getClass().equals(c))
                hintActor.unused();
        }
    }

    @Override
    public boolean handle (Event e) {
        if (enable) {
            return super.handle(e);
        } else {
            // Returning false reports the event as unhandled.
            return false;
        }

    }
}
