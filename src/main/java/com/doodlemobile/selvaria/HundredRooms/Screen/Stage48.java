/*
 * Runs a three-statue puzzle in which each click on a statue steps its value in num one place
 * along 1, 2, 1, 0, 1, 2, and so on. Every frame, gameAct redraws each statue with the texture
 * from state that matches its value, then calls check. The stage is won once all three values have
 * matched answer for two seconds without a break. The num array is the only state that the click
 * listeners and the frame loop share.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage48 extends BaseStage {
    protected BaseStage next;

    /**
     * Textures indexed by a statue's value 0, 1 or 2, so num[i] selects the image drawn for statue
     * i+1.
     */
    TextureRegion[] state = new TextureRegion[3];

    /**
     * Target values for Statue1 to Statue3; num starts at 1 for every statue, so the puzzle never
     * begins solved.
     */
    int[] answer = new int[]{0, 1, 2};
    int[] num = new int[]{1, 1, 1};

    /**
     * Seconds the correct combination must be held before win fires; time counts that streak.
     */
    float TIME = 2f;
    float time = 0f;

    public Stage48() {
        mapFile = "stage48.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);

        state[0] = (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "statue3_1");
        state[1] = (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "23door");
        state[2] = (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "statue3_2");

        for (int i = 0; i < 3; i++) {
            final int index = i;
            setActorListener("Statue" + (i + 1), new ClickListener() {
                // Each statue's listener keeps its own direction, so starting from value 1 its
                // clicks give 2, 1, 0, 1, 2.
                int delta = 1;

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);

                    SoundActor sda = (SoundActor) findActor("Sound2");
                    if (sda != null) sda.play();

                    // step the state back and forth between 0 and 2
                    if (num[index] == 2)
                        delta = -1;
                    else if (num[index] == 0)
                        delta = 1;
                    // The direction flips at each end, so the sum always stays within 0..2 and the
                    // modulo never changes the value.
                    num[index] = (num[index] + delta) % 3;
                }
            });
        }
    }

    /**
     * Any mismatch resets the timer, so a statue clicked away from its answer mid-streak restarts
     * the full two seconds.
     */
    public void check(float delta) {
        for (int i = 0; i < answer.length; i++) {
            if (num[i] != answer[i]) {
                time = 0;
                return;
            }
        }
        time += delta;
        if (time >= TIME)
            win();

    }

    private boolean won = false;

    /**
     * check keeps calling win on every frame while the answer holds, so the flag limits the fade
     * and defaultWin to one run.
     */
    public void win() {
        if (won) return;
        won = true;
        findActor("Statue1").addAction(Animation.ObjectAnimation.fadeHide(0.1f));
        findActor("Statue2").addAction(Animation.ObjectAnimation.fadeHide(0.1f));
        findActor("Statue3").addAction(Animation.ObjectAnimation.fadeHide(0.1f));

        defaultWin();
    }

    /**
     * Textures are set before super.gameAct and check, so a click made this frame is drawn before
     * it counts toward the timer.
     */
    @Override
    public void gameAct(float delta) {
        for (int i = 0; i < 3; i++) {
            ((TextureRegionDrawable) ((Image) findActor("Statue" + (i + 1))).getDrawable()).setRegion(state[num[i]]);
        }
        super.gameAct(delta);
        check(delta);
    }

    @Override
    public void show() {
        super.show();
    }
}
