/*
 * Runs a room where a ball item, gained by using Item on the statue, is put in the box to start a
 * maze in a dialog. Panning on the maze moves the ball, which is blocked by non-transparent pixels
 * of a maze pixmap. When the ball's centre reaches the aim rectangle the dialog closes, the box
 * fades and the default win runs. Dragging the statue carries the ball sprite along until the ball
 * is taken, and hint slot 2 plays a gesture hint and shows MazeHint once.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.HintData;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.DragListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.DragHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage43 extends BaseStage {
    protected BaseStage next;
    public Timer.Task inputTask;
    /**
     * hintFlag lets the gesture hint run once, game turns true once the ball is placed and gates
     * the dialog, and haveBall keeps the ball sprite moving with the statue until it is taken.
     */
    boolean hintFlag = false;
    boolean game = false;
    Vector2 position = new Vector2();
    boolean haveBall = true;
    /**
     * Collision image for the maze, sampled in moveBall and freed in dispose.
     */
    Pixmap maze;
    Actor ball;
    Rectangle aim;
    MyDialog dialog;

    public Stage43() {
        mapFile = "stage43.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);

        StageFunction.initWin(this);

        maze = new Pixmap(Gdx.files.internal("pixmap/maze1.png"));
        ball = findActor("Ball");
        aim = new Rectangle(findActor("Aim").getX(), findActor("Aim").getY(), findActor("Aim")
                .getWidth(), findActor("Aim").getHeight());

        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

        setActorListener("Box", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Using the ball on the box consumes it and unlocks the maze; from then on any tap
                // on the box reopens the dialog.
                if (currentSelected == findActor("ItemBall")) {
                    delItem();
                    game = true;
                    SoundActor sda = (SoundActor) findActor("Sound3");
                    if (sda != null)
                        sda.play();
                }
                if (game)
                    dialog.openDialog();

            }
        });

        setActorListener("Maze", new ActorGestureListener() {

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // X and Y are moved separately so that a wall blocking one axis still lets the
                // ball slide along the other.
                moveBall(deltaX, 0);
                moveBall(0, deltaY);
            }

        });

        setActorListener("Statue", new DragListener() {
            // Statue moves only horizontally between its starting X and 200 units to the right;
            // startX holds the last stage X, so each drag event applies only the movement since
            // the previous one.
            float startX;

            float start = findActor("Statue").getX();
            float end = findActor("Statue").getX() + 200f;
            float Y = findActor("Statue").getY();

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                super.dragStart(event, x, y, pointer);
                startX = event.getStageX();
                SoundActor sda = (SoundActor) findActor("Sound2");
                if (sda != null)
                    sda.play();
            }

            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                float next_x = MathUtils.clamp(findActor("Statue").getX() + event.getStageX() - startX, start, end);
                startX = event.getStageX();
                float delta_next = next_x - findActor("Statue").getX();

                // Tests the position before this event's move, so the hint is used on the next
                // event after the statue reaches the right end.
                if (findActor("Statue").getX() >= end) {
                    useAll(DragHint.class);
                }
                // Shifting by the clamped amount keeps the ball sprite at the same offset from the
                // statue.
                if (haveBall)
                    findActor("ItemBall").setPosition(findActor("ItemBall").getX() + delta_next,
                            findActor("ItemBall").getY());
                event.getListenerActor().setPosition(next_x, Y);
            }

            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
                SoundActor sda = (SoundActor) findActor("Sound2");
                if (sda != null)
                    sda.stop();
            }
        });
        setActorListener("Statue", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Using Item on the statue trades it for the ball; clearing haveBall stops later
                // statue drags from moving the ball sprite.
                if (currentSelected == findActor("Item")) {
                    delItem();
                    addItem(findActor("ItemBall"));
                    {
                        SoundActor s = (SoundActor) findActor("Sound6");
                        if (s != null)
                            s.play();
                    }
                    haveBall = false;
                }
            }

        });

        setActorListener("Item", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                addItem(event.getListenerActor());
                {
                    SoundActor s = (SoundActor) findActor("Sound6");
                    if (s != null)
                        s.play();
                }
            }
        });

        hintManager.setHint(2, "Other", new Runnable() {

            @Override
            public void run() {
                // hintFlag makes this run only once, and the screen callback sets it again and
                // shows MazeHint.
                if (!hintFlag) {
                    hintFlag = true;
                    HintData.GestureRun run = (HintData.GestureRun) HintData.factory(Stage43.this,
                            "GESTURE", "1");
                    run.newScreenRun(new HintData.GestureRun.Run() {

                        @Override
                        public void run(BaseStage screen) {
                            ((Stage43) screen).hintFlag = true;
                            screen.findActor("MazeHint").setVisible(true);
                        }
                    });
                    run.run();
                    hintManager.finish();

                }
            }

        });

    }

    public void win() {
        dialog.closeDialog();
        findActor("Box").setTouchable(Touchable.disabled);
        findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(0.1f));
        defaultWin();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Splits a pan delta into sub-steps of at most about 2 units so the ball can't jump over thin
     * walls: for deltaX 9 and deltaY 0, a is 4, step is 5 and each sub-step moves 1.8. Deltas of 2
     * or less in both axes move in one step. The first blocked sub-step, or reaching the aim, ends
     * the whole move.
     */
    public void moveBall(float deltaX, float deltaY) {
        float dx, dy;
        int step = 1;
        if (Math.abs(deltaX) > 2 || Math.abs(deltaY) > 2) {

            int a = (int) Math.abs(deltaX / 2);
            int b = (int) Math.abs(deltaY / 2);
            if (a > b) {
                step = a;
            } else {
                step = b;
            }
            step = step + 1;
        }
        dx = deltaX / step;
        dy = deltaY / step;

        while (step != 0) {
            step--;
            int x, y, width, height;
            width = (int) ball.getWidth();
            height = (int) ball.getHeight();
            Vector2 position = getBallPosition();

            x = (int) (position.x + dx);
            y = (int) (position.y + dy);
            // Samples a 3 by 3 grid at 2/6, 3/6 and 4/6 of the ball's size. Pixmap rows run from
            // the top, so y1 is flipped against the maze height. The low byte of an RGBA8888 pixel
            // is alpha, and any value of 1 or more exceeds 0.6, so any non-transparent pixel
            // counts as a wall.
            for (int i = 2; i < 5; i++)
                for (int j = 2; j < 5; j++) {
                    int x1 = x + (width / 6 * i);
                    int y1 = y + (height / 6 * j);
                    if ((maze.getPixel(x1, maze.getHeight() - y1) & 0x000000ff) > 0.6f
                            || x1 < 0
                            || y1 < 0
                            || x1 > maze.getWidth()
                            || y1 > maze.getHeight()) {
                        return;
                    }
                }
            // Tests the ball's centre before this sub-step's move. win disables Box, so the
            // touchable check lets win run only once.
            if (aim.contains(ball.getX() + ball.getOriginX(), ball.getY() + ball.getOriginY())) {
                if (findActor("Box").getTouchable() == Touchable.enabled)
                    win();
                return;
            }

            ball.setPosition(ball.getX() + dx, ball.getY() + dy);
        }
    }

    public Vector2 getBallPosition() {
        // Ball position relative to the Maze actor, the space the pixmap is sampled in. The shared
        // field is returned, so each call overwrites the previous result.
        position.set(ball.getX() - findActor("Maze").getX(), ball.getY() - findActor("Maze").getY());
        return position;
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);

    }

    @Override
    public void dispose() {
        // Pixmap holds native memory that only dispose frees.
        maze.dispose();
        super.dispose();
    }
}
