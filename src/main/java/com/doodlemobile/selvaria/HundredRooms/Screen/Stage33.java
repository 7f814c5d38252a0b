/*
 * Runs a wire-removal level. Wire1 to Wire3 and Wire4 to Wire6 form two sets, and each wire's tap
 * is checked only against the visible wires of the other set. If any of those has a higher z
 * index, fail() turns EXIT red and reveals the Door. Otherwise the tapped wire fades out and drops
 * to the back. gameAct runs check() every frame, and check() calls win() once all six wires are
 * invisible. The won flag keeps the win sequence to a single run.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.Random;

public class Stage33 extends BaseStage {

    private Array<Wire> list = new Array<Wire>();
    private Array<Pixmap> pixmaps = new Array<Pixmap>();

    public Stage33() {

        mapFile = "stage33.tmx";

        uiFile = "stage_ui.tmx";

        load(mapFile, uiFile);

        StageFunction.initUI(this);

        StageFunction.initWin(this);

        for (int i = 0; i<3; i++){
            // The cast requires each Wire actor to be an Image. A capture listener receives the
            // touch during the capture phase, before target-phase listeners.
            final Image wire = (Image)findActor("Wire" + (i+1));
            wire.addCaptureListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    SoundActor sda = (SoundActor) findActor ("Sound2");
                    if (sda != null){
                        sda.play();
                    }

                    // a wire can only be removed if no visible wire of the other set lies above it
                    boolean flag = true;
                    // j runs from 3 to 5, so the wires compared are Wire4 to Wire6. For example,
                    // if this wire has z 5 and a visible Wire5 has z 7, the tap fails.
                    for (int j = 3 ; j < 6 ; j++){
                        Image frontWire = (Image)findActor("Wire" + (j+1));
                        if (frontWire.isVisible() && frontWire.getZIndex() > wire.getZIndex()){
                            fail();
                            flag = false;
                            break;
                        }
                    }

                    if (flag) {
                        wire.addAction(Animation.ObjectAnimation.fadeHide(0.1f));
                        // The fade lasts 0.1 s, and the wire stays visible during it. Moving it to
                        // the back keeps it from counting as in front of the other set's wires in
                        // that time.
                        wire.toBack();
                    }


                }
            });
        }

        for (int i = 3; i<6; i++){
            final Image wire = (Image)findActor("Wire" + (i+1));
            wire.addCaptureListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    SoundActor sda = (SoundActor) findActor ("Sound2");
                    if (sda != null){
                        sda.play();
                    }

                    boolean flag = true;
                    // This is the mirror of the check above: wires 4 to 6 are compared against
                    // Wire1 to Wire3.
                    for (int j = 0 ; j < 3 ; j++){
                        Image frontWire = (Image)findActor("Wire" + (j+1));
                        if (frontWire.isVisible() && frontWire.getZIndex() > wire.getZIndex()){
                            fail();
                            flag = false;
                            break;
                        }
                    }

                    if (flag) {
                        wire.addAction(Animation.ObjectAnimation.fadeHide(0.1f));
                        wire.toBack();
                    }


                }
            });
        }


    }

    /**
     * Without this flag, check() would call win() again on every frame once all wires are hidden.
     * It is set before any win effect runs.
     */
    private boolean won = false;

    public void win(){
        if (won) return;
        won = true;
        findActor("EXIT").addAction(Actions.sequence(Actions.color(Color.GREEN, 0.2f)));

        // The next button is tinted back to white over 0.6 s as part of the win.
        nextButton.addAction(Actions.color(Color.WHITE, 0.6f));
        defaultWin(2, 1.4f);
    }

    public void fail(){
        SoundActor actor = (SoundActor) findActor ("Sound3");
        if (actor != null){
            actor.play();
        }

        // A failure does not restore any wire. It tints EXIT red and makes the Door touchable and
        // visible.
        findActor("EXIT").addAction(Actions.color(Color.RED, 0.2f));

        findActor("Door").setTouchable(Touchable.enabled);
        findActor("Door").addAction(Animation.ObjectAnimation.fadeShow(0.2f));


    }

    public void check(){
        boolean flag = true;
        // Stops at the first wire still visible, so one remaining wire blocks the win.
        for (int i = 0 ; i < 6 ; i++){
            Actor a = findActor("Wire" + (i+1));
            if (a.isVisible()){
                flag = false;
                break;
            }
        }

        if (flag){
            win();
        }

    }

    /**
     * Each Wire gets a random z index and a random index, both in 0 to pixmaps.size - 1. nextInt
     * requires pixmaps.size to be above 0 whenever list has entries.
     */
    public void random(){
        Random random = new Random();
        for (Wire wire:list){
            wire.actor.setZIndex(random.nextInt(pixmaps.size));
            wire.index = random.nextInt(pixmaps.size);
        }
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        check();
    }

    @Override
    public void dispose() {
        // The pixmaps are disposed before the parent's cleanup runs.
        for (Pixmap pixmap:pixmaps) pixmap.dispose();
        super.dispose();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Pairs a scene actor with an integer index.
     */
    private class Wire{
        Actor actor;
        int index;
    }

}
