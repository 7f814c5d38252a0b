/*
 * Click-style hint shown over an inventory item until the player selects it. It registers with the
 * actor's ClickListener and reuses the click drawable group, but its visibility follows only
 * setVisible, ignoring the used flag. Each act recentres it on the actor. It marks used when the
 * item is selected or no longer in the item box, and unused while the item sits there unselected.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Hint;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.ItemBox;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

public class SelectHint extends HintActor {
    Actor clickAnimation;
    Actor useItemImage;
    Actor hand;
    BaseStage screen = null;
    ItemBox box = null;
    //Reuses the click hint group for its drawable
    EventListener listener;
    public SelectHint(Actor bind) {
        super(bind);
        for (EventListener listener : bind.getListeners()) {
            if (listener instanceof ClickListener) {
                this.listener = (ClickListener)listener;
                ((ClickListener) listener).addHint(this);
            }
        }
    }

    @Override
    protected void initDrawable() {
        TmxGroup.addToGroup(this, "HintClickGroup");
        hand = (Image) findActor("HintHand");
        clickAnimation = (Image) findActor("HintClickAnimation");
        useItemImage = (Image) findActor("UseItem");
        useItemImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        clickAnimation.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        toFront();
    }

    @Override
    protected void initActorListener() {

    }

    @Override
    public void updateVisible() {
        // Skips HintActor's checks, so the used flag, enable and the actor's own visibility do not
        // hide this hint.
        finalVisible = HintVisible;
        setRealVisible(finalVisible);
    }

    @Override
    public void act(float f) {
        super.act(f);
        if (actor != null) {
            // Unlike ClickHint, an actor with no parent is tolerated here.
            if (actor.getParent() != null && actor.getParent() != this.getParent()) {
                actor.getParent().addActor(this);
            }
            setBounds(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2, 0, 0);
        }


        //check whether the item has been selected
        if (screen == null) {
            // Looked up once on the first act; the hint must already be on a GameStage whose
            // screen is a BaseStage.
            screen = ((BaseStage) ((GameStage) getStage()).getScreen());
            box = screen.getItemBox();
        }
        // For an item in the box, unselected gives unused and selected gives used; once it is no
        // longer in the box the hint stays used.
        if (screen.currentSelected != actor && box.contains(actor)) { //item is inside the box but not selected
            unused();
        }
        else {
            used();
        }
    }
}
