/*
 * Drag listener gated by enable, holding hint actors that useAll and unuseAll toggle by exact
 * class; with enable false handle returns false without running any drag logic.
 */
package com.doodlemobile.selvaria.HundredRooms.InputHelper;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.HintActor;

public class DragListener extends com.badlogic.gdx.scenes.scene2d.utils.DragListener {
    public boolean enable = true;
    public boolean finish = false;
	public Array<HintActor> hintActors = new Array<HintActor>();

	public void addHint (HintActor hintActor){
		hintActors.add(hintActor);
	}

	public void removeHint (HintActor hintActor) {
		// Removes by identity, and only the first match.
		hintActors.removeValue(hintActor, true);
	}

    public void useAll(Class c){
        for (HintActor hintActor : hintActors){
            // Hints of a subclass of c do not match.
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
        // Disabling mid-drag also skips the parent's touch-up handling.
        if (enable) {
            return super.handle(e);
        } else {
            return false;
        }
    }
}
