/*
 * Runs a brick-breaker mini game on the Krakout helper. The constructor loads the Krakout.tmx
 * layout and builds a Krakout.KrakoutConfig whose updaters copy Box2D body positions onto the ball
 * and baffle actors. It registers every stage object whose id contains "Brick" and sends touch and
 * drag on GameGroup to the baffle. Each frame, gameAct steps the Krakout model and then runs the
 * runnables list, which samples recent ball positions and moves five fading ball copies along them
 * as a trail. A cleared board restarts play and re-adds the bricks through updateBricks, while a
 * loss ends through timeUp or restarts after one second.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ImageFactory;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.Krakout;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class KrakoutGame  extends BaseLittleGame {
    Krakout krakout;

    /**
     * Per-frame tasks that gameAct runs in order; the position sampler is added first, so it
     * refreshes the queue before the trail movers read it.
     */
    Array<Runnable> runnables = new Array<Runnable>();

    /**
     * Played by each brick's destroy callback.
     */
    Sound destory = (Sound) Escape.getResourceManager().getById(
            getClass().getName(), "shikuai");

    Image ball;
    /**
     * Five trail copies of the ball, filled in near the end of the constructor.
     */
    Image[] ball2;

    public KrakoutGame() {
        super();
        GameName = "Krakout";
        mapFile = GameName;
        StageFunction.initUI(this);
        readMap(allGameObject, "Krakout.tmx", false);
        final Group gameGroup = ((Group) findActor("Game"));
        // The Krakout actor and then GameGroup are moved into the "Game" group, so GameGroup is
        // added last.
        gameGroup.addActor(findActor("Krakout"));
        Group group = ((Group) findActor("GameGroup"));
        gameGroup.addActor(group);

        final Krakout.KrakoutConfig config = new Krakout.KrakoutConfig();
        // The play area size in pixels is GameGroup's size, and GameGroup is also the actor that
        // takes touch input.
        config.region = new Vector2(group.getWidth(), group.getHeight());

        config.wall = new Krakout.WallInfo();
        config.wall.life = 0;

        config.ball = new Krakout.BallInfo();
        config.ball.ball = findActor("Ball");
        // The ball speed comes from a game property with no default, so parseFloat throws if the
        // key is missing.
        config.ball.ballSpeed =Float
                .parseFloat(Escape.gameProperties.getProperty("弹球速度"));
        config.ball.size = findActor("Ball").getWidth();
        config.ball.update = new Krakout.BodyUpdater() {
            @Override
            public void run(Body body) {
                // physics positions are in metres, 0.01 metres per pixel
                config.ball.ball.setPosition(body.getPosition().x
                        / 0.01f
                        - config.ball.ball.getOriginX(), body.getPosition().y
                        / 0.01f + config.ball.ball.getHeight());
            }
        };

        config.baffle = new Krakout.BaffleInfo();
        config.baffle.baffle = findActor("Baffle");
        config.baffle.len = findActor("Baffle").getWidth();
        config.baffle.baffleSpeed = 6;
        config.baffle.update = new Krakout.BodyUpdater() {
            @Override
            public void run(Body body) {
                // Uses the same metres-to-pixels scale as the ball, so a body at x 1.5 maps to 150
                // pixels before the origin shift; y is also shifted up by the origin plus 23
                // pixels.
                config.baffle.baffle.setPosition(config.baffle.body
                        .getPosition().x / 0.01f
                        - config.baffle.baffle.getOriginX(), config.baffle.body
                        .getPosition().y
                        / 0.01f
                        + config.baffle.baffle.getOriginY() + 23);
            }
        };
        krakout = new Krakout(this, config) {
            // Stops gameWin from acting again until the bricks have been rebuilt.
            boolean win = false;
            @Override
            public void gameOver() {
                super.gameOver();
                KrakoutGame.this.gameOver();
            }

            public void gameWin() {
                if (win) return;
                win = true;
                super.gameWin();
                // The restart runs as an action when allGameObject next acts; 0.1 seconds later
                // the bricks are re-added and the guard is cleared.
                KrakoutGame.this.allGameObject.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        krakout.start();
                        KrakoutGame.this.allGameObject.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                updateBricks();
                                win = false;
                            }
                        })));
                    }
                }));
            }
        };
        krakout.start();
        for (GameObject o : stage.objects.values()) {
            // Any id containing "Brick" matches, such as "Brick3"; objects with a null id are
            // skipped.
            if (o.id != null && o.id.contains("Brick")) {
                Krakout.BrickInfo brickInfo = new Krakout.BrickInfo(1);
                final Krakout.BrickInfo info = brickInfo;
                brickInfo.brick = o.obj;
                brickInfo.update = new Krakout.BodyUpdater() {
                    @Override
                    public void run(Body body) {
                    }
                };
                brickInfo.destroy = new Runnable() {
                    @Override
                    public void run() {
                        info.brick.setVisible(false);

                        // The floating score shows Krakout.dscore minus one.
                        playAdd(Krakout.dscore - 1, info.brick);
                        destory.play();

                    }
                };
                // The first vector is the position: x is moved right by the origin and y down by
                // it. The second is the size. A brick at (100, 200) with origin (20, 10) and size
                // 40x20 gives (120, 190) and (40, 20).
                Vector2 parameter[] = {
                        new Vector2(o.obj.getX() + o.obj.getOriginX(), o.obj.getY() - o.obj.getOriginY()),
                        new Vector2(o.obj.getWidth(), o.obj.getHeight()) };
                krakout.addBrick(brickInfo, parameter[0], parameter[1]);
            }
        }

        setActorListener("GameGroup", new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                // Subtracting GameGroup's x turns the stage touch into a GameGroup coordinate;
                // stage x 300 with the group at 50 gives 250.
                krakout.click(event.getStageX()
                        - findActor("GameGroup").getX());
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                super.drag(event, x, y, pointer);
                // Dragging keeps steering the baffle the same way as the first touch.
                krakout.click(event.getStageX()
                        - findActor("GameGroup").getX());
            }
        });

        loadSetting();



        ball = ((Image) findActor("Ball"));
        ball2 = new Image[5] ;
        // Each copy shares the ball's drawable.
        ball2[0] = new Image(ball.getDrawable());
        ball2[1] = new Image(ball.getDrawable());
        ball2[2] = new Image(ball.getDrawable());
        ball2[3] = new Image(ball.getDrawable());
        ball2[4] = new Image(ball.getDrawable());

        // recent ball positions, sampled every 0.01s, followed by the trail images
        final Queue<Vector2> ballpos = new Queue<Vector2>();
        // Holds 5*5+1 = 26 entries, all seeded with the start position, so the trail begins
        // stacked on the ball; index 0 is the oldest and index 25 the newest.
        for(int i = 0; i < 5 * ball2.length + 1; i ++) {
            ballpos.addLast(new Vector2(ball.getX(), ball.getY()));
        }


        runnables.add(new Runnable() {
            float time = 0;
            {
                // Shifts the queue once when the task is created.
                ballpos.removeFirst();
                ballpos.addLast(new Vector2(ball.getX(), ball.getY()));
            }
            @Override
            public void run() {
                time += Gdx.graphics.getDeltaTime();
                // Catches up in 0.01 s steps: a 0.035 s frame records three samples and carries
                // 0.005 s forward.
                while(time > 0.01f) {
                    ballpos.removeFirst();
                    ballpos.addLast(new Vector2(ball.getX(), ball.getY()));
                    time -= 0.01f;
                }
            }
        });


        for(int i = 0; i < ball2.length; i ++ ) {

            final Image image = ball2[i];
            final int ind = i;
            image.setBounds(ball.getX(), ball.getY(), ball.getWidth(), ball.getHeight());
            // Scale rises from 0.76 for i = 0 to 1.0 for i = 4.
            image.setScale(0.7f +  0.3f * ((float) (i + 1) / ball2.length));
            image.setScaling(ImageFactory.getScaling(ball));
            // Alpha rises from 0.2 to 1.0, so older copies are fainter.
            image.setColor(new Color(1f, 1f, 1f, (float) (i + 1)/ball2.length));
            // The copies are added to the ball's parent after the ball, which is why
            // ball.toFront() below is needed to draw the ball on top.
            ball.getParent().addActor(ball2[i]);

            runnables.add(new Runnable() {
                float time = 0;
                @Override
                public void run() {
                    time += Gdx.graphics.getDeltaTime();
                    while(time > 0.01f) {
                        // Copy ind reads index ind*5. Copy 0 takes the oldest sample, 25 steps
                        // (about 0.25 s) behind the newest, and copy 4 takes index 20, about 0.05
                        // s behind. moveTo has no duration, so the jump happens on the image's
                        // next act.
                        image.addAction(Actions.moveTo(ballpos.get(ind * 5).x, ballpos.get(ind * 5).y));

                        time -= 0.01f;

                    }
                }
            });

        }
        ball.toFront();
        // Acting at zero and updating at zero place the actors from their bodies before the first
        // real frame.
        gameGroup.act(0);
        krakout.update(0);
    }

    @Override
    public void playAdd(int dscore, Actor disappear) {
        scoreAdd.setPosition(scoreAddBak.x, scoreAddBak.y);
        ScoreEvent scoreEvent = new ScoreEvent();
        // The popup's anchor is the disappearing actor's bottom-left corner in stage coordinates
        // plus its origin.
        Vector2 vector2 = disappear.localToStageCoordinates(new Vector2(0,0));
        scoreEvent.x = vector2.x+disappear.getOriginX();
        scoreEvent.y = vector2.y+disappear.getOriginY();
        scoreEvent.dscore = dscore;
        scoreEvent.score = score;
        // The text is placed 15 pixels right of and 30 pixels above that anchor, centred by its
        // own origin.
        scoreAdd.setPosition(scoreEvent.x - scoreAdd.getOriginX() + 15, scoreEvent.y - scoreAdd.getOriginY() + 30);
        scoreAdd.setColor(Color.WHITE);
        scoreAdd.fire(scoreEvent);
    }
    @Override
    public void gameOver() {
        // Deferred to an action. When forever is set the run ends through timeUp; otherwise
        // Krakout restarts after a one-second delay.
        allGameObject.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(forever) {
                    timeUp();
                } else {
                    allGameObject.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            krakout.start();
                        }
                    })));

                }


            }
        }));
    }

    public void updateBricks() {
        // Runs as a stage action. Each brick is made visible again and registered anew with fresh
        // BrickInfo and callbacks, the same way as in the constructor.
        stage.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                for (GameObject o : stage.objects.values()) {
                    if (o.id != null && o.id.contains("Brick")) {
                        Krakout.BrickInfo brickInfo = new Krakout.BrickInfo(1);
                        final Krakout.BrickInfo info = brickInfo;
                        brickInfo.brick = o.obj;
                        brickInfo.brick.setVisible(true);

                        brickInfo.update = new Krakout.BodyUpdater() {
                            @Override
                            public void run(Body body) {
                            }
                        };
                        brickInfo.destroy = new Runnable() {
                            @Override
                            public void run() {
                                info.brick.setVisible(false);

                                playAdd(Krakout.dscore - 1, info.brick);
                                destory.play();

                            }
                        };
                        Vector2 parameter[] = {
                                new Vector2(o.obj.getX() + o.obj.getOriginX(), o.obj.getY() - o.obj.getOriginY()),
                                new Vector2(o.obj.getWidth(), o.obj.getHeight()) };
                        krakout.addBrick(brickInfo, parameter[0], parameter[1]);
                    }
                }

            }
        }));
    }

    private void loadSetting() {
        // Sets the time limit in seconds; the three score thresholds default to 10, 30 and 40 when
        // their properties are absent.
        setTimeLimit(Float
                .parseFloat(Escape.gameProperties.getProperty("弹球时间限制/s")));
        level1 = Integer.parseInt(Escape.gameProperties.getProperty(
                "弹球第1档得分", "10"));
        level2 = Integer.parseInt(Escape.gameProperties.getProperty(
                "弹球第2档得分", "30"));
        level3 = Integer.parseInt(Escape.gameProperties.getProperty(
                "弹球第3档得分", "40"));
    }

    public void reset() {
    }

    @Override
    public void gameAct(float delta) {
        if (gameStart) {
            // Frames with a delta of 0.5 s or more are skipped entirely, so physics and the trail
            // do not advance on them.
            if(delta<0.5f)
            {
                // The baffle's velocity is cleared before each step, so speed from the previous
                // frame does not carry over.
                krakout.baffle.setLinearVelocity(0,0);
                krakout.update(delta);


                for(Runnable r : runnables) {
                    // An exception from one task is printed and does not stop the rest of the
                    // list.
                    try {
                        r.run();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }
        // The score is copied from Krakout on every frame, even before the game starts.
        score = krakout.getScore();
        super.gameAct(delta);
    }





    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The Krakout model is disposed after the base class has released its resources.
        krakout.dispose();
    }


}
