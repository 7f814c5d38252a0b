package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.DragListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.RateGroup;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage2 extends BaseStage {
    public Stage2(){
        mapFile = "stage2.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        final Array<Actor> handle = new Array<Actor>();
        handle.add(findActor("HandleTrigger"));
        handle.add(findActor("Handle"));

        for(Actor actor : handle){
            // The pivot is 10 units in from the right edge at mid height. Both the trigger and the
            // visible handle get it, so they turn together.
            actor.setOrigin(actor.getWidth() - 10,actor.getHeight() / 2);
        }

        setActorListener("HandleTrigger", new DragListener() {
            boolean opened = false;
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                Actor act1 = handle.get(0);
                float rotate = act1.getRotation();
                // atan2 gives -180..180 degrees around the handle pivot; adding 180 maps it to
                // 0..360, the same range the rotation is kept in.
                float now = (float)(180 + Math.atan2(event.getStageY() - act1.getY() - act1.getOriginY() , event.getStageX() - act1.getX() - act1.getOriginX()) * 180 / MathUtils.PI);

                float dr;
                // A difference of 180 or more means the pointer crossed the 0/360 seam, so the
                // step is flipped. Example: rotation 10 and pointer at 350 gives a difference of
                // 340, so dr = -16 and the new rotation is -6, which is then clamped to 0.
                if(Math.abs(now - rotate) >= 180){
                    // Each drag event turns the handle at most 16 degrees.
                    dr = -MathUtils.clamp(now - rotate,-16,16);
                }else{
                    dr = +MathUtils.clamp(now - rotate,-16,16);
                }
                now = rotate + dr;

                // The handle can only travel from 0 to 90 degrees.
                now = MathUtils.clamp(now,0,90);

                for(Actor actor : handle){
                    actor.addAction(Actions.rotateTo(now, 0.1f));
                }
                // At 60 degrees or more the door counts as opened. The win itself waits for
                // dragStop.
                if(now >= 60){
                    SoundActor actor = (SoundActor) findActor("Sound2");
                    if(actor != null){
                        actor.play();
                    }
                    opened = true;
                    finish = true;
                }
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                // On release the trigger is hidden and input is disabled only if the handle was
                // opened. Either way both parts spring back to 0.
                if(opened) {
                    Actor HandleTrigger = findActor("HandleTrigger");
                    HandleTrigger.addAction(Actions.hide());
                    win();
                    enable = false;
                }
                for(Actor actor : handle){
                    actor.addAction(Actions.rotateTo(0, 0.1f));
                }
            }
        });

        final Actor hand = findActor("Hand");
        final float handX = hand.getX();
        final float handY = hand.getY();

        // After 3 s the hint hand starts a loop. It jumps back to its start, fades in, glides to
        // Aim in 0.8 s, fades out and waits 2 s.
        hand.addAction(Actions.sequence(Actions.delay(3),Actions.run(new Runnable() {
            @Override
            public void run() {
                hand.setVisible(true);
                hand.addAction(Actions.forever(Actions.sequence(Actions.moveTo(handX, handY), Actions.alpha(0), Actions.fadeIn(0.2f), Actions.moveTo(findActor("Aim").getX(), findActor("Aim").getY(), 0.8f), Actions.fadeOut(0.2f), Actions.delay(2))));
            }
        })));

    }

    public void win(){
        // Any exception from finding or removing the hand is only printed, so the rest of win()
        // still runs.
        try {
            findActor("Hand").remove();
        }catch (Exception e){
            e.printStackTrace();
        }

        stage.addAction(Actions.sequence(Actions.delay(1.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                // The rate group opens at most once across sessions. "Rated" is saved and flushed
                // right after it opens.
                if(!Escape.dataCenter.preferences.getBoolean("Rated",false)) {
                    RateGroup rateGroup = new RateGroup();
                    stage.addActor(rateGroup);
                    rateGroup.toFront();
                    rateGroup.open();
                    Escape.dataCenter.preferences.putBoolean("Rated",true);
                    Escape.dataCenter.preferences.flush();
                }
            }
        })));

        // "Go!" is sent at 2.3 s, after the rate group's 1.5 s slot.
        stage.addAction(Actions.sequence(Actions.delay(2.3f),Actions.run(new Runnable() {
            @Override
            public void run() {
                sendMessage("Go!");
            }
        })));

        defaultWin(2);
    }

    @Override
    protected void backAction() {
        // Back is passed to the base class only while an actor named "RateDialog" exists.
        // Otherwise it is ignored.
        if(stage.getRoot().findActor("RateDialog") != null){
            super.backAction();
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
