/*
 * Shop screen loaded from shop.tmx, with a coin tab and a key tab held in ShopDialog. Coin buttons
 * pass their number to buyCoin. Key buttons call buyKey and then updateBuy. Tab clicks only set
 * switchScreen; render carries out the switch on the next frame and calls updateBuy every half
 * second to grey out key items already bought. The close button plays the dialog's hide animation
 * and only then calls goBack. initAnimation queues the dialog's show animation.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Shop extends BaseStage{
	
	public static BaseStage lastScreen;
	
	/**
	 * Tab contents; only one is visible at a time, matching coinScreen.
	 */
	Group Coins;
	Group Keys;
	
	Group ShopDialog;
	
	/**
	 * Set by the tab listeners and consumed in render, so the tab switch happens on the next frame
	 * rather than inside the input event.
	 */
	boolean switchScreen = false;
	/**
	 * True while the coin tab is shown; switchScreen flips it.
	 */
	boolean coinScreen = true;
	
	/**
	 * Index 1 is the look of the selected tab and index 0 that of the unselected one, as applied
	 * in switchScreen; both arrays load the same two regions.
	 */
	TextureRegion[] coinsButtonTexture = {((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "uiShopButton1")),
										  ((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "uiShopButton2"))};
	TextureRegion[] keysButtonTexture = {((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "uiShopButton1")),
										  ((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "uiShopButton2"))};
	
	
	public Shop() {
		
		
		mapFile = "shop.tmx";
		// Must run before initUI, initShop and every findActor below, which expect the actors
		// loaded from this map.
		load(mapFile, null);
		
		
		StageFunction.initUI(this);
		
		initShop();
		
		// Buttons CoinButton1_bg to CoinButton6_bg pass their 1-based number to buyCoin; index is
		// a final copy, so each listener keeps its own value.
		for(int i = 0; i < 6; i++){
			final int index = i+1;
			this.setActorListener("CoinButton"+index+"_bg", Animation.ButtonAnimation.ClickAnimation());
			this.setActorListener("CoinButton"+index+"_bg", new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					buyCoin(index);
				}
				
			});
		}
		
		// Key buttons 1 to 4 call buyKey and then updateBuy at once, so a bought item greys out
		// without waiting for the half-second refresh in render.
		for(int i = 0; i < 4; i++){
			final int index = i+1;
			this.setActorListener("KeyButton"+index+"_bg", Animation.ButtonAnimation.ClickAnimation());
			final Actor button = findActor("KeyButton"+index+"_bg");
			this.setActorListener(button, new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					
					buyKey(index);
					updateBuy();
				}
				
			});
		}
		
		{
			Image coinsButton = (Image)findActor("ShopCoins");
			coinsButton.addListener(Animation.ButtonAnimation.ClickAnimation());
			coinsButton.addListener(new ClickListener(){

				
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// A tab click only requests a switch when that tab isn't already shown; render
					// performs it.
					if(!coinScreen)
						switchScreen = true;
				}
				
			});
			
			Image keysButton = (Image)findActor("ShopKeys");
			keysButton.addListener(Animation.ButtonAnimation.ClickAnimation());
			keysButton.addListener(new ClickListener(){

				
				
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(coinScreen)
						switchScreen = true;
				}
				
			});
		}
		
		this.setActorListener("ShopClose", Animation.ButtonAnimation.ClickAnimation());
		this.setActorListener("ShopClose", new ClickListener(){

			// Blocks repeat clicks while the hide animation runs; it is reset after goBack so the
			// reused screen can be closed again.
			boolean flag = false;
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(!flag){
					flag = true;
					ShopDialog.addAction(Animation.DialogAnimation.hideDialog());
					// Actions.after waits for the hide animation already queued on ShopDialog, so
					// goBack runs only once the dialog has closed.
					ShopDialog.addAction(Actions.after(Actions.run(new Runnable(){

						@Override
						public void run() {
							Escape.game.goBack();
							flag = false;
						}
						
					})));
				}
			}
		});
		
		this.ShopDialog.addActor(Keys);
		this.ShopDialog.addActor(Coins);
	}
	
	/**
	 * Resets all four key buttons to white and touchable, then greys and disables those already
	 * bought, as read from the AllHint flags. Button 4 counts as bought only when all three flags
	 * are set, and in that case this also stores BuyAllHintStage as 100.
	 */
	private void updateBuy(){
		for(int i = 0; i < 4; i++){
			final int index = i + 1;
			final Actor button = findActor("KeyButton"+index+"_bg");
			// The tint is queued as an action, so it takes effect when the button next acts; the
			// white reset is queued before any gray one, so the gray wins.
			button.addAction(Actions.run(new Runnable(){

				@Override
				public void run() {
					setColor(button, Color.WHITE);
				}
				
			}));
			button.setTouchable(Touchable.enabled);
			
			if(index == 4){
				if(Escape.dataCenter.hints.getBoolean("AllHint1", false) && 
				   Escape.dataCenter.hints.getBoolean("AllHint2", false) && 
				   Escape.dataCenter.hints.getBoolean("AllHint3", false)){
					
					button.addAction(Actions.run(new Runnable(){

						@Override
						public void run() {
							setColor(button, Color.GRAY);
						}
						
					}));
					
					button.setTouchable(Touchable.disabled);
					
					Escape.dataCenter.preferences.putInteger("BuyAllHintStage", 100);
					Escape.dataCenter.preferences.flush();
				}
			}else{
				if(Escape.dataCenter.hints.getBoolean("AllHint"+index, false)){
					button.addAction(Actions.run(new Runnable(){

						@Override
						public void run() {
							setColor(button, Color.GRAY);
						}
						
					}));
					
					button.setTouchable(Touchable.disabled);
				}
			}
		}
	}
	
	/**
	 * A group gets its direct children tinted rather than itself; any other actor is tinted
	 * directly.
	 */
	private void setColor(Actor actor, Color color){
		if(actor instanceof Group){
			Group group = (Group)actor;
			for(Actor a : group.getChildren()){
				a.setColor(color);
			}
		}else{
			actor.setColor(color);
		}
	}
	
	/**
	 * Starts on the coin tab, to match coinScreen starting true.
	 */
	public void initShop(){
		ShopDialog = (Group)findActor("ShopDialog");
		
		Keys = (Group)findActor("ShopKeysGroup");
		Keys.setVisible(false);
		Coins = (Group)findActor("ShopCoinsGroup");
		Coins.setVisible(true);
		
		ShopDialog.addActor(Keys);
		ShopDialog.addActor(Coins);
		
		// Sets the point, in local coordinates, around which the dialog is scaled or rotated.
		ShopDialog.setOrigin(240, 400);
	}
	
	@Override
	public BaseStage restart() {
		return this;
	}
	
	/**
	 * With a platform present, hands the zero-based product index to IPlatform.buy; for example,
	 * button 3 becomes product 2. Without one, grants coins directly, using property BuyCoin<ind>
	 * for 1 to 6, and calls adFree for cases 2 to 7. Any other ind grants nothing. save runs in
	 * every case.
	 */
	public static void buyCoin(int ind){
		
		if(IPlatform.platform != null){
			IPlatform.platform.buy((ind - 1));
		}else{
	
			switch(ind){
			case 1:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("BuyCoin1")));
				break;
			case 2:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("BuyCoin2")));
				Escape.dataCenter.adFree();
				break;
			case 3:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("BuyCoin3")));
				Escape.dataCenter.adFree();
				break;
			case 4:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("BuyCoin4")));
				Escape.dataCenter.adFree();
				break;
			case 5:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("BuyCoin5")));
				Escape.dataCenter.adFree();
				break;
			case 6:
				Escape.dataCenter.buyMoney(Integer.parseInt(Escape.gameProperties.getProperty("BuyCoin6")));
				Escape.dataCenter.adFree();
				break;
			case 7:
				Escape.dataCenter.buyMoney(200);
				Escape.dataCenter.adFree();
				break;
			}
		}
		Escape.dataCenter.save();
	}
	
	/**
	 * Spends 300, 1000, 2500 or 3500 coins for key items 1 to 4. Items 1 to 3 each add 100 bought
	 * hints and set their own AllHint flag; item 4 adds 300 and sets all three. When useMoney
	 * returns false, switchScreen flips from the key tab to the coin tab.
	 */
	public void buyKey(int ind){
		switch(ind){
		case 1:
			if(Escape.dataCenter.useMoney(300)){
				Escape.dataCenter.addBuyHintNum(100);
				Escape.dataCenter.hints.putBoolean("AllHint1", true);
				Escape.dataCenter.preferences.flush();
				Escape.dataCenter.hints.flush();
			}else{
				switchScreen();
			}
			break;
		case 2:
			if(Escape.dataCenter.useMoney(1000)){
				Escape.dataCenter.addBuyHintNum(100);
				Escape.dataCenter.hints.putBoolean("AllHint2", true);
				Escape.dataCenter.preferences.flush();
				Escape.dataCenter.hints.flush();
			}else{
				switchScreen();
			}
			break;
		case 3:
			if(Escape.dataCenter.useMoney(2500)){
				Escape.dataCenter.addBuyHintNum(100);
				Escape.dataCenter.hints.putBoolean("AllHint3", true);
				Escape.dataCenter.preferences.flush();
				Escape.dataCenter.hints.flush();
			}else{
				switchScreen();
			}
			break;
		case 4:
			if(Escape.dataCenter.useMoney(3500)){
				Escape.dataCenter.addBuyHintNum(300);
				Escape.dataCenter.hints.putBoolean("AllHint1", true);
				Escape.dataCenter.hints.putBoolean("AllHint2", true);
				Escape.dataCenter.hints.putBoolean("AllHint3", true);
				Escape.dataCenter.preferences.putInteger("BuyAllHintStage", 100);
				Escape.dataCenter.preferences.flush();
				Escape.dataCenter.hints.flush();
			}else{
				switchScreen();
			}
			break;
		}
		Escape.dataCenter.save();
	}
	
	
	
	/**
	 * Swaps the visible tab group and the tab button images, then flips coinScreen; clearing
	 * switchScreen first makes each request act once.
	 */
	public void switchScreen(){
		Image coinsButton = (Image)findActor("ShopCoins");
		Image keysButton = (Image)findActor("ShopKeys");
		switchScreen = false;
		
		if(coinScreen){
			
			coinsButton.setDrawable(new TextureRegionDrawable(coinsButtonTexture[0]));
			keysButton.setDrawable(new TextureRegionDrawable(keysButtonTexture[1]));
			
			Coins.setVisible(false);
			Keys.setVisible(true);
			
		}else{
			coinsButton.setDrawable(new TextureRegionDrawable(coinsButtonTexture[1]));
			keysButton.setDrawable(new TextureRegionDrawable(keysButtonTexture[0]));
			
			Coins.setVisible(true);
			Keys.setVisible(false);
			
		}
		
		coinScreen = !coinScreen;
	}
	
	
	/**
	 * Drops pending actions on the game, UI and dialog layers before queueing the show animation,
	 * so no action left from an earlier visit runs alongside it.
	 */
	public void initAnimation(){
		allGameObject.clearActions();
		allUIObject.clearActions();
		
		ShopDialog.clearActions();
		ShopDialog.addAction(Animation.DialogAnimation.showDialog());
		
		if(Flurry.flurry != null){
			// Sends the first-open event once: only the key's presence is checked, so the stored
			// false value just marks it as sent.
			if(!Escape.dataCenter.preferences.contains("first open shop")){
				Flurry.flurry.onEvent("guide", "first open shop");
				Escape.dataCenter.preferences.putBoolean("first open shop", false);
				Escape.dataCenter.preferences.flush();
			}
		}
	}
	
	/**
	 * Seconds since the last updateBuy; subtracting 0.5 keeps the remainder, so 0.55 becomes 0.05
	 * and the period doesn't drift with frame time.
	 */
	float t = 0;
	@Override
	public void render(float delta){
		// Applies a pending tab switch before this frame is drawn.
		if(switchScreen)
			switchScreen();
		// refresh the key buttons' purchase state every half second
		t += delta;
		if(t > 0.5){
			updateBuy();
			t -= 0.5;
		}
		super.render(delta);
	}
	
	@Override
	public void dispose(){
		hide();
	}
}
