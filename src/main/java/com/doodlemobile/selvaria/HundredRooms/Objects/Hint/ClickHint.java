/*
 * Shows a pulsing hand-and-click animation over a bound actor until that actor has been clicked
 * enough times, optionally only while a given inventory item is selected. The constructor links
 * the hint to the actor's ClickListener and loads the click drawable group at once. The inherited
 * act cycle then installs a capture listener on the actor that counts clicks and calls used() or
 * unused(). Each act recentres the hint on the actor, and updateVisible combines the listener's
 * enable and finish flags with whether the item box still holds the required item.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Hint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ImageFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.ItemBox;

/**
 * Implement of click hint.
 */
public class ClickHint extends HintActor {
    /**
     * Last ClickListener found on the bound actor; its enable and finish flags gate visibility in
     * updateVisible.
     */
    ClickListener listener;
    /**
     * Item box found by the name "UI_BOTTOM" in updateVisible, and only looked up once usedItem is
     * set.
     */
    ItemBox box;
    Image clickAnimation;
    Image hand;
    Image useItemImage;
    /**
     * Inventory item that must be the current selection for a click to count; null means any click
     * counts.
     */
    Actor usedItem;
    Group useItemImages;
    Vector2 clickAnimationPos;
    int count = 1; //Number of clicks before the hint counts as used
    /**
     * Actors paired by index with visibleFlag; in checkVisible mode the hint counts as used only
     * while each non-null actor's visibility equals its flag.
     */
    Array<Actor> checkVisibleActor = null;
    Array<Boolean> visibleFlag = null;
    boolean switcher = false; //Each click toggles between used and unused
    boolean checkVisible = false; //Used state follows the visibility of checkVisibleActor

    public ClickHint(Actor bind) {
        this(bind, 1);
    }

    public ClickHint(Actor bind, final int count) {
        super(bind, count);
        useItemImages = null;
        // Every ClickListener on the actor gets this hint registered, but only the last one is
        // kept in listener, and a debug line is logged for each extra one.
        for (EventListener listener : bind.getListeners()) {
            if (listener instanceof ClickListener) {
                if (this.listener != null) {
                    Gdx.app.debug("CLICK", listener.toString());
                }
                this.listener = (ClickListener) listener;
                ((ClickListener) listener).addHint(this);
            }
        }
        this.count = count;
        // The drawable is loaded here rather than in initDrawable, which is empty, so the
        // findActor calls below rely on this call having supplied the HintHand, HintClickAnimation
        // and UseItem children.
        TmxGroup.addToGroup(this, "HintClickGroup");
        hand = (Image)findActor("HintHand");
        clickAnimation = (Image)findActor("HintClickAnimation");
        useItemImage = (Image)findActor("UseItem");
        // Both images pulse between 80% and full scale, one second per cycle, with no end.
        useItemImage.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        clickAnimation.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f))));
        toFront();
    }

    /**
     * Shows the required item inside the hint: an Image lends its drawable to useItemImage, a
     * Group is cloned image by image, and any other type only logs.
     */
    public void setItem(final Actor item) {
        this.usedItem = item;
        if (item instanceof Image) {
            // Wrapped in an action so the change happens during this hint's next act rather than
            // immediately.
            addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    useItemImage.setDrawable(((Image) item).getDrawable());
                }
            }));

        }
        else if (item instanceof Group) {
            addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    Group group = (Group) item;
                    ClickHint.this.useItemImages = new Group();
                    ClickHint.this.useItemImages.setPosition(ClickHint.this.useItemImage.getX(), ClickHint.this.useItemImage.getY());
                    ClickHint.this.useItemImages.setSize(item.getWidth(),item.getHeight());
                    ClickHint.this.useItemImage.getParent().addActor(ClickHint.this.useItemImages);

                    // Only Image children are copied, each keeping its drawable, scaling, bounds,
                    // rotation, origin and colour; other child types are skipped.
                    for (Actor actor: group.getChildren()) {
                        if (actor instanceof Image) {
                            Image img1 = (Image)actor;
                            Image img2 = new Image(img1.getDrawable());
                            img2.setScaling(ImageFactory.getScaling(img1));
                            img2.setBounds(img1.getX(), img1.getY(), img1.getWidth(), img1.getHeight());
                            img2.setRotation(img1.getRotation());
                            img2.setOrigin(img1.getOriginX(), img1.getOriginY());
                            img2.setColor(img1.getColor());
                            ClickHint.this.useItemImages.addActor(img2);
                        }
                    }
                }
            }));

        }
        else {
            Gdx.app.debug("NotImage", "");
        }
    }

    /**
     * Passing false does not clear an earlier true.
     */
    public void setSwitcher(boolean bool) {
        if (bool) {
            this.switcher = true;
        }
    }

    public void setCheckVisible(Array<Actor> actor, Array<Boolean> bool) {
        this.checkVisible = true;
        this.checkVisibleActor = actor;
        this.visibleFlag = bool;
    }

    /**
     * A null actor is skipped, so an empty or all-null list marks the hint used; visibleFlag must
     * have at least as many entries as checkVisibleActor.
     */
    public void checkVisible() {
        boolean b = true;
        for (int i=0; i<checkVisibleActor.size; i++) {
            Actor a = checkVisibleActor.get(i);
            if (a != null) {
                Boolean _b = visibleFlag.get(i);
                if (a.isVisible() != _b) {
                    b = false;
                }
            }
        }
        if (b == true) {
            used();
        }
        else {
            unused();
        }
    }

    @Override
    public void updateVisible() {
        boolean flag = true;
        if (usedItem != null) {
            if (box != null) {
                flag = box.contains(usedItem);
            }
            else {
                // The first call with an item only looks the box up, so flag stays true for that
                // frame and box.contains decides from the next call on.
                box = (ItemBox) ((GameStage) getStage()).getScreen().findActor("UI_BOTTOM");
            }

        }
        if (listener != null) {
            // Enabled only while the listener is enabled and not finished and, when an item is
            // required, that item is still in the box.
            enable = listener.enable & !listener.finish & flag;
        }
        super.updateVisible();
        setRealVisible(finalVisible);
    }

    @Override
    protected void initDrawable() {
    }

    /**
     * Places the zero-sized hint at the actor's origin point; act later moves it to the actor's
     * centre.
     */
    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        setBounds(actor.getX() + actor.getOriginX(), actor.getY() + actor.getOriginY(), 0, 0);
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void act(float f) {
        super.act(f);
        if (actor != null) {
            // Keeps the hint a sibling of the actor so both share coordinates; this expects the
            // actor to have a parent.
            if (actor.getParent() != this.getParent()) {
                actor.getParent().addActor(this);
            }

            // Zero size, so the hint's children are laid out around this point; a 60 by 40 actor
            // at (10, 20) puts the hint at (40, 40).
            setBounds(actor.getX() + actor.getWidth()/2, actor.getY() + actor.getHeight()/2, 0, 0);
        }

        if (checkVisible) {
            checkVisible();
        }
    }

    /**
     * A capture listener sees the click before the actor's own listeners. Its click counter lives
     * in the listener and is never reset.
     */
    @Override
    protected void initActorListener() {
        actor.addCaptureListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener( ) {
            int clicked = 0;
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // In visibility mode clicks are ignored and act decides the used state.
                if (checkVisible) return;
                if (usedItem == null) {
                    clicked ++;
                    if (switcher) {
                        if (clicked % 2 == 1) {
                            // With switcher set, click 1 marks used, click 2 unused, click 3 used
                            // again.
                            used();
                        }
                        else {
                            unused();
                        }
                    }
                    else if (clicked == count) {
                        // Only the click that reaches count exactly marks the hint used; with
                        // count 3 the third click does, and later clicks change nothing.
                        used();
                    }
                }
                else {
                    // The box is fetched through the listener actor's stage, so a click counts
                    // only when the box's current selection is usedItem.
                    ItemBox box = (ItemBox) ((GameStage) event.getListenerActor().getStage()).getScreen().findActor("UI_BOTTOM");
                    if (box.getSelected() == usedItem) {
                        clicked ++;
                        if (switcher) {
                            if (clicked % 2 == 1) {
                                used();
                            }
                            else {
                                unused();
                            }
                        }
                        else if (clicked == count) {
                            used();
                        }
                    }
                }
            }
        });
    }
}
