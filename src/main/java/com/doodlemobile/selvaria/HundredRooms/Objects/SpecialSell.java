/*
 * Special-offer popup built from the "SpecialGroup" layout. The preference "SpecialBuy",
 * defaulting to true, decides whether the offer is available. Clicking the offer calls
 * Shop.buyCoin(7) if it is available, or shows "Sold out!" otherwise, and closes either way.
 * Tapping the background also closes it. act() checks the preference every frame, greying and
 * disabling the button once it turns false.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Screen.Shop;

public class SpecialSell extends Group {

    /**
     * Offer button and full-dialog background, found by name in the layout.
     */
    Actor button;

    Actor bg;

    public SpecialSell () {
        TmxGroup.addToGroup(this, "SpecialGroup");
        button = findActor("SpecialSale");
        bg = findActor("background");

        setOrigin(240, 400);

        initListener();
    }

    public void initListener () {
        button.addListener(Animation.ButtonAnimation.ClickAnimation());

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The preference is read at click time, so a purchase made elsewhere takes effect
                // here too.
                if(Escape.dataCenter.preferences.getBoolean("SpecialBuy", true))
                    Shop.buyCoin(7);
                else
                    IPlatform.platform.showMessage("Sold out!", 1);

                close();
            }
        });

        bg.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                close();
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Polled every frame, so a change to "SpecialBuy" shows on the next frame with no
        // callback. While available, the button's children are tinted white and it accepts touch;
        // otherwise they are tinted gray and touch is off.
        if(Escape.dataCenter.preferences.getBoolean("SpecialBuy", true)) {
            if (button instanceof Group) {
                for(Actor actor : ((Group) button).getChildren())
                    actor.setColor(Color.WHITE);

                button.setTouchable(Touchable.enabled);
            }
        } else {
            for(Actor actor : ((Group) button).getChildren())
                actor.setColor(Color.GRAY);

            button.setTouchable(Touchable.disabled);
        }
    }

    public void open() {

        // Starts at zero scale and grows with showDialog; stage input is off until the animation
        // ends.
        setScale(0);
        addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().getRoot().setTouchable(Touchable.disabled);
            }
        }), Animation.DialogAnimation.showDialog(), Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().getRoot().setTouchable(Touchable.enabled);
            }
        })));
    }

    public void close() {
        // Only hides; the group stays attached.
        addAction(Animation.DialogAnimation.hideDialog());
    }
}
