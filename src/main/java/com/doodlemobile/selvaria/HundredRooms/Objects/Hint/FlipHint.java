/*
 * Animates a hand swiping across a gesture-driven actor in one of four directions, with a matching
 * arrow shown. The constructor registers the hint with the actor's ActorGestureListener and calls
 * setDirect, which rebuilds the animation through initDrawable. act keeps the hint beside the
 * actor at its origin point.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Hint;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;

public class FlipHint extends HintActor {
    Image hand;
    int direct = 0;
    Vector2 start;
    /**
     * Hides HintActor's init field, so this flag only guards the one-time loading in initDrawable
     * and has no effect on the init step in HintActor.act.
     */
    boolean init = false;
    float dx, dy;
    public FlipHint(Actor bind) {
        super(bind);
        start = null;
        for (EventListener listener : bind.getListeners()) {
            if (listener instanceof ActorGestureListener) {
                ((ActorGestureListener) listener).addHint(this);
            }
        }
        setDirect(0);
    }

    Actor[] dir;
    /**
     * 0 swipes left, 1 right, 2 up and 3 down, each by 100 units; any other value keeps the
     * previous offset and hides all arrows.
     */
    public void setDirect(int direct) {
        this.direct = direct;
        switch (direct) {
            case 0:
                dx=100;
                dy=0;
                break;
            case 1:
                dx=-100;
                dy=0;
                break;
            case 2:
                dx=0;
                dy=100;
                break;
            case 3:
                dx=0;
                dy=-100;
                break;
        }
        initDrawable();
    }

    @Override
    protected void initDrawable() {
        if (!init) {
            TmxGroup.addToGroup(this, "HintFlipGroup");
            hand = (Image) findActor("HintHand");
            start = new Vector2(hand.getX(), hand.getY());
            dir = new Actor[4];
            dir[0] = findActor("Left");
            dir[1] = findActor("Right");
            dir[2] = findActor("Up");
            dir[3] = findActor("Down");
            init = true;
        }
        for (int i=0;i<dir.length;i++) {
            dir[i].setVisible(i==direct);
        }
        // Resetting the position and clearing actions stops a loop cut off mid-move from leaving
        // the hand offset, and keeps repeated calls from stacking loops.
        hand.setPosition(start.x, start.y);
        hand.clearActions();
        // Each 1.1 s cycle runs a fade-in alongside a 0.3 s eased move of (-dx, dy), then a 0.2 s
        // fade-out, an instant return and a 0.6 s pause.
        hand.addAction(Actions.forever(Actions.sequence(
                Actions.addAction(Actions.fadeIn(0.2f)),
                Actions.moveBy(-dx, dy, 0.3f, Interpolation.exp5),
                Actions.fadeOut(0.2f),
                Actions.moveBy(dx, -dy),
                Actions.delay(0.6f)
        )));
        toFront();
    }

    @Override
    protected void initActorListener() {
    }

    @Override
    public void act(float f) {
        super.act(f);
        try {
            // Re-adding each frame moves the hint to the end of the parent's children so it draws
            // on top; a null actor or parent throws, the exception is swallowed and the hint stays
            // where it was.
            actor.getParent().addActor(this);
            setBounds(actor.getX() + actor.getOriginX(), actor.getY() + actor.getOriginY(), 0, 0);
        }
        catch (Exception e){
        }
    }
}
