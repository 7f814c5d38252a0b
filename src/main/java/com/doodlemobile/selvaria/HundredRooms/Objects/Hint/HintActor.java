package com.doodlemobile.selvaria.HundredRooms.Objects.Hint;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

//Abstract class with the common part of all hints
public abstract class HintActor extends Group {
    //Use these 3 flags to calculate final visible status.
    boolean enable = true;
    protected boolean HintVisible = false;
    boolean used = false;

    public float delay = 0;

    public boolean isUsed() {
        return used;
    }

    public void used() {
        used = true;
    }

    public void unused() {
        used = false;
    }

    //Target actor the hint is bound to
    Actor actor;
    public HintActor() {
        this(null, 1);
    }

    public HintActor(Actor bind) {
        this(bind, 1);
    }

    /**
     * count is not used here; subclasses that need it keep their own copy.
     */
    public HintActor(Actor bind, int count) {
        actor = bind;
    }

    //Set by init(), handled once in the next act()
    boolean init = false;
    /**
     * A bound actor must already have a parent. Listener and drawable setup waits until the next
     * act.
     */
    public void init() {
        //First add hint to actor location
        if (actor != null) {
            actor.getParent().addActor(this);
        }
        init = true;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    //Common state control
    @Override
    public void setVisible(boolean z) {
        // HintVisible is only the requested state; what shows is the combined result of
        // updateVisible.
        HintVisible = z;
        updateVisible();
        setRealVisible(finalVisible);
    }

    //Subclasses that override this should call it last, after modifying flags
    public void updateVisible() {
        if (actor != null) {
            if (actor.getStage() == null) {
                //If actor has been moved out, don't show
                finalVisible = false;
            }
            else {
                // All must hold: not used, requested, enabled, actor visible and actor touchable.
                // With a null actor, finalVisible keeps its last value.
                finalVisible = !used & HintVisible & enable & actor.isVisible() & actor.getTouchable() != Touchable.disabled;
            }
        }
    }

    //Called inside setVisible and updateVisible
    boolean finalVisible = false;
    public void setRealVisible(boolean visible) {
        super.setVisible(visible);
    }

    /*Should realize below 2 init-handling methods*/

    //Hint animation group
    protected abstract void initDrawable();

    //Bind actor listener
    protected abstract void initActorListener();


    @Override
    public void act(float f) {
        if (init) {
            // The hint never takes touch, so input reaches the actor beneath it.
            setTouchable(Touchable.disabled);


            // Starts hidden until setVisible(true) is called.
            setVisible(false);

            //Set listener and drawable here
            initActorListener();
            // Listener setup runs before drawable setup.
            initDrawable();
            init = false;
        }

        super.act(f);

        // Here only finalVisible is recomputed; subclasses that want it applied each frame call
        // setRealVisible.
        updateVisible();
    }

    public void setActor(Actor actor) {
        this.actor = actor;
        // Rebinding reruns init, so listener and drawable setup repeat on the next act.
        init();
    }
}
