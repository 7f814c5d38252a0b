/*
 * Runs a two-digit lock whose display only becomes visible while a thermometer is heated. Each
 * thermometer tap raises the Bar height. gameAct calls updateHeight at fixed 0.03 s steps, cooling
 * the bar by 1% per step, and that height drives both the steam particles and the opacity of the
 * Num display. Tapping Num1 or Num2 advances that digit through setNum, which redraws its seven
 * segment actors. checkNum then wins once the digits read 2 and 6.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage25 extends BaseStage {
    /**
     * answer holds the winning digits.
     */
    final int answer[] = {2, 6};
    /**
     * num starts at 9, so the constructor's first setNum call on each digit rolls it to 0 and
     * draws it.
     */
    int num[] = {9, 9};
    /**
     * dT is the fixed cooling step in seconds; time carries the unused remainder between frames.
     */
    final float dT = .03f;
    float time = 0;

    AnimationActor water;
    ParticleActor steam;

    public Stage25() {
        mapFile = "stage25.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(Stage25.this);
        StageFunction.initWin(this);
        StageFunction.initCamera(this);

        water = (AnimationActor) findActor("Water");

        for (int i = 1; i <= 2; i++) {
            final int index = i;
            findActor("NumGroup" + i).setTouchable(Touchable.disabled);

            setActorListener("Num" + i, new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A tap advances the digit and plays Sound3 if present. The solution check
                    // comes after, so it sees the new value.
                    setNum(index - 1);
                    SoundActor sda = (SoundActor) findActor("Sound3");
                    if (sda != null) {
                        sda.play();
                    }
                    checkNum();
                }
            });
        }

        // The Bar starts at the minimum height of 1 and never takes touches itself.
        findActor("Bar").setTouchable(Touchable.disabled);
        findActor("Bar").setHeight(1);

        setActorListener("Thermometer", new ClickListener(true) {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Each tap adds the Stage25click property to the bar height, clamped to 1–144. A
                // tap at 140 with an increment of 10 stops at 144.
                float height = MathUtils.clamp(findActor("Bar").getHeight() + Float.parseFloat(Escape.gameProperties.getProperty("Stage25click")), 1f, 144);
                SoundActor sda = (SoundActor) findActor("Sound2");
                if (sda != null) {
                    sda.play();
                }
                findActor("Bar").setHeight(height);
            }
        });

        for (int i = 0; i < 2; i++) {
            setNum(i);
        }

        steam = Animation.ParticleAnimation.ParticleFileAnimation(Gdx.files.internal("particle/steam.p"), Gdx.files.internal("particle/"), findActor("Steam"));

        allGameObject.addActor(steam);
        if (water != null) {
            water.play();
        }

        // Called only after steam exists, because updateHeight starts or stops its particle
        // effect.
        updateHeight();
    }

    protected BaseStage next;

    public void updateHeight() {
        // Each step removes 1% of the height, clamped to 1–144: 144 drops to 142.56, and at the
        // floor of 1 it stays at 1.
        float height = MathUtils.clamp(findActor("Bar").getHeight() - findActor("Bar").getHeight() / 100, 1f, 144);
        // Above 40 the steam keeps emitting; at or below 40 its duration is set to 0.
        if (height > 40) {
            steam.getParticleEffect().start();
            steam.getParticleEffect().setDuration(10000);
        } else {
            steam.getParticleEffect().setDuration(0);
        }

        findActor("Bar").setHeight(height);
        // Num alpha is height/220, so the digits reach about 0.65 opacity at 144 and almost vanish
        // near the floor.
        findActor("Num").addAction(Actions.alpha(height / 220));
    }

    public void setNum(int ind) {
        // Digits wrap from 9 back to 0.
        num[ind] = (num[ind] + 1) % 10;
        // Each pattern has seven flags. The first three set the visibility of segments _x1 to _x3
        // and the last four that of _y1 to _y4, for digit ind+1.
        boolean show[];
        switch (num[ind]) {
            case 0:
                show = new boolean[]{true, false, true, true, true, true, true};
                break;
            case 1:
                show = new boolean[]{false, false, false, false, true, false, true};
                break;
            case 2:
                show = new boolean[]{true, true, true, false, true, true, false};
                break;
            case 3:
                show = new boolean[]{true, true, true, false, true, false, true};
                break;
            case 4:
                show = new boolean[]{false, true, false, true, true, false, true};
                break;
            case 5:
                show = new boolean[]{true, true, true, true, false, false, true};
                break;
            case 6:
                show = new boolean[]{true, true, true, true, false, true, true};
                break;
            case 7:
                show = new boolean[]{true, false, false, false, true, false, true};
                break;
            case 8:
                show = new boolean[]{true, true, true, true, true, true, true};
                break;
            case 9:
                show = new boolean[]{true, true, true, true, true, false, true};
                break;
            default:
                show = new boolean[]{true, false, true, true, true, true, true};
        }

        for (int i = 0; i < 3; i++) {
            findActor("Num" + (ind + 1) + "_x" + (i + 1)).setTouchable(Touchable.disabled);
            findActor("Num" + (ind + 1) + "_x" + (i + 1)).setVisible(show[i]);
        }

        for (int i = 0; i < 4; i++) {
            findActor("Num" + (ind + 1) + "_y" + (i + 1)).setTouchable(Touchable.disabled);
            findActor("Num" + (ind + 1) + "_y" + (i + 1)).setVisible(show[i + 3]);
        }
    }

    public void checkNum() {
        // The lock opens only when every digit matches answer: num {2, 6} wins, {2, 5} does not.
        boolean flag = true;
        for (int i = 0; i < 2; i++) {
            if (answer[i] != num[i]) {
                flag = false;
            }
        }
        if (flag) {
            win();
        }
    }

    public void win() {
        // Touch is disabled on the digits before the win sequence, so they can no longer change.
        for (int i = 1; i <= 2; i++) {
            findActor("NumGroup" + i).setTouchable(Touchable.disabled);
            findActor("Num" + i).setTouchable(Touchable.disabled);
        }

        defaultWin(1, .6f);
    }


    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        time += delta;
        // Fixed-step loop: a 0.1 s frame runs three updates (0.09 s) and carries 0.01 s forward,
        // so cooling speed does not depend on frame rate.
        while (time > dT) {
            updateHeight();
            time -= dT;
        }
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
