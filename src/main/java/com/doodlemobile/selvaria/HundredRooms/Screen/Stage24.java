/*
 * Runs a shake-to-search room. Shaking the device fades in a group of items; so does holding the
 * left arrow on desktop, and time simply passes on devices without an accelerometer. Tapping a
 * shoe then reveals either a key or a decoy item, chosen at random against the per threshold. used
 * records which shoe slots are spent, and hide gates whether gameAct may show the group again.
 * Taking both decoys resets everything and re-arms the shake, taking a key hides the search
 * groups, and any selected inventory item then opens the door.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage24 extends BaseStage {
    /**
     * used[i] is true once the item or key behind shoe i+1 has been taken. It blocks that shoe
     * from revealing again until the two-decoy reset clears both flags.
     */
    boolean used[] = new boolean[2];
    /**
     * per is read from game properties as the threshold a random roll must beat to reveal a key.
     * minSpeed is the summed accelerometer magnitude that counts as shaking.
     */
    float per = Float.parseFloat(Escape.gameProperties.getProperty("Stage24per")), minSpeed = 30;

    public Stage24() {
        mapFile = "stage24.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(Stage24.this);
        StageFunction.initWin(this);

        for (int i = 0; i < 2; i++) {
            final int ind = i + 1;

            setActorListener("Item" + ind, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    used[ind - 1] = true;
                    // Once both decoys are taken, the flags reset and every item, line and key
                    // fades away. The group stays untouchable for its 0.3 s fade, so no shoe can
                    // be tapped mid-fade.
                    if (used[0] && used[1]) {
                        used[0] = false;
                        used[1] = false;
                        Stage24.this.findActor("ItemGroup").addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Animation.ObjectAnimation.fadeHide(0.3f), Actions.touchable(Touchable.enabled)));

                        Stage24.this.findActor("Item1").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                        Stage24.this.findActor("ItemLine1").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                        Stage24.this.findActor("Item2").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                        Stage24.this.findActor("ItemLine2").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                        Stage24.this.findActor("Key1").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                        Stage24.this.findActor("Key2").addAction(Animation.ObjectAnimation.fadeHide(0.2f));

                        // After the same 0.3 s, hide returns to true so the next shake in gameAct
                        // can bring the group back.
                        allGameObject.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                hide = true;
                            }
                        })));
                    }
                    // The clicked item and its line fade in every case, including right after the
                    // reset above.
                    Stage24.this.findActor("Item" + ind).addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                    Stage24.this.findActor("ItemLine" + ind).addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                }
            });

            setActorListener("Shoe" + ind, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // A shoe reveals only when neither its item nor its key is visible and its
                    // slot is unused.
                    if ((!Stage24.this.findActor("Item" + ind).isVisible()) & (!Stage24.this.findActor("Key" + ind).isVisible()) & (!used[ind - 1])) {
                        Stage24.this.findActor("ItemLine" + ind).addAction(Animation.ObjectAnimation.fadeShow(.3f));
                        // MathUtils.random(1.0f) returns a value in [0, 1). With per at 0.7, a
                        // roll of 0.8 reveals the key and a roll of 0.5 reveals the decoy item.
                        if (MathUtils.random(1.0f) > per) {
                            Stage24.this.findActor("Key" + ind).addAction(Animation.ObjectAnimation.fadeShow(.3f));
                        } else {
                            Stage24.this.findActor("Item" + ind).addAction(Animation.ObjectAnimation.fadeShow(.3f));
                        }
                        SoundActor sda = (SoundActor) findActor("Sound2");
                        if (sda != null) {
                            sda.play();
                        }
                    }
                }
            });

            setActorListener("Key" + ind, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    // Taking a key marks its slot used, adds it to the inventory, and fades out
                    // both groups. ItemGroup is made untouchable, so its shoes can no longer be
                    // tapped.
                    used[ind - 1] = true;
                    addItem(event.getListenerActor());
                    SoundActor actor = (SoundActor) findActor("Sound6");
                    if (actor != null) {
                        actor.play();
                    }
                    Stage24.this.findActor("TreeGroup").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                    Stage24.this.findActor("ItemGroup").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                    Stage24.this.findActor("ItemGroup").setTouchable(Touchable.disabled);
                }
            });

            setActorListener("Door", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Any selected inventory actor opens the door, not only a key.
                    if (currentSelected != null) {
                        Stage24.this.win();
                    }
                }
            });

            // The hint sets per to 0, so any nonzero roll beats it and every later shoe tap
            // reveals a key.
            hintManager.setHint(2, "OTHER", new Runnable() {
                @Override
                public void run() {
                    per = 0;

                    hintManager.finish();
                }
            });
        }
    }

    public void win() {
        defaultWin(0, 0.3f);
    }

    /**
     * hide starts true, so the first qualifying shake shows the group; it turns false once the
     * group is visible.
     */
    boolean hide = true;
    float time = 0;

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        // time grows on frames counted as shaking: always when there is no accelerometer, or when
        // |x|+|y|+|z| exceeds minSpeed (readings 20, 8 and 5 sum to 33 > 30). On desktop, holding
        // LEFT also counts.
        if (!Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer) || Math.abs(Gdx.input.getAccelerometerX()) + Math.abs(Gdx.input.getAccelerometerY()) + Math.abs(Gdx.input.getAccelerometerZ()) > minSpeed || (Gdx.app.getType() == Application.ApplicationType.Desktop && Gdx.input.isKeyPressed(Input.Keys.LEFT))) {
            time += delta;
        }

        // After more than 0.6 s of accumulated shaking while hidden, the timer restarts and the
        // group fades in. hide turns false only when the 0.2 s fade has finished.
        if (time > .6f && hide) {
            time = 0;
            findActor("ItemGroup").addAction(Actions.sequence(Animation.ObjectAnimation.fadeShow(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    hide = false;
                }
            })));
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
