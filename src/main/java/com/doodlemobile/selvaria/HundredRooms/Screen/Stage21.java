package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.RushHour;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage21 extends BaseStage {
    RushHour rushHour = new RushHour();

    Actor lockTarget;
    Actor keyTarget;
    Actor key;
    Actor lockMark;

    public Stage21() {
        mapFile = "stage21.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);

        dialog = new MyDialog(this, (Group) findActor("Dialog"), findActor("DialogPad"));

        findActor("Dialog").setVisible(false);
        findActor("DialogPad").setVisible(false);

        // This is the pivot that LockTop swings around when it rotates to 45 in win().
        findActor("LockTop").setOrigin(5,7);
        findActor("DialogPad").addAction(Actions.alpha(0));

        setActorListener("Lock", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.openDialog();
            }
        });

        keyTarget = findActor("Car8Target");
        lockTarget = findActor("Car7Target");

        key = findActor("Key");
        // The key only follows Car8Target as a marker. It is not touchable, so touches fall
        // through to the car beneath.
        key.rotateBy(90);
        key.setTouchable(Touchable.disabled);
        // Places the key's origin on the target car's origin. The same formula is repeated every
        // frame in gameAct.
        key.setPosition(keyTarget.getX() + keyTarget.getOriginX() - key.getOriginX(), keyTarget.getY() + keyTarget.getOriginY() - key.getOriginY());

        lockMark = findActor("LockMark");
        lockMark.setTouchable(Touchable.disabled);
        lockMark.setPosition(lockTarget.getX() + lockTarget.getOriginX() - lockMark.getOriginX(), lockTarget.getY() + lockTarget.getOriginY() - lockMark.getOriginY());

        rushHour.setListener(new RushHour.GameState() {
            @Override
            public void gameOver() {

            }

            @Override
            public void gameWin() {
                win();
            }
        });

        // Actors are registered by name. A name containing "Car" and "Target" is added with the
        // extra argument 1, any other "Car" as a plain car, and "Wall" as a wall. A name
        // containing both "Car" and "Wall" counts as a car.
        for(String str : stage.objects.keySet()){
            if(str.contains("Car")){
                if(str.contains("Target")){
                    rushHour.addCar(findActor(str),1);
                }else{
                    rushHour.addCar(findActor(str));
                }
            }else if(str.contains("Wall")){
                rushHour.addWall(findActor(str));
            }
        }

        setActorListener("Door", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The door reacts only after the puzzle is won. It then calls win() again and
                // useAll for ClickHint.
                if(win){
                    win();
                    useAll(ClickHint.class);
                }
            }
        });

        hintManager.setHint(2, "Other", new Runnable() {
            @Override
            public void run() {
                dialog.openDialog();
                // The hint parks Car3 and Car4 at -1000,-1000. They stay registered with rushHour.
                findActor("Car3").setPosition(-1000,-1000);
                findActor("Car4").setPosition(-1000,-1000);
                sendMessage("Two blocks have been removed.");
                hintManager.finish();
            }
        });

        SoundActor actor = (SoundActor) findActor("Sound2");
        if(actor != null){
            // soundActor is assigned only when Sound2 exists.
            rushHour.soundActor = actor;
        }
    }

    boolean win = false;
    MyDialog dialog;
    
    public void win(){
        dialog.closeDialog();
        
        win = true;
        findActor("Lock").setTouchable(Touchable.disabled);
        // After 0.4 s LockTop turns to 45 over 0.2 s. Then Lock and LockMask start fading while
        // LockTop fades too, and defaultWin runs once LockTop's fade ends.
        findActor("LockTop").addAction((Actions.sequence(Actions.delay(0.4f),Actions.rotateTo(45,0.2f),Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f),findActor("Lock")),Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f),findActor("LockMask")),Animation.ObjectAnimation.fadeHide(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                defaultWin();
            }
        }))));
    }

    @Override
    public void gameAct(float delta) {
        super.gameAct(delta);
        // The puzzle is updated before the markers are placed, so the key and lock mark follow
        // this frame's car positions.
        rushHour.update(delta);

        key.setPosition(keyTarget.getX() + keyTarget.getOriginX() - key.getOriginX(), keyTarget.getY() + keyTarget.getOriginY() - key.getOriginY());
        lockMark.setPosition(lockTarget.getX() + lockTarget.getOriginX() - lockMark.getOriginX(), lockTarget.getY() + lockTarget.getOriginY() - lockMark.getOriginY());
    }

    @Override
    public void show() {
        super.show();
    }

}
