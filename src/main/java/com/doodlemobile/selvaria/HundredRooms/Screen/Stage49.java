/*
 * Builds a 6 by 4 grid of numbered buttons labelled 1 to 24 inside the Map group, and treats the
 * one whose label equals answer as the exit floor. Every button tints its label red while pressed
 * and plays a sound on click, and only the answer button also calls win. The answer button's label
 * is kept in answerText so that the second hint can colour it green. The SG hint actor is moved
 * over the answer button once the grid has been laid out. win closes the dialog, locks touch,
 * fades the doors and finishes the stage.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.HintData;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage49 extends BaseStage {
    protected BaseStage next;

    /**
     * Guards win so that the dialog close, the door fade and defaultWin run only once.
     */
    boolean win = false;
    String answer;
    MyDialog dialog;
    Table49 tb;
    Label answerText;

    public Stage49() {
        mapFile = "stage49.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(this);
        StageFunction.initWin(this);


        // The text is compared with the button labels "1" to "24", so a button can trigger win
        // only when the value is one of those labels.
        answer = String.valueOf(Escape.game.getCurrentStage() / 4 + 2);

        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

        setActorListener("Buttons", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                dialog.openDialog();
            }
        });

        final Actor hint = findActor("SG");
        tb = new Table49();

        TextureRegionDrawable drawable = new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "circle1"));
        ImageTextButton.ImageTextButtonStyle style
                = new ImageTextButton.ImageTextButtonStyle(
                drawable, drawable, drawable, (BitmapFont) YcGame.getResourceManager().getById(this.getClass().getName(), "default"));

        // Button numbers run row by row as i*4+j+1, so row 0 holds 1 to 4 and row 5 holds 21 to
        // 24.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                final ImageTextButton image = new ImageTextButton("" + (i * 4 + j + 1), style);
                image.getImage().setScaling(Scaling.none);

                // Only the matching button gets this extra listener, so a click on any other
                // number just plays the sound.
                if (answer.equals(image.getText().toString())) {
                    answerText = image.getLabel();
                    image.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);

                            win();
                        }
                    });
                }

                // Shared press feedback: red on touchDown and back to white on touchUp, whether or
                // not the release ends in a click.
                setActorListener(image, new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        image.getLabel().setColor(Color.RED);
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);

                        SoundActor sda = (SoundActor) findActor("Sound2");
                        if (sda != null) sda.play();
                    }

                    @Override
                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                        image.getLabel().setColor(Color.WHITE);
                        super.touchUp(event, x, y, pointer, button);
                    }
                });

                image.setOrigin(image.getWidth() / 2, image.getHeight() / 20);
                tb.add(image).expand();
                image.setName("Button" + (i * 4 + j + 1));

                // Deferred to an action so that it runs on the button's first act, after
                // tb.validate has given it its cell position; SG is then sized to the button and
                // added to the button's parent, which is the table.
                if (answer.equals(image.getText().toString())) {
                    image.addAction(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            hint.setBounds(image.getX(), image.getY(), image.getWidth(), image.getHeight());
                            image.getParent().addActor(hint);
                        }
                    }));
                }
            }
            tb.row();
        }
        // Setting childrenOnly lets touches reach the table's buttons while the Map group itself
        // takes none.
        Group map = (Group) findActor("Map");

        map.setTouchable(Touchable.childrenOnly);
        map.addActor(tb);
        // The table fills the map, and validate lays out the cells now so that the deferred hint
        // placement reads real coordinates.
        tb.setBounds(0, 0, map.getWidth(), map.getHeight());
        tb.validate();

        // Hint 1 names the floor in a text box; hint 2 opens the dialog and marks the correct
        // label green before finishing the hint.
        hintManager.setHint(1, "TEXTBOX", HintData.factory(this, "TEXTBOX", "2#Go to " + answer + " floor"));
        hintManager.setHint(2, "OTHER", new Runnable() {
            @Override
            public void run() {
                dialog.openDialog();
                answerText.setColor(Color.GREEN);
                hintManager.finish();
            }
        });
    }

    public void win() {
        if (!win) {
            dialog.closeDialog();
            // Touch is disabled for the 0.6 s delay and the door fade, then enabled again after
            // defaultWin(3) is queued.
            allGameObject.addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                    Actions.delay(0.6f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            findActor("DoorLeft").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
                            findActor("DoorRight").addAction(Animation.ObjectAnimation.fadeHide(0.2f));

                            defaultWin(3);
                        }
                    }),
                    Actions.touchable(Touchable.enabled)));
            win = true;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Plain Table subclass with no members of its own; it holds the button grid.
     */
    public class Table49 extends Table {

    }
}
