/*
 * Offers a hint of level 0, 1 or 2 for one stage and charges coins for it. The constructor loads
 * the "StageBuyMenu" layout and fills the name, picture and price from the arrays indexed by the
 * level. OK calls `onOK`, which spends coins through the data center, records the purchase under
 * keys built from the stage id and closes the menu; without enough coins it shows the shared
 * no-coin dialog instead. Tapping the coin label leaves for the shop screen, and `act` refreshes
 * that label every frame.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Screen.Shop;

public class FakeStageBuyMenu extends Group {
    String[] text = {
            "Level 1 Hint",
            "Level 2 Hint",
            "Level 3 Hint"
    };      // key name, chosen by the hint level
    String[] detail = {
            "Simple Hint",
            "Detailed Hint",
            "Elaborated Hint"
    };
    int[] costValue = {  //buy Hint cost value
            5,
            15,
            35
    };

    /**
     * One picture per hint level, indexed the same way as the name and cost arrays.
     */
    TextureRegionDrawable[] textureRegions;

    Label coinNum; // current coin count, opens the shop when clicked
    Label cost;
    /**
     * 0-based level that indexes the arrays; stored keys and event names use it plus one.
     */
    int HintLevel;
    NoCoinDialog dialog; //dialog when coin not enough buy cost
    public final Label detailLabel;
    /**
     * Stage identifier that prefixes every preference key and hint key written on purchase.
     */
    String id;


    public FakeStageBuyMenu(String id, int level) {
        // The no-coin dialog is the single instance the game holds, fetched once here and reused
        // for every failed purchase.
        dialog = Escape.game.getNoCoinDialog();
        TmxGroup.addToGroup(this, "StageBuyMenu");
        this.id = id;
        setName("StageBuy");
        setOrigin(240, 400);
        textureRegions = new TextureRegionDrawable[]{
                new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "uiKey1")),
                new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "LittleGameBonus1")),
                new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "uiKey3")),
        };

        HintLevel = level;

        // Listen button click event
        findActor("OK").addListener(Animation.ButtonAnimation.ClickAnimation());
        findActor("Close").addListener(Animation.ButtonAnimation.ClickAnimation());
        findActor("OK").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onOK();
            }
        });
        findActor("Close").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onClose();
            }
        });
        findActor("OK").toFront(); //bring OK button to front

        coinNum = (Label) findActor("CoinNumLabel"); //find coin number
        // Goes through the loading screen to load the Shop resources, then switches to the shop
        // screen and disposes the current one.
        ClickListener goShop = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Escape.game.getLoadingScreen().load(Shop.class, new Runnable() {
                    @Override
                    public void run() {
                        Escape.game.setScreenAndDispose(Escape.game.getShopScreen());
                    }
                });
            }
        };
        coinNum.addListener(goShop); //add coin number to shop listener
        cost = (Label) findActor("BuyCoinLabel"); // set up buy cost info
        // The level must be 0..2, since it indexes `costValue`, `textureRegions` and `text`
        // directly.
        cost.setText("" + costValue[level]);
        Image image = (Image) findActor("KeyImage");
        image.setDrawable(textureRegions[level]);
        Label label = (Label) findActor("KeyLabel"); // the name of this level of hint
        label.setText(text[level]);
        detailLabel = (Label) findActor("DetailLabel");
        setBounds(0, 0, 480, 800);
        toFront();
    }

    public void setCoin(int coin) {
        // Overwrites the price for this menu's level in this instance only, so both the label and
        // the charge in `onOK` use it. For example, `setCoin(20)` on level 1 shows and charges 20
        // instead of 15.
        costValue[HintLevel] = coin;
        cost = (Label) findActor("BuyCoinLabel");
        cost.setText("" + costValue[HintLevel]);
    }


    public void setText(String text) {
        Label label = (Label) findActor("KeyLabel");
        label.setText(text);
    }

    public com.badlogic.gdx.scenes.scene2d.Group getContext() {
        return (Group) findActor("BuyMenuContext");
    }


    public void onOK() {
        // `useMoney` reports whether the balance covered the price; only on success are the unlock
        // flag and the hint flag written. Buying level 1 for stage "s" stores "s.2" = true and
        // logs "hint_2_buy".
        boolean ok = Escape.dataCenter.useMoney(costValue[HintLevel]);
        if (ok) {
            if (Flurry.flurry != null) {
                Flurry.flurry.onEvent("store", "hint_" + (HintLevel + 1) + "_buy", id);
            }
            Escape.dataCenter.preferences.putInteger(id + "Unlock", 1);
            Escape.dataCenter.hints.putBoolean(id + "." + (HintLevel + 1), true);
            // The hints store is flushed right away, so the check below and later reads see the
            // new flag.
            Escape.dataCenter.hints.flush();
            // Once all three levels of this stage are bought, the stage counts once toward
            // "BuyAllHintStage"; the `&` evaluates all three reads.
            if (Escape.dataCenter.hints.getBoolean(id + ".1") & Escape.dataCenter.hints.getBoolean(id + ".2") & Escape.dataCenter.hints.getBoolean(id + ".3")) {
                Escape.dataCenter.preferences.putInteger("BuyAllHintStage", Escape.dataCenter.preferences.getInteger("BuyAllHintStage", 0) + 1);
                Escape.dataCenter.preferences.flush();
            }
            // Every successful purchase is also counted in the data center's hint-buy tally.
            Escape.dataCenter.addBuyHintNum();
            onClose();
        } else //no money
        {
            dialog.open(); //open no money dialog
            // The dialog is added to this menu's parent through an action, so it joins the parent
            // during this group's next `act`; the menu must still have a parent then.
            addAction(Actions.sequence(Actions.run(new Runnable() {
                @Override
                public void run() {
                    getParent().addActor(dialog); //pop up dialog
                }
            })));
            Gdx.app.debug("Buy", "no money");
        }
    }


    public void onClose() {
        // The menu is removed from its parent after the hide animation, so a new menu is built for
        // each hint offer.
        addAction(Actions.sequence(Animation.DialogAnimation.hideDialog(), Actions.removeActor()));
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // The balance label is rewritten every frame, so it shows the new amount right after a
        // purchase or a trip to the shop.
        coinNum.setText("" + Escape.dataCenter.getMoney());  //refresh coinNum to current coin num
    }
}
