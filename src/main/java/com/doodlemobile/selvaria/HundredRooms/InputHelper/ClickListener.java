/*
 * Click listener that ignores all events while enable is false and keeps a list of hint actors,
 * which useAll or unuseAll mark used or unused by exact class.
 */
package com.doodlemobile.selvaria.HundredRooms.InputHelper;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.HintActor;

public class ClickListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {
	public boolean enable = true;
	public boolean finish = false;
	public Array<HintActor> hintActors = new Array<HintActor>();

	public ClickListener () {
	}

	public ClickListener (boolean doubleClick) {
		// Taps more than 0.2 seconds apart count as separate clicks. libGDX 1.11 clicks on every
		// tap, double taps included, which is what doubleClick asks for.
		setTapCountInterval(0.2f);
	}

	public void addHint (HintActor hintActor){
		hintActors.add(hintActor);
	}

	public void removeHint (HintActor hintActor) {
		// Identity comparison: an equal but distinct hint stays in the list.
		hintActors.removeValue(hintActor, true);
	}

	public void useAll(Class c){
		for (HintActor hintActor : hintActors){
			// getClass().equals(c) skips hints whose class is a subclass of c.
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
            // The parent never sees the event, so press and click tracking stop while disabled.
            return false;
        }
    }
}
