/*
 * Runs a switch puzzle. The constructor finds every map object whose id contains "Button" and
 * gives each one a slot in buttons, set true when its id also contains "Open". Clicking a switch
 * flips its slot, alternates its texture and plays a sound. Every frame check wins once all slots
 * are false: after a short delay the dialog closes, the Box fades out, and the shared win sequence
 * starts.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage53 extends BaseStage {

    protected BaseStage next;
    /**
     * Holds the state of each switch; true means on. There is room for at most 14 objects with
     * "Button" in their id, and any unused slots stay false.
     */
    boolean[] buttons = new boolean[14];
    MyDialog dialog;
    boolean won = false;

    public Stage53() {
        mapFile = "stage53.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);
        final TextureRegionDrawable open = new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "button3_1"));
        final TextureRegionDrawable close = new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "button3_2"));
        // Slots are handed out in the order objects.values() yields the button objects.
        int index = 0;
        for (GameObject object : stage.objects.values()) {
            if (object.id != null) {
                if (object.id.contains("Button")) {
                    final int ind = index;
                    buttons[ind] = object.id.contains("Open");
                    setActorListener(object.obj, new ClickListener() {
                        // Each listener keeps its own flag, starting false whatever the switch's
                        // initial state. Its first click always shows button3_1, and later clicks
                        // alternate with button3_2.
                        boolean flag = false;

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            if (flag) {
                                ((Image) event.getListenerActor()).setDrawable(close);
                            } else {
                                ((Image) event.getListenerActor()).setDrawable(open);
                            }
                            SoundActor sda = (SoundActor) findActor("Sound2");
                            if (sda != null) {
                                sda.play();
                            }
                            flag = !flag;
                            // The logical state flips independently of the texture flag above;
                            // only this array decides the win.
                            buttons[ind] = !buttons[ind];
                        }
                    });
                    index++;
                }
            }
        }
        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
        setActorListener("Box", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                dialog.openDialog();
            }
        });

    }

    public void win() {
        allGameObject.addAction(Actions.sequence(Actions.delay(0.7f),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dialog.closeDialog();
                        findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
                        defaultWin();
                    }
                })));
    }

    public void check() {
        // Stops after the first win, since gameAct calls check every frame.
        if (won) {
            return;
        }
        // Any switch still on blocks the win. If no id contains "Open", every slot starts false
        // and the stage is won on the first frame.
        for (boolean flag : buttons) {
            if (flag) {
                return;
            }
        }
        won = true;
        win();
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
