/*
 * Runs a color-mixing room. The player picks up an item, taps one of four colored containers to
 * choose a color, then taps the main vessel to pour it; this animates a tinted water ball and
 * records the color through putColor. The vessel holds at most two colors, and a third pour
 * empties it. Each frame gameAct adds up shaking time, and once that passes 0.6 seconds check
 * looks for yellow plus cyan, turns the water green and schedules win. The field current carries
 * the chosen color from a container click to the next pour.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage51 extends BaseStage {

    protected BaseStage next;
    /**
     * Holds the color of the last container clicked, or null after a pour. It is always one of the
     * Color constants itself, which the identity test in check relies on.
     */
    Color current;
    /**
     * Threshold for the sum of the absolute accelerometer axes. Gravity alone gives about 9.8, and
     * at most about 17 summed over three axes, so the device must be shaken to exceed it.
     */
    private final float minSpeed = 30;
    /**
     * Colors poured so far, at most two; putColor empties it when a third pour arrives.
     */
    Array<Color> containerColor = new Array<Color>();
    /**
     * Seconds of shaking counted toward the next check; reset to 0 after every check.
     */
    private float time = 0;
    /**
     * Set once yellow and cyan are found, so gameAct stops calling check and win is scheduled only
     * once.
     */
    private boolean handled = false;
    boolean win = false;
    MyDialog paperDialog;
    MyDialog containers;

    public Stage51() {
        mapFile = "stage51.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);
        paperDialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad1"));
        containers = new MyDialog(this, findActor("Dialog2"), findActor("DialogPad2"));
        StageFunction.initCamera(this);
        setActorListener("PaperTrigger", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                paperDialog.openDialog();
            }
        });
        setActorListener("Containers", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                containers.openDialog();
            }
        });
        setActorListener("Item", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                addItem(event.getListenerActor());
                SoundActor actor = (SoundActor) findActor("Sound6");
                if (actor != null) {
                    actor.play();
                }
            }
        });
        String color;
        color = "Red";
        // Each container click only counts while an item is held; it stores that container's color
        // constant and releases the item. Pink, Yellow and Cyan below follow the same pattern.
        setActorListener(color + "Container", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentSelected != null) {
                    current = Color.RED;
                    releaseItem();
                }
            }
        });
        color = "Pink";
        setActorListener(color + "Container", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentSelected != null) {
                    current = Color.PINK;
                    releaseItem();
                }
            }
        });
        color = "Yellow";
        setActorListener(color + "Container", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentSelected != null) {
                    current = Color.YELLOW;
                    releaseItem();
                }
            }
        });
        color = "Cyan";
        setActorListener(color + "Container", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentSelected != null) {
                    current = Color.CYAN;
                    releaseItem();
                }
            }
        });
        // The ball's start point is read once here, so every pour moves it back to the same spot
        // before dropping it.
        final float ballX = findActor("WaterBall").getX(), ballY = findActor("WaterBall").getY();
        setActorListener("Main", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A pour needs both a held item and a chosen container color.
                if (currentSelected != null && current != null) {
                    // The ball takes the poured color at 0.7 alpha, becomes visible, then drops 60
                    // units while fading out over 0.3 s, playing Sound2 at the start of the fall.
                    findActor("WaterBall").addAction(Actions.sequence(Actions.delay(0.2f),
                            Actions.color(new Color(current.r, current.g, current.b, 0.7f)),
                            Actions.show(),
                            Actions.moveTo(ballX, ballY),
                            Actions.parallel(Actions.moveBy(0, -60, 0.3f),
                                    Animation.ObjectAnimation.fadeHide(0.3f),
                                    Actions.run(new Runnable() {

                                        @Override
                                        public void run() {
                                            SoundActor sda = (SoundActor) findActor("Sound2");
                                            if (sda != null) {
                                                sda.play();
                                            }
                                        }
                                    })
                            )));
                    findActor("ItemAnimation").addAction(Actions.sequence(Animation.ObjectAnimation.fadeShow(0.2f),
                            Actions.run(new Runnable() {

                                @Override
                                public void run() {
                                    // Runs after the 0.2 s fade-in and reads current at that
                                    // moment, so current must still hold the chosen color then.
                                    putColor(current);
                                }
                            }),
                            Animation.ObjectAnimation.fadeHide(0.2f)));
                    releaseItem();
                }
            }
        });
    }

    public void win() {
        paperDialog.closeDialog();
        containers.closeDialog();
        defaultWin(2, 0.6f);
    }

    /**
     * Example: pouring Yellow then Cyan stores [YELLOW, CYAN] and tints the water cyan. A third
     * pour of Red finds size 2, clears the list, resets the water to white, and does not store
     * Red.
     */
    public void putColor(com.badlogic.gdx.graphics.Color color) {
        if (containerColor.size == 2) {
            containerColor.clear();
            findActor("Water").setColor(1, 1, 1, 0.7f);
        } else {
            containerColor.add(color);
            findActor("Water").setColor(color.r, color.g, color.b, 0.7f);
        }
        // Clearing current forces a new container click before the next pour counts.
        current = null;
    }

    public void check() {
        // Passing true makes contains compare by identity, which matches because putColor stores
        // the same Color constants the container listeners assign.
        if (containerColor.contains(com.badlogic.gdx.graphics.Color.YELLOW, true)
                && containerColor.contains(com.badlogic.gdx.graphics.Color.CYAN, true)) {
            handled = true;
            findActor("Water").setColor(0, 1, 0, 0.7f);
            allGameObject.addAction(Actions.sequence(Actions.delay(0.3f),
                    Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            win = true;
                            if (win) {
                                win();
                            }
                        }
                    })));
        }
        // Time resets whether or not the mix matched, so a failed check needs another 0.6 s of
        // shaking.
        time = 0;
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        // Shaking time: passes by itself on desktop, otherwise only while the device is shaken hard enough
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // On desktop time advances at a third of real speed, so a check comes about every 1.8
            // s.
            time += delta / 3.f;
        } else {

            Gdx.app.debug("a", String.valueOf(Math.abs(Gdx.input.getAccelerometerX()) + Math.abs(Gdx.input.getAccelerometerY())
                    + Math.abs(Gdx.input.getAccelerometerZ())));
            // Without an accelerometer time always advances; otherwise it only counts frames where
            // the summed axes exceed minSpeed.
            if (!Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)
                    || Math.abs(Gdx.input.getAccelerometerX()) + Math.abs(Gdx.input.getAccelerometerY())
                    + Math.abs(Gdx.input.getAccelerometerZ()) > minSpeed) {
                time += delta;
            }
        }
        if (time > 0.6f && !handled) {
            check();
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
