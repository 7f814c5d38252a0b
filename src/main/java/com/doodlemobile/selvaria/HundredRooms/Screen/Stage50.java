/*
 * Runs a rotary-phone puzzle: clicking Phone opens a dialog and clears the dialled number. Turning
 * PhonePan and letting go turns the release angle into one digit, which is stored in num and shown
 * on PhoneLabel. After eight digits, check compares them with answer and calls win on a match.
 * num_now is the shared cursor: putRotation advances it, the Phone click resets it, and check
 * reads it.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage50 extends BaseStage {
    protected BaseStage next;

    /**
     * Digits dialled so far, in order; only the first num_now entries are meaningful.
     */
    int num[] = new int[8];
    int answer[] = new int[]{6, 5, 3, 2, 1, 9, 9, 0};
    /**
     * Angle bands in degrees, with rotation_max[i] above rotation_min[i]. Each band's lower edge
     * is the next band's upper edge, so the bands tile -293 to -56 with no gap or overlap.
     */
    int rotation_max[] = new int[]{-56, -81, -102, -128, -152, -175, -199, -223, -250, -272};
    int rotation_min[] = new int[]{-81, -102, -128, -152, -175, -199, -223, -250, -272, -293};
    /**
     * Count of digits dialled; it stops at 8 until the Phone click resets it to 0.
     */
    int num_now = 0;
    Label label;

    MyDialog dialog;

    public Stage50() {
        mapFile = "stage50.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);

        label = (Label) findActor("PhoneLabel");

        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

        setActorListener("Phone", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Reopening the phone clears both the label and the cursor, so each call starts a
                // fresh eight-digit number.
                dialog.openDialog();
                label.setText("");
                num_now = 0;
            }
        });
        setActorListener("PhonePan", new ActorGestureListener() {
            // Pivot of the dial in stage coordinates, taken once when the listener is built; touch
            // angles are measured around it.
            Vector2 origin = new Vector2(findActor("PhonePan").getX() + findActor("PhonePan").getOriginX(), findActor("PhonePan").getY() + findActor("PhonePan").getOriginY());
            Vector2 tmp = new Vector2();
            float startRotation;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);

                tmp.set(event.getStageX(), event.getStageY());
                tmp.sub(origin);
                startRotation = tmp.angle();
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                tmp.set(event.getStageX(), event.getStageY());
                tmp.sub(origin);
                float now = tmp.angle();
                float delta = now - startRotation;

                // tmp.angle() gives 0..360, so crossing the 0/360 line yields a jump near ±360;
                // any step of 270 or more is skipped so the dial does not spin a full turn.
                if (Math.abs(delta) < 270)
                    event.getListenerActor().rotateBy(delta);
                startRotation = now;

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                float rotation = event.getListenerActor().getRotation();

                putRotation(rotation);

                // The dial springs back to 0 over 0.2 s after its release angle has been read.
                event.getListenerActor().addAction(Actions.sequence(Actions.rotateTo(0, 0.2f)));
            }
        });

        // The hint flashes Fragment1, Fragment2 and Fragment4 red in turn, starting at 0, 0.8 and
        // 1.6 s, and ends the hint after the last flash.
        hintManager.setHint(1, "Other", new Runnable() {
            @Override
            public void run() {
                findActor("Fragment1").addAction(Actions.sequence(
                        Actions.color(Color.RED, 0.3f),
                        Actions.color(Color.WHITE, 0.3f)));
                findActor("Fragment2").addAction(Actions.sequence(
                        Actions.delay(0.8f),
                        Actions.color(Color.RED, 0.3f),
                        Actions.color(Color.WHITE, 0.3f)));
                findActor("Fragment4").addAction(Actions.sequence(
                        Actions.delay(1.6f),
                        Actions.color(Color.RED, 0.3f),
                        Actions.color(Color.WHITE, 0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                hintManager.finish();
                            }
                        })));
            }
        });

    }

    /**
     * The dialog closes after a 0.2 s delay on allGameObject, while the Trigger fade and
     * defaultWin(2, 1) start at once.
     */
    public void win() {
        allGameObject.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dialog.closeDialog();
                    }
                })));
        findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.6f));
        defaultWin(2, 1);
    }

    public void check() {
        // Nothing is checked before eight digits; a wrong full number leaves num_now at 8, so no
        // more digits register until Phone is clicked again.
        if (num_now >= 8) {
            for (int i = 0; i < 8; i++) {
                if (answer[i] != num[i])
                    return;
            }
            win();
        }
    }

    public void putRotation(float rotation) {
        SoundActor sda = (SoundActor) findActor("Sound2");
        if (sda != null) sda.play();
        // map the dial's release angle to the digit it was turned from
        for (int i = 0; i < 10; i++) {
            if (rotation >= rotation_min[i] && rotation < rotation_max[i]) {
                // Band i stands for digit i+1, with 10 wrapping to 0. For example, a release at
                // -90 falls in band 1 (-102 to -81) and gives digit 2, while -280 falls in band 9
                // and gives 0.
                int n = (i + 1) % 10;

                // Because the bands do not overlap, at most one digit is added per release, and
                // nothing is added outside -293 to -56.
                if (num_now < 8) {
                    num[num_now] = n;
                    num_now++;
                    check();
                }
            }
        }
        // The label is rebuilt from every stored digit, so it shows the whole number even when
        // this release added nothing.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < num_now; i++) {
            builder.append(num[i]);
        }
        label.setText(builder.toString());
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
    }

    @Override
    public void show() {
        super.show();
    }
}
