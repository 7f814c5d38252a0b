/*
 * Stops or fast-forwards scene2d actions on an actor. finishAnimation works down through a
 * sequence's children recursively, forces each one to its end, and then advances the actor a tenth
 * of a second.
 */
package com.doodlemobile.selvaria.HundredRooms.Utils;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class AnimationTools {
	static public void clearAnimation(Actor root) {
		root.clearActions();
	}
	
	static public void finishAnimation(Actor root, Action action) {
		if (action instanceof SequenceAction) {
			SequenceAction seq = (SequenceAction)action;
			// The loop ends only when the sequence's action list is empty, so each recursive pass
			// must cause the first child to leave that list.
			while (seq.getActions().size > 0) {
				finishAnimation(root, seq.getActions().first());
			}
		}
		if (action instanceof RepeatAction) {
			((RepeatAction)action).finish();
		}
		if (action instanceof DelayAction)
			((DelayAction)action).finish();
		if (action instanceof TemporalAction)
			((TemporalAction)action).finish();
		root.act(.1f);
	}
}
