package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.CharArray;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage22 extends BaseStage {

    public Stage22() {
        mapFile = "stage22.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        buffer.clear();
        buffer.addAll("000000000".toCharArray());

        setActorListener("E", new letterListener());
        setActorListener("L", new letterListener());
        setActorListener("P", new letterListener());
        setActorListener("I", new letterListener());

        setActorListener("TouchArea", new ActorGestureListener() {
            // Each fling hides two sheets, counting down from 8. The first fling hides PaperTop8
            // and PaperTop7 and leaves i at 6. After four flings i is 0 and the touch area is
            // hidden.
            int i = 8;
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                super.fling(event, velocityX, velocityY, button);
                findActor("PaperTop"+(i--)).addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                findActor("PaperTop"+(i--)).addAction(Animation.ObjectAnimation.fadeHide(0.2f));

                SoundActor actor = (SoundActor) findActor("Sound3");
                if(actor != null){
                    actor.play();
                }

                if(i <= 0){
                    findActor("TouchArea").setVisible(false);
                }
            }
        });

        // The slot rectangles are taken once from Area1 and Area2 at construction.
        left = new Rectangle(findActor("Area1").getX(),findActor("Area1").getY(),findActor("Area1").getWidth(),findActor("Area1").getHeight());
        right = new Rectangle(findActor("Area2").getX(), findActor("Area2").getY(), findActor("Area2").getWidth(), findActor("Area2").getHeight());

        setActorListener("Wall", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // A Wall click fills the left slot first, then the right one. With both slots
                // taken it does nothing.
                if(currentSelected != null) {
                    if (list[0] == null) {
                        // The selection is copied to a final local for the runnable below before
                        // delItem() runs.
                        final Actor actor = currentSelected;
                        delItem();

                        actor.setVisible(true);
                        actor.setColor(Color.WHITE);
                        // Scale is reset and the letter moves into the slot in 0.1 s. The slot is
                        // recorded in list[0] only when the move ends, and clearActions then drops
                        // anything still queued.
                        actor.addAction(Actions.sequence(Actions.scaleTo(1, 1), Actions.moveTo(left.getX(), left.getY(),0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                list[0] = actor;
                                list[0].clearActions();
                            }
                        })));

                        SoundActor sda = (SoundActor) findActor("Sound2");
                        if(sda != null){
                            sda.play();
                        }
                    } else if (list[1] == null) {
                        final Actor actor = currentSelected;
                        delItem();

                        actor.setVisible(true);
                        actor.setColor(Color.WHITE);
                        // Same as the left slot, but for list[1] and the right rectangle.
                        actor.addAction(Actions.sequence(Actions.scaleTo(1, 1), Actions.moveTo(right.getX(), right.getY(),0.1f),Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                list[1] = actor;
                                list[1].clearActions();
                            }
                        })));

                        SoundActor sda = (SoundActor) findActor("Sound2");
                        if(sda != null){
                            sda.play();
                        }
                    }
                }
            }
        });

    }

    Rectangle left, right;

    ParticleActor explodeActor;
    protected BaseStage next;

    private void check(){
        // The puzzle is solved when P's origin point lies in the left slot and E's lies in the
        // right slot.
        if(left.contains(findActor("P").getX() + findActor("P").getOriginX(), findActor("P").getY() + findActor("P").getOriginY()) && right.contains(findActor("E").getX() + findActor("E").getOriginX(), findActor("E").getY() + findActor("E").getOriginY())){
            win();
        }
    }

    private boolean won;

    private void win(){
        if(won) return;
        won = true;
        findActor("O").addAction((Animation.ObjectAnimation.fadeHide(0.2f)));
        findActor("N").addAction((Animation.ObjectAnimation.fadeHide(0.2f)));
        findActor("E").addAction((Animation.ObjectAnimation.fadeHide(0.2f)));
        findActor("L").addAction((Animation.ObjectAnimation.fadeHide(0.2f)));
        findActor("P").addAction((Animation.ObjectAnimation.fadeHide(0.2f)));
        findActor("I").addAction((Animation.ObjectAnimation.fadeHide(0.2f)));
        defaultWin(0,0.6f);
    }

    @Override
    public void gameAct(float delta) {
        // The check runs before the slot letters are re-pinned. Letters in a slot are forced
        // visible, touchable and onto their rectangle every frame.
        check();
        if(list[0] != null) {
            list[0].setTouchable(Touchable.enabled);
            list[0].setVisible(true);
            list[0].setPosition(left.getX(),left.getY());
        }
        if(list[1] != null) {
            list[1].setTouchable(Touchable.enabled);
            list[1].setVisible(true);
            list[1].setPosition(right.getX(),right.getY());
        }

        super.gameAct(delta);
    }

    /**
     * Index 0 is the left slot and 1 the right one. Null means empty.
     */
    Actor[] list = new Actor[2];
    private CharArray buffer = new CharArray(2);

    @Override
    public void show() {
        super.show();
    }

    /**
     * Tapping a letter frees any slot it holds, matched by reference, and hands the actor to
     * addItem.
     */
    private class letterListener extends ActorGestureListener{
        @Override
        public void tap(InputEvent event, float x, float y, int count, int button) {
            super.tap(event, x, y, count, button);
            for(int i = 0; i < list.length; i++){
                if(list[i] == event.getListenerActor()){
                    list[i] = null;
                }
            }
            SoundActor sda = (SoundActor) findActor("Sound2");
            if(sda != null){
                sda.play();
            }
            addItem(event.getListenerActor());
        }
    }
}
