/*
 * Runs a fragment-painting level. The constructor records each of the three fragments' map colour
 * as packed bits in answer, then turns the fragments white. With the Brush selected, tapping one
 * of four bowls sets currentColor, and tapping a fragment tints it that colour. gameAct runs
 * check() every frame, which compares every fragment with its recorded colour. win() runs the win
 * sequence only the first time. Item opens a dialog, and the Color actor mirrors the brush colour
 * every frame.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage35 extends BaseStage {

    protected BaseStage next;

    /**
     * Holds one entry per fragment, in the packed form that toIntBits returns, so checking a
     * fragment is one exact integer comparison.
     */
    int[] answer = new int[3];
    /**
     * true until the first win, then false, so defaultWin runs once even though check() runs every
     * frame.
     */
    boolean animation = true;

    /**
     * Index i is the colour of BowlTrigger i+1. For example, BowlTrigger3 gives RED.
     */
    Color[] color = {
            Color.MAGENTA,
            Color.BLUE,
            Color.RED,
            Color.YELLOW
    };

    /**
     * currentColor stays null until a bowl is tapped with the Brush selected. While it is null,
     * fragment taps change nothing.
     */
    Color currentColor = null;

    MyDialog dialog;

    public Stage35() {
        mapFile = "stage35.tmx";

        uiFile = "stage_ui.tmx";

        load(mapFile, uiFile);

        StageFunction.initUI(this);

        StageFunction.initWin(this);



        // the map's fragment colours are the solution; they start out white
        for (int i = 0 ; i < 3 ; i++){
            // toIntBits packs all four channels into one int, so a fragment later matches only
            // when its colour packs to exactly these bits.
            answer[i] = findActor("Fragment" + (i+1)).getColor().toIntBits();
            findActor("Fragment" + (i+1)).setColor(Color.WHITE);
            setActorListener("Fragment" + (i+1), new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (currentSelected == findActor("Brush") && currentColor != null){
                        // Actions.color with no duration applies the colour on the next act, after
                        // which check() can see it.
                        event.getListenerActor().addAction(Actions.color(currentColor));
                        SoundActor actor = (SoundActor) findActor ("Sound2");
                        if (actor != null){
                            actor.play();
                        }
                    }
                }
            });
        }

        for (int i = 0 ; i < 4 ; i++){
            final int index = i;
            setActorListener("BowlTrigger" + (i+1), new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (currentSelected == findActor("Brush")){
                        currentColor = color[index];
                        SoundActor sda = (SoundActor) findActor ("Sound2");
                        if (sda != null){
                            sda.play();
                        }
                    }
                }
            });
        }

        setActorListener("Brush", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Rotation is reset before the brush is stored in the inventory.
                event.getListenerActor().setRotation(0);
                addItem(event.getListenerActor());

                SoundActor soundActor = (SoundActor) findActor ("Sound4");
                if (soundActor != null){
                    soundActor.play();
                }

            }
        });


        // The dialog group is hidden before MyDialog wraps it, so it appears only when opened.
        findActor("Dialog").setVisible(false);
        dialog = new MyDialog(this, (Group)findActor("Dialog"), findActor("DialogPad"));



        setActorListener("Item", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                dialog.openDialog();

                SoundActor actor = (SoundActor) findActor ("Sound3");
                if (actor != null){
                    actor.play();
                }

            }
        });

        // keeps the colour indicator in sync with the brush colour
        final Actor color = findActor("Color");
        // This runs on every act of the Color actor. CLEAR hides the indicator while no colour has
        // been picked.
        color.addAction(Actions.forever(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (currentColor == null){
                    color.setColor(Color.CLEAR);
                }else {
                    color.setColor(currentColor);
                }
            }
        })));

    }

    public void win(){
        if (animation){
            animation = false;
            defaultWin(0, 0.6f);
        }

    }

    public void check(){
        for (int i = 0 ; i< 3 ; i++){
            // Returns at the first fragment that differs, so all three must match before win() is
            // called.
            if (answer[i] !=  findActor("Fragment" + (i+1)).getColor().toIntBits()) return;
        }
        win();
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        check();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void show() {
        super.show();
    }
}
