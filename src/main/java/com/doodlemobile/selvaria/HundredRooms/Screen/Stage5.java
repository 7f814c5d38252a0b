/*
 * Runs a puzzle in which the player slides Box sideways to uncover Door, then clicks Door to win.
 * The drag listener moves the box toward the pointer, at most 6 units per drag event, and keeps
 * its Y fixed at the starting height. The box's distance from its start sets canOpen and finish.
 * Past 120 units the door is enabled, the box is locked in place and drag hints are used up.
 * Sound2 plays while dragging and is stopped on hide and dragStop.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.DragListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.DragHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage5 extends BaseStage {
    /**
     * Written by the drag listener and read by the Door click; it starts true until the first drag
     * event.
     */
    boolean canOpen = true;

    public Stage5() {
        mapFile = "stage5.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);

        setActorListener("Box", new DragListener() {

            float originX;
            final float speed = 6f;
            boolean canDrag = true;
            float start_x = 0f, start_y = 0f;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                super.dragStart(event, x, y, pointer);

                // A zero pair means "not yet recorded", so the start position is taken on the
                // first drag only and then reused for later drags.
                if (start_x == 0 && start_y == 0) {
                    originX = event.getListenerActor().getOriginX();
                    start_x = event.getListenerActor().getX() + originX;
                    start_y = event.getListenerActor().getY();
                }

                SoundActor actor = (SoundActor) findActor("Sound2");
                if (actor != null) actor.play();
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                if (canDrag) {
                    super.drag(event, x, y, pointer);

                    // The target X is clamped to within speed units of the current X; a pointer 50
                    // units to the right moves the box only 6.
                    float now_x = event.getListenerActor().getX();
                    float next_x = event.getStageX() - originX;

                    if (next_x > now_x + speed)
                        next_x = now_x + speed;
                    else if (next_x < now_x - speed)
                        next_x = now_x - speed;

                    // Y is pinned to start_y, so the box can only slide horizontally.
                    event.getListenerActor().addAction(Actions.moveTo(next_x, start_y));

                    // next_x - start_x + originX is the box's X offset from where it started.
                    // Between 40 and 60 neither branch runs and the previous flags stay, so
                    // closing in from 70 to 50 leaves canOpen true.
                    if (Math.abs(next_x - start_x + originX) < 40) {
                        canOpen = false;
                        finish = false;
                    } else if (Math.abs(next_x - start_x + originX) > 60) {
                        canOpen = true;
                        finish = true;
                    }

                    // Past 120 the box is fixed: the door becomes touchable, further drag events
                    // are ignored and the box stops taking input.
                    if (Math.abs(next_x - start_x + originX) > 120) {
                        door.setTouchable(Touchable.enabled);
                        canDrag = false;
                        event.getListenerActor().setTouchable(Touchable.disabled);

                        useAll(DragHint.class);
                    }
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);

                SoundActor actor = (SoundActor) findActor("Sound2");
                if (actor != null) actor.stop();
            }
        });
        // doorOpen makes the win fire only once, even if Door is clicked again.
        setActorListener("Door", new ClickListener() {
            boolean doorOpen = false;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (canOpen && !doorOpen) {
                    doorOpen = true;

                    finish = true;
                    defaultWin();
                }
            }
        });

        bindActor(findActor("Box"), findActor("SG"));
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * Stopping Sound2 here keeps a drag sound from playing on after the screen is hidden in
     * mid-drag.
     */
    @Override
    public void hide() {
        super.hide();
        SoundActor actor = (SoundActor) findActor("Sound2");
        if (actor != null) actor.stop();
    }

    @Override
    public void dispose() {
        super.dispose();
        SoundActor actor = (SoundActor) findActor("Sound2");
        if (actor != null) actor.dispose();
    }
}
