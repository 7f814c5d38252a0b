/*
 * Runs a stone-breaking level. The constructor counts how many map objects have "Stone" and
 * "Special" in their id, and stores that total in sum. Each later hammer hit on a Special stone
 * adds one to stone, while a hammer hit on any other stone sets game_over. Every stone tap ends in
 * check(), which calls win() only when stone has reached sum and no wrong stone was hit. The four
 * item slots get a click animation plus a handler that selects the matching inventory index.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage31 extends BaseStage {

    /**
     * stone counts Special stones broken so far, and sum is the target fixed in the constructor.
     * Neither is ever reset, so the level is played once per instance.
     */
    int stone = 0;
    /**
     * Nothing in this class clears this flag, so one wrong hit makes win() unreachable for the
     * rest of the level.
     */
    boolean game_over = false;
    int sum = 0;


    public Stage31(){

        mapFile = "stage31.tmx";

        uiFile = "stage_ui.tmx";

        load(mapFile, uiFile);

        StageFunction.initUI(this);

        StageFunction.initWin(this);


        setActorListener("Hammer", new ClickListener(){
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

        // Objects with a null id are skipped, and only ids containing "Stone" get a listener.
        for (GameObject object:stage.objects.values()) {
            if (object.id != null){
                if (object.id.contains("Stone")){
                    // only "Special" stones may be broken; hitting any other one loses the round
                    if (object.id.contains("Special")) sum ++;
                    setActorListener(object.obj, new ClickListener(){
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);


                            // Without the hammer selected, a stone tap changes nothing, but
                            // check() still runs below.
                            if (currentSelected == findActor("Hammer")){
                                if (event.getListenerActor().getName().contains("Special")) {
                                    stone ++;
                                }else{
                                    game_over = true;
                                }

                                SoundActor sda = (SoundActor) findActor ("Sound2");
                                if (sda != null){
                                    sda.play();
                                }

                                // The hidden stone stops receiving hits once the hide action runs,
                                // so it is normally counted only once.
                                event.getListenerActor().addAction(Actions.hide());

                            }
                            // For example, with sum 3, the third Special hit makes stone 3 and
                            // triggers win(), provided game_over is still false.
                            check();
                        }
                    });
                }
            }
        }

        for (int i = 1 ; i <= 4 ; i++){
            final int ind = i;
            // The existing listeners are cleared first so the slot reacts only to the two
            // listeners added next. Slot i selects inventory index i-1, so ItemBox1 maps to index
            // 0.
            findActor("ItemBox" + i).clearListeners();
            setActorListener("ItemBox" + i, Animation.ButtonAnimation.ClickAnimation());
            setActorListener("ItemBox" + i, new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    selectItem(ind -1);

                }
            });

        }

    }

    public void check (){
        if (!game_over && stone == sum){
            win();
        }
    }

    public void win(){

        defaultWin(0, 0.6f);

    }

    @Override
    public void show() {
        super.show();
    }

}
