/*
 * Runs a sliding-tile puzzle of 16 tiles named A to P. list tracks which piece sits at each tile's
 * slot, and the constructor scrambles it with five instant swaps. A first click selects a tile; a
 * second click swaps it with the selected one over 0.2 s. Every frame gameAct pulses the selected
 * tile's alpha and calls check, which wins once list matches answer again. Each tile gets a
 * companion AnimationActor that follows its bounds and plays only while that tile is selected.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage54 extends BaseStage {
    MyDialog dialog;
    protected BaseStage next;
    /**
     * The tile waiting for its swap partner; null when no tile is selected.
     */
    Actor selected = null;
    /**
     * Indexed by tile letter (A is 0). Each swap exchanges the entries of the two tiles involved,
     * so the puzzle is solved when list is back in order.
     */
    int[] list = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    int[] answer = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    /**
     * Letter index of selected, or -1 once a swap has cleared the selection.
     */
    int selectInt = -1;
    /**
     * One shared color whose alpha gameAct rewrites each frame and copies onto the selected tile.
     */
    Color color = new Color(Color.WHITE);
    float time = 0;

    public Stage54() {
        mapFile = "stage54.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);
        AnimationActor animFactory = (AnimationActor) findActor("AnimationFactory");
        for (char c = 'A'; c <= 'P'; c++) {
            // 'A' is 65, so A maps to 0 and P to 15.
            final int index = c - 65;
            final Actor actor = findActor("" + c);
            final AnimationActor anim = new AnimationActor();
            actor.getParent().addActor(anim);
            anim.setActionFactory(animFactory.getActionFactory());
            anim.addAction(Actions.forever(Actions.run(new Runnable() {
                boolean playing = false;

                @Override
                public void run() {
                    // Tracks the tile each frame with a 4-unit margin. Example: a 100x100 tile at
                    // (10,20) gives highlight bounds (6,16) of size 108x108.
                    anim.setBounds(actor.getX() - 4, actor.getY() - 4,
                            actor.getWidth() + 8, actor.getHeight() + 8);
                    if (selected == actor) {
                        // play is called once per selection; any other frame stops the highlight
                        // and re-arms it.
                        if (!playing) {
                            anim.play();
                            playing = true;
                        }
                    } else {
                        anim.stop();
                        playing = false;
                    }
                }
            })));
            setActorListener("" + c, new ClickListener() {

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Clicking the selected tile again swaps it with itself, which leaves list
                    // unchanged and just clears the selection.
                    if (selected == null) {

                        selected = event.getListenerActor();
                        selectInt = index;
                    } else {
                        swap(event.getListenerActor());
                    }
                    SoundActor sda = (SoundActor) findActor("Sound2");
                    if (sda != null) {
                        sda.play();
                    }
                }
            });

        }
        // Five instant swaps scramble the board: E with B, D with C, L with G, M with N, and O
        // with I. Example: the first swap sets list[1]=5 and list[4]=2. select must run before
        // each swap, because swap needs a selected tile.
        select('E');
        swap(findActor("B"), 0);
        select('D');
        swap(findActor("C"), 0);
        select('L');
        swap(findActor("G"), 0);
        select('M');
        swap(findActor("N"), 0);
        select('O');
        swap(findActor("I"), 0);
    }

    private boolean won = false;

    public void win() {
        if (won) return;
        won = true;
        findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.4f));
        defaultWin(0, 0.6f);
    }

    public void check() {
        for (int i = 0; i < list.length; i++) {
            if (list[i] != answer[i]) {
                return;
            }
        }
        win();
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        time += delta;
        // |cos(time)| stays in 0..1, so alpha pulses between 0.4 and 1.0.
        color.a = Math.abs((float) Math.cos(time)) * 0.6f + 0.4f;
        if (selected != null) {
            selected.setColor(color);
        }
        check();
    }

    public void select(char c) {
        selected = findActor("" + c);
        selectInt = c - 65;
    }

    /**
     * Needs a non-null selected tile. Both tiles are reset to opaque white so the pulsing alpha
     * does not stay on them.
     */
    public void fastSwap(Actor b) {
        int index = b.getName().charAt(0) - 65;
        b.setColor(1, 1, 1, 1);
        selected.setColor(1, 1, 1, 1);
        float tmpX, tmpY;
        tmpX = b.getX();
        tmpY = b.getY();
        b.setPosition(selected.getX(), selected.getY());
        selected.setPosition(tmpX, tmpY);
        int temp;
        temp = list[index];
        // Example: with B selected, clicking E exchanges list[4] and list[1].
        list[index] = list[selectInt];
        list[selectInt] = temp;
        selectInt = -1;
        selected = null;
    }

    public void swap(Actor b, float t) {
        if (t == 0) {
            fastSwap(b);
        } else {
            int index = b.getName().charAt(0) - 65;
            b.setColor(1, 1, 1, 1);
            selected.setColor(1, 1, 1, 1);
            // Target positions are read when the actions are built, before either tile moves. Both
            // tiles ignore touches during the move so the swap cannot be interrupted.
            b.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveTo(selected.getX(), selected.getY(), t), Actions.touchable(Touchable.enabled)));
            selected.addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveTo(b.getX(), b.getY(), t), Actions.touchable(Touchable.enabled)));

            int temp;
            temp = list[index];
            list[index] = list[selectInt];
            list[selectInt] = temp;
            selectInt = -1;
            selected = null;
        }
    }

    public void swap(Actor b) {
        swap(b, 0.2f);
    }

    @Override
    public void show() {
        super.show();
    }
}
