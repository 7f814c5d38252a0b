package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.Random;

public class Stage20 extends BaseStage {
    /**
     * Indexes 1..3 hold Ring1..Ring3. Index 0 is never set, stays 0, and always passes check().
     */
    float[] rotation = new float[4];

    public Stage20(){
        mapFile = "stage20.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        readMap("RingGame","ringgame.tmx",false);

        findActor("Dialog").setVisible(false);
        findActor("DialogPad").addAction(Actions.alpha(0));

        setActorListener("RingTrigger", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                dialog.openDialog();
            }
        });

        dialog = new MyDialog(this, (Group)findActor("Dialog"),findActor("DialogPad"));

        Random random = new Random();
        for(int j = 1; j < 4; j++) {
            final int index = j;
            // The start angle is a random multiple of 30 from 0 to 330.
            rotation[j] = random.nextInt(12) * 30;
            findActor("Ring"+j).setRotation(rotation[j]);
            final Actor ring = findActor("Ring"+j);
            setActorListener("RingButton"+j, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    float rot = rotation[index];
                    // The angle keeps growing past 360. check() compares it modulo 360, so 330 +
                    // 30 = 360 counts as aligned.
                    ring.addAction(Actions.rotateTo(rot + 30, 0.3f));
                    rotation[index] = rot + 30;
                    check();
                    SoundActor sda = (SoundActor) findActor("Sound2");
                    if(sda != null){
                        sda.play();
                    }
                    Gdx.app.debug("Rotation",rotation[0]+","+rotation[1]+","+rotation[2]+","+rotation[3]);
                }
            });
        }

        hintManager.setHint(2, "Other", new Runnable() {
            @Override
            public void run() {
                dialog.openDialog();
                int i = 1;
                Actor actor = findActor("Ring" + i);
                // The hint rotates the ring back to the multiple of 360 at or below its angle,
                // e.g. 390 becomes 360.
                actor.addAction(Actions.rotateTo(actor.getRotation() + 0 - (actor.getRotation()%360), 0.3f));
                rotation[i] = actor.getRotation() + 0 - (actor.getRotation()%360);
                // Hinted rings are greyed and locked so they cannot be turned out of place again.
                findActor("RingButton"+i).setColor(Color.GRAY);
                findActor("RingButton"+i).setTouchable(Touchable.disabled);

                i = 3;
                actor = findActor("Ring" + i);
                actor.addAction(Actions.rotateTo(actor.getRotation() + 0 - (actor.getRotation()%360), 0.3f));
                rotation[i] = actor.getRotation() + 0 - (actor.getRotation()%360);
                findActor("RingButton"+i).setColor(Color.GRAY);
                findActor("RingButton"+i).setTouchable(Touchable.disabled);

                // This can already win if Ring2 happens to be aligned.
                check();
                hintManager.finish();
            }
        });

    }

    MyDialog dialog;

    public void check(){
        boolean flag = true;
        for(float f : rotation){
            // Every stored angle is a whole multiple of 30, so the float remainder is exact.
            if(f%360 != 0){
                flag = false;
            }
        }
        if(flag){
            // Locks all ring buttons so no further turns happen after the win.
            for(int i = 1; i<4; i++){
                findActor("RingButton"+i).setTouchable(Touchable.disabled);
            }
            win();
        }
    }

    boolean win = false;

    public void win(){
        // The flag makes the win sequence run only once.
        if(!win){
            win = true;
            // Touch stays blocked during the 1.2 s delay and is restored just before defaultWin.
            allGameObject.setTouchable(Touchable.disabled);

            findActor("Dialog").addAction(Actions.sequence(Actions.delay(1.2f),  Actions.run(new Runnable() {
                @Override
                public void run() {
                    findActor("RingTrigger").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
                    dialog.closeDialog();
                    allGameObject.setTouchable(Touchable.enabled);
                    defaultWin(2, 0.6f);
                }
            })));
        }
    }

    float i = 0;

    @Override
    public void show() {
        super.show();
    }

}
