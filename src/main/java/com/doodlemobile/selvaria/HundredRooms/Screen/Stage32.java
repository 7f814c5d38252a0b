/*
 * Runs a lamp-and-oil level. Tapping Item stores it in the inventory. Tapping Pot tips it, fades
 * in the Oil, sets oil and makes Frame touchable. Using Item on either lamp plays that side's
 * flame animation, shows Fire and sets fire. The two fields oil and fire are the shared state. The
 * pot and lamp steps may come in either order, but the Frame tap wins only once both flags are set
 * and Item is selected.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage32 extends BaseStage {


    /**
     * fire is set by whichever lamp is lit first and guards both lamp handlers against a second
     * lighting. oil is set only from inside the pot animation, not when the tap happens.
     */
    boolean fire = false;
    boolean oil = false;

    public Stage32(){
        mapFile = "stage32.tmx";

        uiFile = "stage_ui.tmx";

        load(mapFile, uiFile);

        StageFunction.initUI(this);

        StageFunction.initWin(this);


        setActorListener("Item", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The rotation is reset to upright before the actor is stored in the inventory.
                event.getListenerActor().setRotation(0);
                addItem(event.getListenerActor());

                SoundActor actor = (SoundActor) findActor ("Sound6");
                if (actor != null){
                    actor.play();
                }

            }
        });

        setActorListener("Pot", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // oil becomes true only after the 0.6 s tilt ends. A second tap during the tilt
                // therefore passes this test again, and the inner check on oil keeps the sound and
                // flag to a single time.
                if (!oil) {
                    // tip the pot, then spill the oil and make the frame clickable
                    event.getListenerActor().addAction(Actions.sequence(
                            Actions.rotateTo(100,0.6f, new Interpolation() {
                                // The curve a*a eases in. Halfway through (a = 0.5) it returns
                                // 0.25, so the pot is at 25 of its 100 degrees.
                                @Override
                                public float apply(float a) {
                                    return a * a;
                                }
                            }),

                            Actions.addAction(
                            Actions.sequence(Actions.sequence(Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The steps after this run on the Oil actor: alpha is set to
                                    // 0, the actor is shown, and it fades to 0.7 over 0.8 s. Only
                                    // after that fade does Frame become touchable, so Frame cannot
                                    // be tapped until the oil is fully drawn.
                                    if (!oil) {
                                        SoundActor sda = (SoundActor) findActor ("Sound2");
                                        if (sda != null){
                                            sda.play();
                                        }
                                        oil = true;

                                    }
                                }
                            }), Actions.alpha(0f), Actions.show(), Actions.alpha(0.7f, 0.8f)),
                            Actions.addAction(Actions.touchable(Touchable.enabled), findActor("Frame"))),findActor("Oil"))));

                    // This runs at tap time, before the animation. Once shown, the Oil actor takes
                    // no clicks.
                    findActor("Oil").setTouchable(Touchable.disabled);

                }
            }
        });


        setActorListener("Lamp1_top", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The handler is the same as the one on Lamp2_top. Because of the fire test, only
                // the first lamp lit plays its animation and sound.
                if (currentSelected == findActor("Item") && !fire){

                    findActor("LeftAnimation").addAction(Actions.sequence(
                            Animation.ObjectAnimation.fadeShow(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    SoundActor sda = (SoundActor) findActor ("Sound3");
                                    if (sda != null){
                                        sda.play();
                                    }
                                }
                            }),
                            Actions.delay(0.5f),
                            Animation.ObjectAnimation.fadeHide(0.2f)

                    ));


                    releaseItem();
                    // Fire is shown at once, while the flame overlay is still fading in and out.
                    findActor("Fire").setVisible(true);
                    fire = true;

                }

            }
        });

        setActorListener("Lamp2_top", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (currentSelected == findActor("Item") && !fire){

                    findActor("RightAnimation").addAction(Actions.sequence(
                            Animation.ObjectAnimation.fadeShow(0.3f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    SoundActor sda = (SoundActor) findActor ("Sound3");
                                    if (sda != null){
                                        sda.play();
                                    }
                                }
                            }),
                            Actions.delay(0.5f),
                            Animation.ObjectAnimation.fadeHide(0.2f)));

                    releaseItem();

                    findActor("Fire").setVisible(true);
                    fire = true;

                }

            }
        });

        setActorListener("Frame", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // All three conditions are required. A Frame tap with Item selected before the oil
                // and fire steps does nothing.
                if (oil && fire && currentSelected == findActor("Item")) {
                    win();

                    releaseItem();
                    SoundActor sda = (SoundActor) findActor ("Sound3");
                    if (sda != null){
                        sda.play();
                    }

                }

            }
        });

    }


    public void win(){
        // PictureGroup fades out over 0.2 s alongside the default win sequence.
        findActor("PictureGroup").addAction(Actions.sequence(
                Animation.ObjectAnimation.fadeHide(0.2f)
        ));



        defaultWin();

    }

    @Override
    public void show() {
        super.show();
    }
}
