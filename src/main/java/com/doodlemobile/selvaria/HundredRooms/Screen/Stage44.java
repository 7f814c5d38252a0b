/*
 * Builds a puzzle screen from stage44.tmx and the shared UI map, in which flings on the TouchArea
 * actor are sorted into four directions. The gesture listener keeps the direction it expects next
 * and a hit counter from one fling to the next, and four matching flings win the stage. Every
 * accepted fling plays Sound2 and then sets the next expected direction. Four arrow actors, SG1 to
 * SG4, slide in a loop that never stops and shows the winning order Down, Right, Up, Left. The
 * level-2 hint makes those arrows visible, and win() hides them and the touch area before calling
 * defaultWin(2).
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage44 extends BaseStage{
    protected BaseStage next;
    public Stage44() {
        mapFile = "stage44.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        // Four flings in a row, each turning a quarter counter-clockwise from the last, win the stage
        setActorListener("TouchArea", new ActorGestureListener() {
            Vector2 v = new Vector2();
            Direct next = null;
            int hits = 0;
            // Turns the fling velocity into a direction using its angle in degrees from
            // Vector2.angle(), measured counter-clockwise from the positive x axis. Each direction
            // accepts a 60-degree window, and the 30-degree gaps between windows return null, so
            // diagonal flings are ignored. Example: velocity (0, 500) gives 90, which is Up; (300,
            // 300) gives 45, which is null.
            Direct getDirect(float vx, float vy) {
                v.set(vx, vy);
                float angle = v.angle();
                Direct cu;
                if (angle > 330 || angle < 30) {
                    cu = Direct.Right;
                }
                else if(angle > 60 && angle < 120) {
                    cu = Direct.Up;
                }
                else if(angle > 150 && angle < 210) {
                    cu = Direct.Left;
                }
                else if(angle > 240 && angle < 300) {
                    cu = Direct.Down;
                }
                else
                    return null;
                return cu;
            }
            // Stores the direction the next fling must have, a quarter turn counter-clockwise from
            // d, so the accepted cycle is Down, Right, Up, Left and back to Down.
            void calcNext(Direct d) {
                switch (d){
                    case Left:
                        next = Direct.Down;
                        break;
                    case Right:
                        next = Direct.Up;
                        break;
                    case Up:
                        next = Direct.Left;
                        break;
                    case Down:
                        next = Direct.Right;
                        break;
                }
            }
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);
                Direct current = getDirect(velocityX, velocityY);
                if (current == null)
                    return;
                // The first accepted fling always starts a run. After that, a fling that matches
                // the expected direction extends the run, and any other direction resets the count
                // to 1, so that fling becomes the first step of a new run instead of being thrown
                // away.
                if (hits == 0) {
                    hits ++;
                }
                else {
                    if (next == current)
                        hits ++;
                    else
                        hits = 1;
                }
                if (hits >= 4)
                    win();
                SoundActor sda = (SoundActor)findActor("Sound2");
                if(sda != null) sda.play();
                // The expected direction is set only after hits has been updated, so the
                // comparison above always uses the direction worked out from the previous accepted
                // fling.
                calcNext(current);
            }
        });

        // Each run step starts one arrow's fade-in, slide and fade-out, then moves the arrow back
        // by the same offset so the next cycle starts from its map position. SG1's steps take 0.5
        // + 0.4 + 0.6 = 1.5 s, which the first delay of 1.511 s just covers. The other arrows take
        // 1.1 s each and are followed by 1.711 s delays.
        findActor("SG1").addAction(forever(sequence(
                run(new Runnable() {
                    @Override
                    public void run() {
                    findActor("SG1").addAction(sequence(fadeIn(0.5f), moveBy(0, -303, 0.4f, Interpolation.fade), fadeOut(0.6f), moveBy(0, 303)));
                    }
                }), delay(1.5109999f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("SG2").addAction(sequence(fadeIn(0.5f), moveBy(389, 0, 0.4f, Interpolation.fade), fadeOut(0.2f), moveBy(-389, 0)));
                    }
                }), delay(1.6505f + 0.0605f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("SG3").addAction(sequence(fadeIn(0.5f), moveBy(0, 303, 0.4f, Interpolation.fade), fadeOut(0.2f), moveBy(0, -303)));
                    }
                }), delay(1.6505f + 0.0605f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        findActor("SG4").addAction(sequence(fadeIn(0.5f), moveBy(-389, 0, 0.4f, Interpolation.fade), fadeOut(0.2f), moveBy(389, 0)));
                    }
                }), delay(1.6505f + 0.0605f))));

        hintManager.setHint(2, "Other", new Runnable() {
            @Override
            public void run() {
                // The arrow loop has been running since construction, so making the actors visible
                // is enough to show the animation.
                findActor("SG1").setVisible(true);
                findActor("SG2").setVisible(true);
                findActor("SG3").setVisible(true);
                findActor("SG4").setVisible(true);
                hintManager.finish();
            }
        });
    }

    public void win() {
        // An alpha of 0 on its own would be undone by the next fadeIn of the running loop, so the
        // scale is also set to 0 to keep the arrows from being drawn.
        findActor("SG1").setColor(1, 1, 1, 0);
        findActor("SG2").setColor(1, 1, 1, 0);
        findActor("SG3").setColor(1, 1, 1, 0);
        findActor("SG4").setColor(1, 1, 1, 0);
        findActor("SG1").setScale(0);
        findActor("SG2").setScale(0);
        findActor("SG3").setScale(0);
        findActor("SG4").setScale(0);
        findActor("TouchArea").setVisible(false);
        defaultWin(2);
    }

    @Override
    public void show() {
        super.show();
    }

    enum Direct {
        Left,
        Right,
        Up,
        Down,
    }
}
