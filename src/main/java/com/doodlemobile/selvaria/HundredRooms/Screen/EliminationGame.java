/*
 * Hosts an `Elimination` game inside a `BaseLittleGame` screen: it builds the UI, adds the
 * elimination map and its sound actor, and loads its time and score settings. Each frame `gameAct`
 * copies the elimination score and advances the game, and the elimination's `gameOver` is routed
 * back to this screen.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.Elimination;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class EliminationGame extends BaseLittleGame {
    public EliminationGame() {
        GameName = "Elimination";
        mapFile = GameName;
        StageFunction.initUI(this);
        // The anonymous subclass sends the elimination's game-over to the screen, which decides
        // between ending the run and restarting the board.
        elimination = new Elimination() {

            @Override
            public void gameOver() {
                EliminationGame.this.gameOver();
            }
        };
        Group gameGroup = (Group) findActor("Game");
        gameGroup.addActor(elimination.map);
        elimination.map.setPosition(-7, 160);
        elimination.soundActor.setSound("win1");
        allGameObject.addActor(elimination.soundActor);
        loadSetting();
    }

    Elimination elimination;

    /**
     * Queued on `allGameObject`, so it runs on a later act: endless mode ends the run, otherwise
     * only the board is reset.
     */
    @Override
    public void gameOver() {
        allGameObject.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (forever)
                    timeUp();
                else
                    elimination.reset();
            }
        }));
    }

    @Override
    public void gameAct(float delta) {
        score = elimination.score;
        // Skips updates on frames longer than half a second and before the game starts; the
        // non-short-circuit `&` evaluates both sides.
        if (delta < 0.5f & gameStart) {
            elimination.update(delta);
        }
        super.gameAct(delta);
    }

    /**
     * Defaults are a 100 s limit and score thresholds of 10, 30 and 40.
     */
    private void loadSetting() {
        setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty(
                "同色消除时间限制/s", "100")));
        level1 = Integer.parseInt(Escape.gameProperties.getProperty(
                "同色消除第1档得分", "10"));
        level2 = Integer.parseInt(Escape.gameProperties.getProperty(
                "同色消除第2档得分", "30"));
        level3 = Integer.parseInt(Escape.gameProperties.getProperty(
                "同色消除第3档得分", "40"));
    }
}
