/*
 * Sets up a screen from stage45.tmx with two digit displays, both starting at 9. Tapping
 * NumTrigger1 or NumTrigger2 raises the matching display through NumObject. check() runs after
 * every trigger or paper click and wins when the displays read 4 and 0. The three Paper actors
 * each open their own MyDialog. win() locks both triggers and then calls defaultWin(0, 0.6f).
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Objects.NumObject;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage45 extends BaseStage{

    int num = 0;
    int found = 0;
    NumObject num1, num2;
    MyDialog dialog1, dialog2, dialog3;

    public Stage45() {
        mapFile = "stage45.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);
        num1 = new NumObject(findActor("Num1"));
        num2 = new NumObject(findActor("Num2"));
        for (int i = 0; i < 2; i++) {
            // The anonymous listener cannot capture the changing loop variable i, so each pass
            // copies it into a final ind numbered from 1.
            final int ind = i + 1;
            setActorListener("NumTrigger" + (i + 1), new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    SoundActor soundActor = (SoundActor) findActor("Sound3");
                    if (soundActor != null) soundActor.play();
                    switch (ind) {
                        case 1:
                            // Each tap steps the display once through setNum. What follows 9 is
                            // decided by NumObject, and check() runs after every step.
                            num1.setNum(num1.getNum() + 1);
                            break;
                        case 2:
                            num2.setNum(num2.getNum() + 1);
                            break;
                    }
                    check();
                }
            });
        }

        // The starting values are set after the listeners are attached but inside the constructor,
        // so they are in place before any tap can arrive.
        num1.setNum(9);
        num2.setNum(9);

        dialog1 = new MyDialog(this, findActor("Dialog1"), findActor("DialogPad1"));
        dialog2 = new MyDialog(this, findActor("Dialog2"), findActor("DialogPad2"));
        dialog3 = new MyDialog(this, findActor("Dialog3"), findActor("DialogPad3"));

        for (int i = 0; i < 3; i++) {
            final int ind = i + 1;
            setActorListener("Paper" + ind, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    switch (ind) {
                        case 1: dialog1.openDialog(); break;
                        case 2: dialog2.openDialog(); break;
                        case 3: dialog3.openDialog(); break;
                    }
                    SoundActor sda = (SoundActor) findActor("Sound2");
                    if(sda != null) sda.play();
                    // The digits do not change on a paper click, so this check can only repeat the
                    // result of the last trigger tap.
                    check();
                }
            });
        }
    }
    public void check() {

        // Only the exact pair (4, 0) wins. Any other combination leaves the stage in play.
        if (num1.getNum() == 4 && num2.getNum() == 0)
            win();
    }

    public void win() {
        for (int i = 0; i < 2; i++) {
            // The triggers are disabled so further taps cannot change the digits while the win
            // sequence runs.
            findActor("NumTrigger" + (i + 1)).setTouchable(Touchable.disabled);
        }
        defaultWin(0, 0.6f);
    }

    @Override
    public void show() {
        super.show();
    }
}
