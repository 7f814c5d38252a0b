/*
 * Runs a slot puzzle in which three collectible items are placed into three image slots. Item
 * listeners move items into the inventory. Each slot's listener either places the selected
 * inventory item, drawing that item's texture from regions, or hands its stored item back. count
 * tracks filled slots and flag records matching placements; check wins when all three slots are
 * filled and flag[0] is set.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage26 extends BaseStage {
    /**
     * count is the number of filled slots. num1 and num2 are only written to the Num1 and Num2
     * labels.
     */
    int count = 0, num1 = 1, num2 = 0;
    /**
     * flag[i] becomes true when Item i+1 is placed in Image i+1, and is cleared when Item i+1 is
     * clicked.
     */
    boolean[] flag = {false, false, false};

    public Stage26() {
        mapFile = "stage26.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);
        StageFunction.initUI(Stage26.this);
        StageFunction.initWin(this);
        StageFunction.initCamera(this);

        // Textures for the three items, indexed by the digit in the item's name minus one.
        final TextureRegion[] regions = new TextureRegion[]{
                (TextureRegion) Escape.getResourceManager().getById(Stage26.this.getClass().getName(), "26item1"),
                (TextureRegion) Escape.getResourceManager().getById(Stage26.this.getClass().getName(), "26shape3"),
                (TextureRegion) Escape.getResourceManager().getById(Stage26.this.getClass().getName(), "26shape1")
        };

        for (int i = 1; i < 4; i++) {
            final int index = i;
            findActor("Item" + i).addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    SoundActor sda = (SoundActor) findActor("Sound2");
                    if (sda != null) {
                        sda.play();
                    }
                    flag[index - 1] = false;
                    addItem(event.getListenerActor());
                }
            });

            findActor("Image" + i).addListener(new ClickListener() {
                // have is the item actor this slot currently holds, or null when the slot is
                // empty.
                Actor have = null;

                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Tapping a filled slot empties it. The slot image turns transparent, and the
                    // held item is restored to full scale, made visible and set to white before it
                    // goes back to the inventory.
                    if (have != null) {
                        event.getListenerActor().setColor(Color.CLEAR);
                        have.setScale(1.f);
                        have.setVisible(true);
                        have.setColor(Color.WHITE);
                        addItem(have);
                        have = null;
                        count--;
                    } else if (currentSelected != null) {
                        // The index comes from the name after its first four characters: "Item3"
                        // yields 3 − 1 = 2, so the slot shows regions[2]. The item then leaves the
                        // inventory through delItem.
                        int ind = Integer.parseInt(currentSelected.getName().substring(4)) - 1;
                        ((Image) event.getListenerActor()).setDrawable(new TextureRegionDrawable(regions[ind]));
                        event.getListenerActor().setColor(Color.WHITE);
                        have = currentSelected;
                        count++;
                        delItem();
                        SoundActor sda = (SoundActor) findActor("Sound2");
                        if (sda != null) {
                            sda.play();
                        }
                        // Only a placement whose item number matches the slot number marks that
                        // slot as matching.
                        if (ind == index - 1) {
                            flag[index - 1] = true;
                        }
                        check();
                    }
                }
            });
        }

        Label N1 = (Label) findActor("Num1");
        N1.setText("" + num1);

        Label N2 = (Label) findActor("Num2");
        N2.setText("" + num2);
    }

    public void check() {
        // Wins only when all three slots are filled and flag[0] is set.
        if (flag[0] && (count == 3)) {
            win();
        }
    }

    public void win() {
        defaultWin(2);
    }

    @Override
    public void show() {
        super.show();
    }
}
