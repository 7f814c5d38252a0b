/*
 * Builds a puzzle room from stage23.tmx. Using the picked-up Item on either cat swaps in a real
 * cat, and that sequence makes the Key touchable. The Key then goes to the inventory, and the door
 * listener compares the current selection with it. A repeating sound loop started in the
 * constructor keeps running until a cat handler cancels it.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage23 extends BaseStage {
    public Stage23() {
        mapFile = "stage23.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(Stage23.this);
        StageFunction.initWin(this);

        // Picking up the Item moves the clicked actor into the inventory through addItem and plays
        // Sound6 when the map provides it.
        setActorListener("Item", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                addItem(event.getListenerActor());
                SoundActor actor = (SoundActor) findActor("Sound6");
                if (actor != null) {
                    actor.play();
                }
            }
        });

        // Sound3 replays every 3 seconds forever. It is held in a final local so the cat handler
        // can cancel the same loop.
        final SoundActor sda = (SoundActor) findActor("Sound3");
        if (sda != null) {
            sda.addAction(Actions.forever(Actions.sequence(Actions.delay(3.f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    sda.play();
                }
            }))));
        }

        for (int i = 1; i <= 2; i++) {
            final int ind = i;
            // Cat1 and Cat2 get the same handler; ind picks the matching RealCat actor.
            setActorListener("Cat" + ind, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Only the Item as current selection starts the sequence. Its 0.3 s cat fade
                    // is awaited, while the addAction steps return at once. So RealCat fades in
                    // from 0.3 s, and at 1.0 s (0.3 + 0.7) Sound2 plays, the Mouse fades out and
                    // the Key becomes touchable.
                    if (currentSelected == findActor("Item")) {
                        event.getListenerActor().addAction(Actions.sequence(Animation.ObjectAnimation.fadeHide(.3f), Actions.addAction(Animation.ObjectAnimation.fadeShow(.3f), Stage23.this.findActor("RealCat" + ind)), Actions.delay(.7f), Actions.run(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        SoundActor sda = (SoundActor) findActor("Sound2");
                                        if (sda != null) {
                                            sda.play();
                                        }
                                    }
                                }), Actions.addAction(Animation.ObjectAnimation.fadeHide(.3f), Stage23.this.findActor("Mouse")), Actions.addAction(Actions.touchable(Touchable.enabled), Stage23.this.findActor("Key"))));
                        // clearActions removes the forever loop before stop; otherwise the next 3
                        // s delay would start Sound3 again.
                        if (sda != null) {
                            sda.clearActions();
                            sda.stop();
                        }
                    }
                }
            });
        }

        setActorListener("Key", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                addItem(event.getListenerActor());
            }
        });

        setActorListener("Door", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The door only reacts when the Key is the selected inventory actor.
                if (currentSelected == findActor("Key")) {
                    defaultWin(2);
                }
            }
        });
    }

    public void win() {
        defaultWin(3);
    }

    @Override
    public void show() {
        super.show();
    }
}
