/*
 * Runs a cup-and-plant level. The cup is repaired in order: Item sets c1 and shows Cup3, and Frag,
 * used only after c1, sets c2 and shows Cup2. Once c2 is set, tapping the cup puts it in the
 * inventory. Using the cup on Water sets water. Using the cup on Plant after that places the cup
 * tilted over the plant, fades both out and makes the door touchable. A door tap then wins.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage34 extends BaseStage {

    protected BaseStage next;

    /**
     * c1 and c2 track the two repair steps and only ever go from false to true. water records that
     * the cup has been filled.
     */
    boolean c1 = false;
    boolean c2 = false;
    boolean water = false;

    Group cup;

    public Stage34(){
        mapFile = "stage34.tmx";

        uiFile = "stage_ui.tmx";

        load(mapFile, uiFile);

        StageFunction.initUI(this);

        StageFunction.initWin(this);


        // The water animation starts at construction, and the actor is made touchable so it can
        // receive the cup.
        AnimationActor waterActor = (AnimationActor) findActor("Water");
        waterActor.play();
        waterActor.setTouchable(Touchable.enabled);

        cup = (Group)findActor("CupGroup");

        StageFunction.initCamera(this);




        setActorListener("Item", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                addItem(event.getListenerActor());

                SoundActor actor = (SoundActor) findActor ("Sound6");

                if (actor != null){
                    actor.play();
                }



            }
        });


        // the cup is repaired in two steps (Item, then Frag) before it can be picked up
        cup.addListener(new ClickListener(){
           @Override
           public void clicked(InputEvent event, float x, float y) {
               super.clicked(event, x, y);

               // The pick-up test comes before the Frag step. As a result, the tap that sets c2
               // does not also collect the cup, and a further tap is needed.
               if (c2){
                   addItem(cup);
                   useAll(ClickHint.class);
                   SoundActor soundActor = (SoundActor) findActor ("Sound6");
                   if (soundActor != null){
                       soundActor.play();
                   }
               }

               // The Frag step requires c1, so using Frag before Item does nothing.
               if (currentSelected == findActor("Frag") && c1 && !c2){
                   findActor("Cup2").addAction(Animation.ObjectAnimation.fadeShow(0.1f));
                   c2 = true;
                   delItem();
               }

               if (currentSelected == findActor("Item") && !c1){
                   c1 = true;
                   findActor("Cup3").addAction(Animation.ObjectAnimation.fadeShow(0.1f));
                   delItem();

                   SoundActor actor = (SoundActor) findActor ("Sound4");
                   if (actor != null){
                       actor.play();
                   }
               }


           }
       });
        

        setActorListener("Frag", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Frag's rotation is reset before it is stored in the inventory.
                findActor("Frag").setRotation(0);
                addItem(event.getListenerActor());

                SoundActor actor = (SoundActor) findActor ("Sound6");
                if (actor != null){
                    actor.play();
                }
            }
        });


        setActorListener("Water", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only the flag changes here. The cup's look is unchanged, and water stays true
                // afterward.
                if (currentSelected == cup){
                    water = true;
                    SoundActor sda = (SoundActor) findActor ("Sound3");
                    if (sda != null){
                        sda.play();
                    }
                }
            }
        });

        setActorListener("Plant", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (currentSelected == cup && water){
                    SoundActor actor = (SoundActor) findActor ("Sound6");
                    if (actor != null){
                        actor.play();
                    }

                    // The cup is saved before delItem(), so this same actor is the one moved onto
                    // the plant afterward.
                    final Actor actor3 = currentSelected;
                    delItem();
                    // Positions are in the plant's parent space. For example, a plant at (200,
                    // 100) with height 150 puts the cup at (240, 210).
                    actor3.setPosition(event.getListenerActor().getX()+40, event.getListenerActor().getY() + event.getListenerActor().getHeight() - 40);
                    actor3.setRotation(50);
                    // Leftover actions are cleared so none can fight the delay and fade sequence
                    // added below.
                    actor3.clearActions();
                    // The cup is added to the plant's parent, which makes the coordinates set
                    // above apply to the right group.
                    event.getListenerActor().getParent().addActor(actor3);
                    // Colour is reset to opaque white so the later fadeOut starts from full alpha.
                    actor3.setColor(Color.WHITE);
                    actor3.setVisible(true);
                    actor3.addAction(Actions.sequence(Actions.delay(0.6f), Actions.fadeOut(0.2f), Actions.hide()));
                    // The plant fades out 0.5 s after the pour, and only then is the door made
                    // touchable.
                    event.getListenerActor().addAction(Actions.sequence(Actions.delay(0.5f), Animation.ObjectAnimation.fadeHide(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            door.setTouchable(Touchable.enabled);
                        }
                    })));

                }


            }
        });


        door.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                win();
            }
        });



        // addActor takes the cup out of its current parent and places it last in allGameObject, so
        // it draws above the other children there.
        allGameObject.addActor(cup);

    }

    public void win(){
        defaultWin(1);
    }

    @Override
    public void show() {
        super.show();
    }
}
