/*
 * A stage where a selected item must strike the shield three times. The first two strikes play a
 * spark and a sound. The third strike also uses up click hints, locks the shield and calls win.
 * Clicking the item hides it, reveals the lance actor and adds the lance through addItem. win
 * fades the shield out, fades the next button in and passes on to defaultWin.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage7 extends BaseStage {

    public Stage7() {
        super();
        mapFile = "stage7.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        final AnimationActor spark = (AnimationActor) findActor("Spark");

        setActorListener("Shield", new ClickListener() {
            // Counts counted strikes; it only rises on the first two, so the third click (i == 2)
            // takes the else branch.
            int i = 0;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks do nothing while currentSelected is null; the else below pairs with i <
                // 2, not with this null check.
                if (currentSelected != null)
                    if (i < 2) {
                        // A click made while the spark is still playing is ignored and not
                        // counted, so the first two strikes must be spaced out; the final strike
                        // skips this test.
                        if (!spark.isPlaying()) {
                            i++;
                            SoundActor actor = (SoundActor) findActor("Sound2");
                            if (actor != null) {
                                actor.play();
                            }
                            spark.play();
                        }
                    } else {
                        useAll(ClickHint.class);
                        spark.play();
                        SoundActor actor = (SoundActor) findActor("Sound2");
                        if (actor != null) {
                            actor.play();
                        }
                        // Turning off touch on the shield stops later clicks from calling win a
                        // second time.
                        event.getListenerActor().setTouchable(Touchable.disabled);
                        win();

                    }
            }
        });

        setActorListener("Item", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.getListenerActor().setVisible(false);
                findActor("Lance").setVisible(true);
                // The lance is made visible before addItem receives it.
                addItem(findActor("Lance"));
                SoundActor actor = (SoundActor) findActor("Sound3");
                if (actor != null) {
                    actor.play();
                }
            }
        });
    }

    public void win() {
        findActor("Shield").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
        nextButton.addAction(Animation.ObjectAnimation.fadeShow(0.4f));
        // The fades above run for 0.4s; defaultWin is given 99 and 0.5f.
        defaultWin(99, 0.5f);
    }

    @Override
    public void show() {

        super.show();


    }
}
