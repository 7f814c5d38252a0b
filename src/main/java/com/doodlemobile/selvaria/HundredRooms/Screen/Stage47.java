/*
 * Rope puzzle from stage47.tmx. Downward flings on TouchArea count as pulls. While the count is
 * below the Stage47Count game property, each pull bounces RopeGroup down and back. From the fifth
 * pull, TouchArea is hidden, the rope slides away and KeyTrigger becomes touchable. Tapping
 * KeyTrigger adds Key to the inventory, and tapping Door with Key selected calls
 * useAll(ClickHint.class) and then win(). The SG actor loops a downward slide to show the gesture.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage47 extends BaseStage{
    protected BaseStage next;
    public Stage47() {
        mapFile = "stage47.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);

        setActorListener("TouchArea", new ActorGestureListener() {
            Vector2 v = new Vector2();
            int count = 0;
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);

                v.set(velocityX, velocityY);
                // Downward fling pulls the rope
                if (v.angle() < 300 && v.angle() > 240) {
                    count++;
                    SoundActor sda = (SoundActor) findActor("Sound2");
                    if(sda != null) sda.play();
                    // Both properties are read and parsed again on every pull. A missing or
                    // non-numeric value makes parseFloat throw. Example: with Stage47Count 5 and
                    // Stage47dh 0, pulls 1 to 4 bounce the rope 40 px down and back over 0.3 s.
                    if (count < Float.parseFloat(Escape.gameProperties.getProperty("Stage47Count"))) {
                        float dheight = Float.parseFloat(Escape.gameProperties.getProperty("Stage47dh"));
                        // TouchArea is untouchable for the whole bounce, so flings cannot stack
                        // moves on the rope, and it is re-enabled at the end.
                        findActor("RopeGroup").addAction(sequence(Actions.addAction(touchable(Touchable.disabled),
                            event.getListenerActor()), moveBy(0, -40 - dheight, 0.15f), moveBy(0, 40 + dheight, 0.15f),
                            Actions.addAction(touchable(Touchable.enabled), event.getListenerActor())));
                    }
                    // The drop threshold is the literal 5. It does not depend on the Stage47Count
                    // property, so the two limits are independent.
                    if (count >= 5) {
                        // TouchArea is hidden at the start of the sequence, so no later fling
                        // reaches it. The rope then slides 320 px down over 0.3 s.
                        findActor("RopeGroup").addAction(sequence(Actions.addAction(visible(false), event.getListenerActor()),
                            moveBy(0, -320, 0.3f)));
                        findActor("KeyTrigger").setTouchable(Touchable.enabled);
                    }
                }
            }
        });

        setActorListener("KeyTrigger", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                addItem(findActor("Key"));
                SoundActor soundActor = (SoundActor) findActor("Sound6");
                if (soundActor != null) soundActor.play();
                // Disabling the trigger after pickup means Key is added only once.
                event.getListenerActor().setTouchable(Touchable.disabled);
            }
        });

        setActorListener("Door", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentSelected == findActor("Key")) {
                    useAll(ClickHint.class);
                    win();
                }
            }
        });

        // Slides SG 260 px down over 0.6 s, waits 0.6 s, then snaps it back, showing the downward
        // swipe again and again.
        findActor("SG").addAction(forever(sequence(moveBy(0, -260, 0.6f, Interpolation.fade), delay(0.6f), moveBy(0, 260))));
    }

    public void win() {
        findActor("TouchArea").setVisible(false);
        defaultWin();
    }

    @Override
    public void show() {
        super.show();
    }
}
