/*
 * A sliding-tile puzzle from stage46_bak.tmx. Tapping a Fragment next to the Swapper actor swaps
 * its value with swapper_i in num and exchanges their positions on screen. The swapping flag
 * blocks new taps until a move's action sequence ends. check() sets finish once num equals answer,
 * after which swap() returns at once. Tapping Box opens the dialog every time and calls win() if
 * finish is set and Item is selected. ItemTrigger makes Item visible and adds it to the inventory.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage46_bak extends BaseStage{
    protected BaseStage next;
    boolean swapping = false;
    int[] num = new int[]{1, 2, 0, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    int[] answer = new int[]{3, 4, 0, 6, 7, 8, 9, 10, 11, 1, 2, 3};
    boolean finish = false;
    int swapper_i = 3;
    Actor swapper;
    MyDialog dialog;
    public Stage46_bak() {
        mapFile = "stage46_bak.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);
        StageFunction.initWin(this);
        swapper = findActor("Swapper");


        for(GameObject obj : stage.objects.values()) {
            if (obj.id.contains("Fragment")) {
                final String value = obj.id.substring("Fragment".length());
                obj.obj.addListener(new ActorGestureListener(){
                    @Override
                    public void tap(InputEvent event, float x, float y, int count, int button) {
                        super.tap(event, x, y, count, button);
                        if (!swapping) {
                            float distX = event.getListenerActor().getX() - findActor("Swapper").getX();
                            float distY = event.getListenerActor().getY() - findActor("Swapper").getY();
                            // This uses the Manhattan distance between the actors' positions. A
                            // direct neighbour is one tile width away on one axis, and the extra
                            // 10 px allows for small placement offsets. Example: with width 100,
                            // an offset of (100, 0) gives 100, which is within 110 and swaps; a
                            // diagonal (100, 100) gives 200 and is rejected.
                            float dist = Math.abs(distX) + Math.abs(distY);
                            // Only fragments next to the empty slot can be swapped
                            if (dist > event.getListenerActor().getWidth() + 10)
                                return;
                            swap(Integer.parseInt(value) - 1);
                        }
                    }
                });
            }
        }

        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
        setActorListener("Box", new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);
                dialog.openDialog();
                if (finish && currentSelected == findActor("Item"))
                    win();
            }
        });
        setActorListener("ItemTrigger", new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);
                findActor("Item").setVisible(true);
                addItem(findActor("Item"));
            }
        });
    }

    public void swap(int i) {
        if(finish)
            return;
        swapping = true;
        Actor frag = findActor("Fragment" + (i+1));
        // The tapped fragment's value and the empty slot's value trade places, so num always
        // records which value sits in each fragment.
        int tmp = swapper_i;
        swapper_i = num[i];
        num[i] = tmp;
        // Both target positions are read while the actions are built. Swapper is sent to the
        // fragment's current spot, and the fragment is sent to Swapper's old spot. Both moveTo
        // calls have no duration, so the moves are instant, and swapping clears on the next
        // update.
        frag.addAction(sequence(Actions.addAction(moveTo(frag.getX(), frag.getY()), swapper),
            moveTo(swapper.getX(), swapper.getY()), run(new Runnable() {
            @Override
            public void run() {
                swapping = false;
            }
        })));
        // The model is checked straight away, not after the move finishes.
        check();
    }

    public void check() {
        for (int i = 0; i < answer.length; i++)
            if (num[i] != answer[i])
                return;
        finish = true;
    }
    public void win() {
    }

    @Override
    public void show() {
        super.show();
    }
}
