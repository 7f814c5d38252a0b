/*
 * Shows a hand sliding along a fixed offset from a draggable actor, 200 units right by default.
 * init links the hint to the actor's DragListener. The inherited act step then runs initDrawable,
 * which loads the drag group and starts the looping hand and pulse animations. Visibility follows
 * the listener's enable and finish flags.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Hint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.DragListener;

/**
 * Implement of drag hint.
 */
public class DragHint extends HintActor {
    DragListener listener;
    Image dragAnimation;
    Image hand;
    Array<Vector2> points = new Array<Vector2>();
    /**
     * Offset the hand travels in each cycle, measured from the actor's origin.
     */
    float amountX, amountY;
    float speed = 100;
    public DragHint(Actor bind) {
        this(bind, 200, 0);
    }

    public DragHint(Actor bind, float amountX, float amountY) {
        super(bind);
        this.amountX = amountX;
        this.amountY = amountY;
    }

    @Override
    public void init() {
        super.init();
        // Listeners are looked up here rather than in the constructor, after super.init has added
        // the hint beside the actor; the last DragListener found is kept.
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof DragListener) {
                if (this.listener != null) {
                    Gdx.app.debug("Drag", listener.toString());
                }
                this.listener = (DragListener) listener;
                ((DragListener) listener).addHint(this);
            }
        }
    }

    public void setPointArray(Array<Vector2> pointArray) {
        this.points = pointArray;
    }

    public void addPoint(Vector2 point) {
        this.points.add(point);
    }

    @Override
    protected void initDrawable() {
        TmxGroup.addToGroup(this, "HintDragGroup");
        hand = (Image)findActor("HintHand");
        dragAnimation = (Image)findActor("HintDragAnimation");
        // The drag image fades to half alpha over one second and back over one second, repeating.
        dragAnimation.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.5f, 1f), Actions.alpha(1f, 1f))));
        setBounds(actor.getX() + actor.getOriginX(), actor.getY() + actor.getOriginY(), 0, 0);
        // One cycle lasts two seconds. The fade-in is added as a separate action so it runs
        // alongside the one-second move. Then come a 0.2 s fade-out, an instant jump back by the
        // same offset and a 0.8 s pause.
        hand.addAction(Actions.forever(Actions.sequence(
                Actions.addAction(Actions.fadeIn(0.2f)),
                Actions.moveBy(amountX, amountY, 1f),
                Actions.fadeOut(0.2f),
                Actions.moveBy(-amountX, -amountY),
                Actions.delay(0.8f)
        )));
        toFront();
    }

    @Override
    public void updateVisible() {
        if (listener != null) {
            enable = listener.enable & !listener.finish;
        }
        super.updateVisible();
    }

    @Override
    protected void initActorListener() {
    }
}
