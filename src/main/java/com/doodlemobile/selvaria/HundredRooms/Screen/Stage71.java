/*
 * Runs a planting puzzle. Clicking Plant2 reveals a Seed, which goes into the inventory. Using the
 * Seed on the Soil grows Tree1, Tree2 and Tree3 in turn while door rises, and then makes Plant1
 * touchable. Clicking Plant1 once Tree3 is visible reveals an Item, and using that Item on Tree3
 * calls win. The inventory state (addItem, currentSelected, delItem) comes from the base stage and
 * links the steps, and every listener is bound by actor name, so the map must define these names
 * and Sound2.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage71 extends BaseStage {
    int num = 0;
    int found = 0;

    public Stage71() {
        super();
        mapFile = "stage71.tmx";
        uiFile = "stage_ui.tmx";
        // The map and UI are loaded before anything else because every later step looks up actors
        // by name in them.
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        // Plant2 gives the seed once, because it stops taking touches after the first click.
        setActorListener("Plant2", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                event.getListenerActor().setTouchable(Touchable.disabled);
                findActor("Seed").addAction(Animation.ObjectAnimation.fadeShow(0.3f));
            }
        });

        setActorListener("Plant1", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Checking Tree3 stops Plant1 from giving the Item before the growth chain ends.
                // Touch is disabled only on success, so an early click changes nothing and the
                // player can try again later.
                if (findActor("Tree3").isVisible()) {
                    findActor("Item").addAction(Animation.ObjectAnimation.fadeShow(0.3f));
                    event.getListenerActor().setTouchable(Touchable.disabled);
                }
            }
        });

        setActorListener("Item", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The clicked actor itself goes into the inventory, and the sound is skipped if
                // the map has no Sound2.
                addItem(event.getListenerActor());
                SoundActor sda = (SoundActor) findActor("Sound2");
                if (sda != null) {
                    sda.play();
                }
            }
        });

        setActorListener("Seed", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Adding the Seed makes it selectable, which is what the Soil listener compares
                // currentSelected against.
                addItem(event.getListenerActor());
                SoundActor sda = (SoundActor) findActor("Sound2");
                if (sda != null) {
                    sda.play();
                }
            }
        });

        setActorListener("Soil", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The soil only reacts while the Seed is the selected item.
                if (currentSelected == findActor("Seed")) {
                    // delItem runs before the animation starts, so the Seed is used up at once
                    // even though the chain takes about 4.9s to finish.
                    delItem();
                    // Growth chain: Tree1 fades in over 0.7s, holds for 0.9s and fades out over
                    // 0.5s. At about 2.1s Tree2 repeats this, and door plays a sound and jumps up
                    // by Tree2's height. At about 4.2s Tree3 fades in, and door jumps again by
                    // Tree3's height. At about 4.9s Plant1 becomes touchable.
                    findActor("Tree1").addAction(Actions.sequence(Animation.ObjectAnimation.fadeShow(0.7f), Actions.delay(0.9f),
                            Animation.ObjectAnimation.fadeHide(0.5f),
                            Actions.addAction(Actions.sequence(Animation.ObjectAnimation.fadeShow(0.7f),
                                    Actions.delay(0.9f), Animation.ObjectAnimation.fadeHide(0.5f), Actions.addAction(
                                    Actions.sequence(Animation.ObjectAnimation.fadeShow(0.7f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // This runs last in Tree3's sequence, after Tree3 has
                                            // faded in, so the Tree3 visibility check in Plant1's
                                            // listener passes from then on.
                                            findActor("Plant1").setTouchable(Touchable.enabled);
                                        }
                                    })), findActor("Tree3"))
                                    , Actions.addAction(
                                            Actions.sequence(Actions.run(new Timer.Task() {
                                                @Override
                                                public void run() {
                                                    // moveBy has no duration, so door jumps straight to
                                                    // the new spot right after the sound.
                                                    SoundActor sda = (SoundActor) findActor("Sound2");
                                                    if (sda != null)
                                                        sda.play();
                                                }
                                            }), Actions.moveBy(0, findActor("Tree3").getHeight()))
                                            , door)), findActor("Tree2")),
                            Actions.addAction(
                                    Actions.sequence(Actions.run(new Timer.Task() {
                                        // Actions.run accepts this Timer.Task because the task is
                                        // a Runnable. Here the action runs it directly, and it is
                                        // never scheduled on a Timer.
                                        @Override
                                        public void run() {
                                            SoundActor sda = (SoundActor) findActor("Sound2");
                                            if (sda != null)
                                                sda.play();
                                        }
                                    }), Actions.moveBy(0, findActor("Tree2").getHeight()))
                                    , door)));
                }
            }
        });

        setActorListener("Tree3", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The win needs the Item selected while Tree3 is clicked. Tree3 only responds once
                // it is visible.
                if (currentSelected == findActor("Item")) {
                    win();
                }
            }
        });
    }

    public void win() {
        // Tree3 fades out over 0.4s as the win starts, while defaultWin is called with a 0.6s
        // delay.
        findActor("Tree3").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
        defaultWin(0, 0.6f);
    }

    @Override
    public void show() {
        super.show();
    }
}
