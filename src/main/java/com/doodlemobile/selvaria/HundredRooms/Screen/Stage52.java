/*
 * Runs a battery puzzle with eight batteries. Clicking a battery flips its entry in rotation and
 * plays a sound. Every frame check redraws all batteries from rotation: it turns each one 0 or 180
 * degrees and switches it to the lit or unlit texture. Two near-miss patterns light seven of the
 * batteries, and the exact answer lights all eight. check2 then triggers a delayed win once,
 * guarded by winFlag.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage52 extends BaseStage {

    protected BaseStage next;
    /**
     * Index i belongs to the actor named Battery(i+1); true means flipped 180 degrees.
     */
    boolean[] rotation = {false, false, false, false, false, false, false, false};
    boolean[] answer = {false, true, true, false, false, true, false, false};
    /**
     * light1 equals answer with battery 7 also flipped, and light2 equals answer with battery 8
     * flipped. These partial patterns light seven batteries in check.
     */
    boolean[] light1 = {false, true, true, false, false, true, true, false};
    boolean[] light2 = {false, true, true, false, false, true, false, true};

    /**
     * Index 0 is the unlit texture and index 1 the lit one; both are looked up under this class's
     * name while the fields initialize.
     */
    TextureRegion[] regions = {(TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "battery1"),
        (TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "battery2")
    };
    MyDialog dialog;
    /**
     * check2 runs every frame, so this flag keeps win from being scheduled more than once.
     */
    boolean winFlag = false;

    public Stage52() {
        mapFile = "stage52.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);
        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
        setActorListener("Box", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                dialog.openDialog();
            }
        });
        for (int i = 0; i < 8; i++) {
            // ind runs 1 to 8 to match the actor names, while rotation is indexed from 0.
            final int ind = i + 1;
            setActorListener("Battery" + ind, new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    rotation[ind - 1] = !rotation[ind - 1];
                    SoundActor sda = (SoundActor) findActor("Sound2");
                    if (sda != null) {
                        sda.play();
                    }
                }
            });
        }

    }

    public void win() {
        // After 0.4 s the dialog closes, the Box fades out over 0.2 s, and the shared win sequence
        // starts.
        allGameObject.addAction(Actions.sequence(Actions.delay(0.4f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dialog.closeDialog();
                        findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                        defaultWin(0, 0.6f);
                    }
                })));
    }

    public void check2() {

        // Returns at the first battery that differs from answer, so only an exact match lights all
        // eight.
        for (int i = 0; i < 8; i++) {
            if (answer[i] != rotation[i]) {
                return;
            }
        }
        for (int i = 0; i < 8; i++) {
            light(i + 1, true);
        }
        if (!winFlag) {
            winFlag = true;
            win();
        }
    }

    /**
     * Swaps the drawable's region in place, so the actor named Battery(ind) must be an Image with
     * a TextureRegionDrawable.
     */
    public void light(int ind, boolean flag) {
        if (flag) {
            ((TextureRegionDrawable) ((Image) findActor("Battery" + ind)).getDrawable()).setRegion(regions[1]);
        } else {
            ((TextureRegionDrawable) ((Image) findActor("Battery" + ind)).getDrawable()).setRegion(regions[0]);
        }
    }

    public void check() {

        boolean lightFlag1 = true;
        boolean lightFlag2 = true;
        for (int i = 0; i < 8; i++) {
            int ind = i + 1;
            // Every battery is first drawn unlit, so lights from an earlier frame do not linger
            // once the pattern changes.
            light(i + 1, false);
            if (rotation[i]) {
                findActor("Battery" + ind).setRotation(180);
            } else {
                findActor("Battery" + ind).setRotation(0);
            }

            if (light1[i] != rotation[i]) {
                lightFlag1 = false;
            }
            if (light2[i] != rotation[i]) {
                lightFlag2 = false;
            }
        }

        // Example: matching light1 (answer plus battery 7 flipped) lights batteries 1–6 and 8 but
        // not 7; matching light2 lights 1–7 and leaves 8 dark.
        if (lightFlag1 || lightFlag2) {
            for (int i = 0; i < 6; i++) {
                light(i + 1, true);
            }
            if (lightFlag1) {
                light(7, false);
                light(8, true);
            } else {
                light(8, false);
                light(7, true);
            }
        }
        check2();
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        check();
    }

    @Override
    public void show() {
        super.show();
    }
}
