/*
 * Sets up a stage from stage55.tmx and the shared UI; its win skips any animation and moves
 * straight to the next stage.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage55 extends BaseStage {

    protected BaseStage next;

    public Stage55() {
        mapFile = "stage55.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);
    }

    public void win() {
        nextStage();
    }

    @Override
    public void show() {
        super.show();
    }

}
