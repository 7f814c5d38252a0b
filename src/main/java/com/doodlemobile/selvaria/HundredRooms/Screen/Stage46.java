/*
 * Builds a rotation puzzle from stage46.tmx. Every actor whose id contains "Fragment" followed by
 * a number N becomes a tile whose quarter-turn count is num[N-1], and it starts rotated to that
 * count times 90 degrees. Tapping a tile raises its count and animates the turn. check() wins when
 * every count modulo 4 equals answer, which is all zeros. A separate path lets the player pick up
 * Item from ItemTrigger and use it on Box to open a dialog. The level-2 hint runs a gesture hint
 * that yields a new Stage46, then presets tiles 7 to 12 on that screen.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.HintData;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage46 extends BaseStage{
    protected BaseStage next;
    Actor swapper;
    boolean swapping = false;
    /**
     * Turn counts per tile index, N-1. They only ever grow and are reduced modulo 4 only in
     * check(). Example: tile 2 starts at 3 (270°), and one tap makes it 4, which is 0 modulo 4 and
     * matches.
     */
    int[] num = new int[]{1, 3, 2, 0, 2, 1, 3, 3, 2, 1, 1, 2};
    int[] answer = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    boolean finish = false;
    int swapper_i = 3;
    MyDialog dialog;

    public Stage46() {
        mapFile = "stage46.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        for(GameObject obj : stage.objects.values()) {
            if (obj.id.contains("Fragment")) {
                // The text after "Fragment" must parse as an integer, or parseInt throws. The
                // value minus 1 must also be a valid index into the 12-entry arrays.
                final int value = Integer.parseInt(obj.id.substring("Fragment".length()));
                setActorListener(obj.obj, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        rotation(value - 1);
                    }
                });
                obj.obj.setRotation(num[value - 1] * 90);
            }
        }
        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

        setActorListener("Box", new ClickListener() {
            boolean start = false;
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // start stays false until Item is selected and used up here. After that, every Box
                // tap opens the dialog without the item.
                if (currentSelected == findActor("Item")) {
                    start = true;
                    delItem();
                }
                if (start)
                    dialog.openDialog();
            }
        });
        setActorListener("ItemTrigger", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                findActor("Item").setVisible(true);
                addItem(findActor("Item"));
                // The trigger hides itself so the item cannot be picked up twice, and Hand is
                // tinted Color.CLEAR, which makes it fully transparent.
                event.getListenerActor().setVisible(false);
                findActor("Hand").setColor(Color.CLEAR);
                SoundActor sda = (SoundActor) findActor("Sound2");
                if(sda != null) sda.play();
            }
        });

        hintManager.setHint(2, "Other", new Runnable() {
            @Override
            public void run() {
                HintData.GestureRun run = (HintData.GestureRun)HintData.factory(Stage46.this, "GESTURE", "1");
                run.run();
                final Stage46 newScreen = (Stage46)(run.getNewScreen());
                // The action is posted to the new screen's stage, so it runs on that screen's
                // first stage update. It sets tiles 7 to 12 to the answer and locks them, leaving
                // tiles 1 to 6 for the player.
                newScreen.stage.addAction(sequence(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 6; i < 12; i++) {
                            Actor frag = newScreen.findActor("Fragment" + (i+1));
                            newScreen.num[i] = newScreen.answer[i];
                            frag.setRotation(newScreen.answer[i]);
                            frag.setTouchable(Touchable.disabled);
                        }
                    }
                })));
                hintManager.finish();
            }
        });

    }

    public void rotation(int i) {
        num[i] += 1;
        Actor frag = findActor("Fragment" + (i+1));
        // after() waits for actions already on the tile, so quick repeated taps queue their turns.
        // The tile cannot be touched during each 0.14 s rotation. rotateTo targets num*90, so a
        // count of 5 turns to 450°, which looks the same as 90°.
        frag.addAction(after(sequence(touchable(Touchable.disabled), rotateTo(num[i] * 90, 0.14f), touchable(Touchable.enabled))));
        SoundActor sda = (SoundActor) findActor("Sound3");
        if(sda != null) sda.play();
        // The check reads the new count straight away, without waiting for the animation, so a win
        // can start while the last tile is still turning.
        check();
    }

    public void check() {
        for (int i = 0; i < answer.length; i++)
            if (num[i] % 4 != answer[i])
                return;
        win();
    }
    public void win() {
        // The dialog is locked at once. After 0.6 s the Box is locked, the dialog closes, the Box
        // fades out over 0.1 s, and defaultWin runs.
        findActor("Dialog").setTouchable(Touchable.disabled);
        stage.addAction(sequence(delay(0.6f), run(new Runnable() {
            @Override
            public void run() {
                findActor("Box").setTouchable(Touchable.disabled);
                dialog.closeDialog();
                findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(0.1f));
                defaultWin();
            }
        })));
    }

    @Override
    public void show() {
        super.show();
    }
}
