/*
 * Marks an actor for a long press. The constructor registers the hint with each
 * ActorGestureListener on the actor. Once the inherited init step runs, the long-click drawable
 * group is loaded at the actor's origin.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Hint;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;

/**
 * Implement of long click hint.
 */
public class LongClickHint extends HintActor {
    public LongClickHint(Actor bind) {
        super(bind);
        for (EventListener listener : bind.getListeners()) {
            if (listener instanceof ActorGestureListener) {
                ((ActorGestureListener) listener).addHint(this);
            }
        }
    }

    @Override
    protected void initDrawable() {
        TmxGroup.addToGroup(this, "HintLongClickGroup");
        // Zero-sized bounds lay the group's children out around the actor's origin, and toFront
        // draws the hint above its siblings.
        setBounds(actor.getX() + actor.getOriginX(), actor.getY() + actor.getOriginY(), 0, 0);
        toFront();
    }

    @Override
    protected void initActorListener() {
    }


}
