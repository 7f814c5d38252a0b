/*
 * Purchase dialog for one hint level, index 0 to 2, of the HintManager's current hint. The
 * constructor fills price, icon, title and detail from arrays indexed by Level. OK spends coins
 * through useMoney and records the purchase under "<id>.<level+1>". It then fades out, calls
 * manager.getHint and removes itself; if coins are short, it opens the no-coin dialog instead. The
 * coin label refreshes every frame, and tapping it opens the Shop screen.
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

public class StageBuyMenu  extends Group {
	/**
	 * Index into text, detail, costValue and textureRegions; any value outside 0–2 throws in the
	 * constructor.
	 */
	int HintLevel;
	String [] text={"Level 1 Hint","Level 2 Hint","Level 3 Hint"};
	String [] detail={"Simple Hint","Detailed Hint","Elaborated Hint"};
	/**
	 * Per-instance prices; setCoin overwrites only the entry for this dialog's level.
	 */
	int [] costValue={5,15,35};
	Label coinNum,cost;
	TextureRegionDrawable[] textureRegions;
	HintManager manager;
	/**
	 * Fetched once, when the dialog is built.
	 */
	NoCoinDialog dialog=Escape.game.getNoCoinDialog();
	final public Label detailLabel;
	public StageBuyMenu(HintManager manager,int Level)
	{	
        this.manager = manager;
        TmxGroup.addToGroup(this, "StageBuyMenu");
        this.setName("StageBuy");
        setOrigin(240, 400);
        textureRegions = new TextureRegionDrawable[]{
        		new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "uiKey1")),
        		new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "LittleGameBonus1")),
        		new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "uiKey3"))};
        HintLevel=Level;
        findActor("OK").addListener(Animation.ButtonAnimation.ClickAnimation());
        findActor("Close").addListener(Animation.ButtonAnimation.ClickAnimation());
        findActor("OK").addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				onOK();
			}});
        findActor("Close").addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				onClose();				
			}});
        // Keeps OK drawn above overlapping siblings in the layout.
        findActor("OK").toFront();
        coinNum=((Label)findActor("CoinNumLabel"));
        
        ClickListener goShop = new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Loads the Shop assets through the loading screen, then swaps to the shop screen
				// once loading is done.
				Escape.game.getLoadingScreen().load(Shop.class,new Runnable() {

					@Override
					public void run() {
						Escape.game.setScreenAndDispose(Escape.game.getShopScreen());
					}});

			}
        	
        };
        
        coinNum.addListener(goShop);
        
        cost=((Label)findActor("BuyCoinLabel"));
        cost.setText(""+costValue[Level]);
        Image image=((Image)findActor("KeyImage"));
        image.setDrawable(textureRegions[Level]);
        Label label=((Label)findActor("KeyLabel"));
        label.setText(text[Level]);
        detailLabel=((Label)findActor("DetailLabel"));
        // Ids containing "stage" show the fixed detail text. Otherwise type[Level] is parsed as
        // seconds: "-1" gives "Endless Mode!", "30" gives "Add 30 seconds.", and non-numeric text
        // throws NumberFormatException.
        if(manager.hint.id.contains("stage")){
        	detailLabel.setText(detail[Level]);
        } else{
        	float time = Float.parseFloat(manager.hint.type[Level]);  
        	if(time == -1)  
        		detailLabel.setText("Endless Mode!");
        	else
                detailLabel.setText("Add "+(int)time+" seconds.");
        }
        // Sized to the full 480×800 area at the origin and raised above siblings.
        setBounds(0, 0, 480, 800);
        toFront();
	}
	public void setCoin(int coin){
		// Changes the price used by onOK and updates the label to match.
		costValue[HintLevel]=coin;
		cost=((Label)findActor("BuyCoinLabel"));
        cost.setText(""+costValue[HintLevel]);
	}
	public void setText(String text){
		Label label=((Label)findActor("KeyLabel"));
		label.setText(text);
	}
	public Group getContext(){
		return ((Group)findActor("BuyMenuContext"));
	}
	
	public void onOK() {
		// useMoney's result decides the branch.
		boolean ok = Escape.dataCenter.useMoney(costValue[HintLevel]);
		if(ok) {
			if(Flurry.flurry != null)
				Flurry.flurry.onEvent("store", "hint_" + (HintLevel+1) + "_buy", manager.hint.id);
			// Key joins the hint id and the 1-based level; e.g. id "stage5" at level 1 gives
			// "stage5.2".
			Escape.dataCenter.hints.putBoolean(manager.hint.id+"."+(HintLevel+1), true);
			Escape.dataCenter.hints.flush();
			// Non-short-circuit & still requires all three keys; the counter goes up whenever a
			// purchase leaves all three set.
			if(Escape.dataCenter.hints.getBoolean(manager.hint.id+".1") &
					Escape.dataCenter.hints.getBoolean(manager.hint.id+".2") &
					Escape.dataCenter.hints.getBoolean(manager.hint.id+".3")) {
				Escape.dataCenter.preferences.putInteger("BuyAllHintStage", Escape.dataCenter.preferences.getInteger("BuyAllHintStage",0)+1);
				Escape.dataCenter.preferences.flush();
			}
			Escape.dataCenter.addBuyHintNum();
			// getHint runs only after the 0.2 s fade finishes, and the menu is removed right
			// after.
			addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {

				@Override
				public void run() {				
					
					manager.getHint(HintLevel);
				}
			}),Actions.removeActor()));
		}
		else {
			// The no-coin dialog opens at once but joins this menu's parent on the next act via a
			// run action; the buy menu stays in place.
			dialog.open();
			addAction(Actions.sequence(Actions.run(new Runnable() {			
				@Override
				public void run() {

					getParent().addActor(dialog);				
				}
	        })));
			Gdx.app.debug("Buy", "no money");
		}
	}
	public void onClose(){
		// Hides, then detaches from the parent so the menu can't be reused after closing.
		addAction(Actions.sequence(Animation.DialogAnimation.hideDialog(),Actions.removeActor()));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Reads the balance every frame, so the label catches changes made by the shop or other
		// dialogs.
		coinNum.setText(""+Escape.dataCenter.getMoney());
	}
}
