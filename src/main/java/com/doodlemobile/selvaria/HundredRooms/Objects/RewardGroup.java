/*
 * Builds a reward dialog from the "RewardGroup" layout, scaled around (240,400), whose OK button
 * pays out once. The payout calls buyMoney(1), shows a one-coin gain on the owning screen's stage,
 * then hides the dialog. open() grows the dialog from zero scale while the stage root ignores
 * touch. The rewarded flag never resets, so later clicks on the same instance do nothing.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class RewardGroup extends Group {

    /**
     * Set before paying out, so extra taps during the hide animation cannot grant the reward
     * twice.
     */
    boolean rewarded = false;

    public RewardGroup() {
        TmxGroup.addToGroup(this, "RewardGroup");
        setOrigin(240, 400);

        Group ok = (Group) findActor("OkButton");

        // Image and Label are shifted by minus the button's position so that, once reparented,
        // they stay where they were on screen; e.g. button at (100,50) and image at (120,60)
        // leaves the image at (20,10) inside the button.
        findActor("Image").moveBy(-ok.getX(), -ok.getY());
        findActor("Label").moveBy(-ok.getX(), -ok.getY());

        // As children of the button they scale with its click animation, and taps on them reach
        // the button's listeners.
        ok.addActor(findActor("Image"));
        ok.addActor(findActor("Label"));

        ok.addListener(Animation.ButtonAnimation.ClickAnimation());

        ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Any exception from the payout or the stage cast is printed and swallowed, and
                // rewarded stays true.
                try {
                    if(!rewarded) {
                        rewarded = true;
                        Escape.dataCenter.buyMoney(1);
                        AddCoinGroup.gainCoin(1, ((GameStage) getStage()).getScreen().stage);
                        close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void open() {

        // Starting from zero scale lets showDialog grow the dialog from the origin set in the
        // constructor.
        setScale(0);
        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                // Stage input stays off until showDialog finishes; the last step of the sequence
                // turns it back on.
                getStage().getRoot().setTouchable(Touchable.disabled);
            }
        }), Animation.DialogAnimation.showDialog(), Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().getRoot().setTouchable(Touchable.enabled);
            }
        })));
    }

    /**
     * Only plays the hide animation; the group is not removed and rewarded is not reset.
     */
    public void close() {
        addAction(Animation.DialogAnimation.hideDialog());
    }
}
