/*
 * Wires the shared UI of a BaseStage by looking up named actors and attaching click listeners,
 * press animations and per-frame polling actions. These drive the coin counters, level labels,
 * video-ad buttons, hint buttons, achievements, shop links and the pause menu. initUI is the main
 * entry point and calls the other init methods in turn; initHint then calls initMenu, while
 * initWin and initCamera are called separately. Many lookups are null-checked so that a stage can
 * leave those actors out. Static state (pauseAction, HintShowed) is shared across stages, so each
 * setup resets or replaces it for the stage being built.
 */
package com.doodlemobile.selvaria.HundredRooms.Other;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Camera.InputProcessor.CameraInputProcessor;
import com.doodlemobile.selvaria.HundredRooms.Camera.Listener.CameraMoveListener;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Objects.AchievementGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.GuideGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.HintManager;
import com.doodlemobile.selvaria.HundredRooms.Objects.SoundLoader;
import com.doodlemobile.selvaria.HundredRooms.Objects.SpecialSell;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;
import com.doodlemobile.selvaria.HundredRooms.Screen.Shop;

public class StageFunction {
	
	/**
	 * Set by initMenu to open that stage's pause dialog; being static, it refers to whichever
	 * stage ran initMenu most recently and stays null until then.
	 */
	public static Runnable pauseAction = null;
	
	public static void initUI(final BaseStage stage){
        // The Black overlay is made fully transparent but visible and untouchable, so it can later
        // be faded in by changing alpha alone without blocking input.
        if (stage.findActor("Black") != null){
        	stage.findActor("Black").setTouchable(Touchable.disabled);
	        Color c = stage.findActor("Black").getColor();
	        stage.findActor("Black").setColor(new Color(c.r, c.g, c.b, 0));
	        stage.findActor("Black").setVisible(true);
        }
        
        // Untouchable actors are skipped by hit detection, so touches on the background fall
        // through instead of stopping there.
        if (stage.findActor("Background") != null)
        	stage.findActor("Background").setTouchable(Touchable.disabled);
        
        //UI Animation.
        stage.setActorListener("ItemBox1", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("ItemBox2", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("ItemBox3", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("ItemBox4", Animation.ButtonAnimation.ClickAnimation());
        
        stage.setActorListener("Hint", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Restart", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Pause", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Play", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("MoreGame", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Options", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Shop", Animation.ButtonAnimation.ClickAnimation());
        
        stage.setActorListener("Hint1", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Hint2", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Hint3", Animation.ButtonAnimation.ClickAnimation());
        
        // Only the very first click ever stores the preference key and sends a start event to
        // Flurry when it exists; every click then advances through nextStage.
        stage.setActorListener("Play", new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		if (!Escape.dataCenter.preferences.contains("FirstClickStart")){
        			Escape.dataCenter.preferences.putBoolean("FirstClickStart", true);
        			if (Flurry.flurry != null)
        				Flurry.flurry.onEvent("click", "start");
        		}
    			stage.nextStage();    			
    		}
        });
        
        stage.setActorListener("Guide", Animation.ButtonAnimation.ClickAnimation());
        stage.setActorListener("Guide", new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);        		
        		// The guide group is fetched from the game on each click, opened, then added to
        		// the stage root and raised so it draws over the rest of the UI.
        		GuideGroup gg = Escape.game.getGuideGroup();
        		    gg.open();
        			stage.stage.addActor(gg);
        			gg.toFront();
        	}
        });
        
        stage.setActorListener("MoreGame", new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
          		// With no platform bridge set, the click does nothing beyond the base listener.
          		if (IPlatform.platform != null)
        			IPlatform.platform.moreGame();
        	}
        });
        
        stage.setActorListener("Restart", new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		stage.restart();
        	}
        });
        
        // HintShowed is static, so it is reset here so that each newly built stage starts in the
        // not-shown state, whatever the previous stage left.
        HintShowed = false;
        // Toggles the three hint choice buttons: one click shows them, the next hides them.
        stage.setActorListener("Hint", new com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		if (HintShowed == false)
        			showHintButton(stage);
        		else
        			hideHintButton(stage);
        	}
        });
        
        // The coin label counts toward the current money instead of jumping to it;
        // forever(sequence(run)) runs the Runnable once per frame.
        final Label coinNum = (Label)stage.findActor("CoinNumLabel");
        if (coinNum != null){                                   
            coinNum.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
            	
            	// last is the displayed value, which may be fractional, and aim is the money it
            	// heads for; delta is the change per frame and step the number of frames left.
            	float delta, step, last = Escape.dataCenter.getMoney(), aim = Escape.dataCenter.getMoney();
            	
            	// Small gaps move one coin every 8 frames, e.g. 100 to 110 gives delta 0.125 and
            	// step 80; gaps of 20 or more always take 45 frames, e.g. 100 to 550 gives delta
            	// 10.
            	void refreshDelta(){
            		if (Math.abs(aim - last) < 20){
            			delta = Math.signum(aim - last) / 8;
            			step = Math.abs(aim - last) * 8;
            		}else{
            			delta = (aim - last) / 45;
            			step = 45;
            		}
            	}
            	
            	@Override
            	public void run() {
            		int current = Escape.dataCenter.getMoney();
            		// A money change during an animation restarts it from the value now displayed,
            		// so the counter never jumps back.
            		if (current != aim){
            			aim = current;
            			refreshDelta();
            		}
           
            		// step may be fractional after an interrupted animation
            		if (step <= 0){
            			last = aim;
            		}else{
            			// last is placed step*delta short of aim, so the first frame after a
            			// change still shows the old value: step 45, delta 10 and aim 550 give
            			// 100, then 110, and so on until step reaches 0.
            			last = aim - step * delta;
            			step -= 1;
            		}
            		
            		// The int cast truncates, so a counter rising from 100 by 0.125 a frame keeps
            		// showing 100 until last reaches 101.
            		coinNum.setText("" + (int)last);
          		}
            }))));
        }
        
        // Same counting animation as CoinNumLabel, with its own independent state.
        final Label coinNum2 = (Label)stage.findActor("CoinNumLabel2");
        if (coinNum2 != null){                                   
            coinNum2.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
            	
            	float delta, step, last = Escape.dataCenter.getMoney(), aim = Escape.dataCenter.getMoney();
            	
            	void refreshDelta(){
            		if (Math.abs(aim - last) < 20){
            			delta = Math.signum(aim - last) / 8;
            			step = Math.abs(aim - last) * 8;
            		}else{
            			delta = (aim - last) / 45;
            			step = 45;
            		}
            	}
            	
            	@Override
            	public void run() {
            		int current = Escape.dataCenter.getMoney();
            		if (current != aim){
            			aim = current;
            			refreshDelta();
            		}

            		// step may be fractional after an interrupted animation
            		if (step <= 0){
            			last = aim;
            		}else{
            			last = aim - step * delta;
            			step -= 1;
            		}
            		
            		coinNum2.setText("" + (int)last);
            	}
            }))));
        }
        
        final Label menuLevelNum = (Label) stage.findActor("MenuLevelLabel");
        if (menuLevelNum != null) {
        	// A single run action, not forever, so the text is set once on the label's first act.
        	menuLevelNum.addAction(Actions.run(new Runnable(){
        		public void run(){
        			// The stage index is zero-based; index 5 gives the text 6 \ 100, since the
        			// Java literal holds one backslash.
        			int level = Escape.game.getCurrentStage()+1;
        			menuLevelNum.setText(level + " \\ 100");
        		}
        	}));
        }
        
        final Label titleNum = (Label) stage.findActor("TitleLevelLabel");
        if (titleNum != null) {
        	titleNum.addAction(Actions.run(new Runnable(){
        		public void run(){
        			int index = Escape.game.getCurrentStage();
        			// Four levels per group: index 5 gives x 2 and y 2, so 2 - 2; index 3 gives 1
        			// - 4 and index 4 gives 2 - 1.
        			int x = index / 4 + 1, y = index % 4 + 1;
        			titleNum.setText(x + " - " + y);
        		}
        	}));
        }
        
        stage.setActorListener("BackButton", new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		Escape.game.goBack();
        	}
        });
        
        // initHint also creates the stage's HintManager and ends by wiring the pause menu through
        // initMenu.
        initItems(stage);
        initHint(stage);
        initShop(stage);
        initAchievement(stage);
        initSound(stage);   
        initVideoAd(stage);
        
        // Queued as a stage action so initHintTest runs on the next act, after the whole stage has
        // been set up; its body is empty.
        stage.stage.addAction(Actions.run(new Runnable(){
        	public void run() {
        		initHintTest(stage);
        	}
        }));
	}
	
	private static void initVideoAd(BaseStage stage){
		// Visibility of the two video buttons is re-evaluated every frame; with no platform set,
		// it is left as loaded.
		final Actor videoDis = stage.findActor("VideoAdDisable");
		final Actor videoEn = stage.findActor("VideoAdEnable");
		Actor videoPlay = stage.findActor("VideoAdEnablePlay");
		
		if (videoDis != null){
			videoDis.addAction(Actions.forever(Actions.run(new Runnable(){
				public void run(){
					if (IPlatform.platform != null){
						// Disabled shows when a video ad exists but cannot be shown now, and
						// enabled below shows when it exists and can be shown, so at most one of
						// them is visible.
						videoDis.setVisible(!IPlatform.platform.canShowVideo() && IPlatform.platform.haveVideoAd());
					}
				}
			})));
		}
		
		if (videoEn != null){
			videoEn.addAction(Actions.forever(Actions.run(new Runnable(){
				public void run(){
					if (IPlatform.platform != null){
						videoEn.setVisible(IPlatform.platform.canShowVideo() && IPlatform.platform.haveVideoAd());
					}
				}
			})));
			
			// Clicking the enabled button asks the platform to play the video ad.
			videoEn.addListener(new com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if (IPlatform.platform != null){
						IPlatform.platform.showVideoAd();
					}
				}
			});
		}
		
		if (videoPlay != null){
			// Endless pulse that shrinks to 80% over 0.7 s and grows back, a 1.4 s cycle.
			videoPlay.addAction(Actions.forever(Actions.sequence(
					Actions.scaleTo(0.8f, 0.8f, 0.7f),
					Actions.scaleTo(1, 1, 0.7f)
			)));
		}
	}

	private static void initSound(BaseStage stage){
		SoundLoader.loader.loadSound(stage);
	}
	
	/**
	 * True while the three hint choices are shown or fading in; it is flipped when the show or
	 * hide animation starts, not when it ends.
	 */
	public static boolean HintShowed = false;
    /**
     * Empty hook, run one act after initUI by the action queued there.
     */
    public static void initHintTest(BaseStage stage){
    }
    
    /**
     * Item boxes 1 to 4 map to the zero-based item slots 0 to 3 on the stage.
     */
    public static void initItems(final BaseStage stage){
    	stage.setActorListener("ItemBox1", new ClickListener(){
    		public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			stage.selectItem(0);
    		}
    	});
    	stage.setActorListener("ItemBox2", new ClickListener(){
    		public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			stage.selectItem(1);
    		}
    	});
    	stage.setActorListener("ItemBox3", new ClickListener(){
    		public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			stage.selectItem(2);
    		}
    	});
    	stage.setActorListener("ItemBox4", new ClickListener(){
    		public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			stage.selectItem(3);
    		}
    	});
    }
    
    public static void initHint(BaseStage stage){
    	// A new HintManager is made on each call and stored on the stage; the three buttons below
    	// ask it for hint indexes 0, 1 and 2.
    	final HintManager hintManager = new HintManager(stage);
    	stage.hintManager = hintManager;
    	final Actor hintGuider = stage.findActor("HintGuider");    	
    	stage.setActorListener("Hint1", new ClickListener(){
    		public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			// Choosing any of the three hints removes the guider from the stage.
    			hintManager.getHint(0);
    			if (hintGuider != null)
    				hintGuider.remove();
    		}
    	});
    	stage.setActorListener("Hint2", new ClickListener(){
    		public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			hintManager.getHint(1);
    			if (hintGuider != null)
    				hintGuider.remove();
    		}
    	});
    	stage.setActorListener("Hint3", new ClickListener(){
    		public void clicked(InputEvent event, float x, float y) {
    			super.clicked(event, x, y);
    			hintManager.getHint(2);
    			if (hintGuider != null)
    				hintGuider.remove();
    		}
    	});
    	// The guider waits 60 seconds, then fades in while pulsing between 1.6x and 0.8x; the
    	// inner forever never ends, so the parallel never completes and the delay happens only
    	// once.
    	if (hintGuider != null)
	    	hintGuider.addAction(Actions.forever(Actions.sequence(
	    			Actions.delay(60),
	    		    Actions.parallel(
	    		    		Actions.fadeIn(0.5f),
	    		    		Actions.forever(Actions.sequence(
	    		    				Actions.scaleTo(1.6f, 1.6f, 0.6f), 
	    		    				Actions.scaleTo(0.8f, 0.8f, 0.6f)))
	    		))));
    	
    	
    	// The Pause button's real listener is set in initMenu, so initHint must run for pausing to
    	// work.
    	initMenu(stage);
    }
    
    /**
     * Separate entry point not called from initUI: clicking DoorBack advances the stage, and the
     * ActionFactory builds the run action for each click.
     */
    public static void initWin(final BaseStage stage){
    	stage.setActorListener("DoorBack", GameStage.LISTENER.CLICK, new ActionFactory(){
    		@Override
    		public Action obtain() {
    			return Actions.run(new Runnable(){
    				public void run(){
    					stage.nextStage();
    				}
    			});
    		}
    	});
    }
    
    public static void initShop(final BaseStage stage){
     	// One listener is shared by all shop links: it asks the loading screen to load Shop and,
     	// in the callback, switches to the shop screen through setScreenAndDispose.
     	ClickListener goShop = new ClickListener(){
    		@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		Escape.game.getLoadingScreen().load(Shop.class, new Runnable(){
        			public void run() {
        				Escape.game.setScreenAndDispose(Escape.game.getShopScreen());
        			}
        		});
        	}
        };
        stage.setActorListener("SpecialSellButton", Animation.ButtonAnimation.ClickAnimation());
    	
        // The special sell panel is added to the stage's UI layer before open is called on it.
        stage.setActorListener("SpecialSellButton", new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		SpecialSell ss = Escape.game.getSpecialSell();
        		stage.allUIObject.addActor(ss);
        		ss.open();
        	}
        });
    			
        // Inside the shop itself the coin labels and Shop button get no shop link, so a click
        // there does not reload the shop.
        if (!(stage instanceof Shop)){
        	stage.setActorListener("CoinNumLabel", goShop);
        	stage.setActorListener("CoinNumLabel1", goShop);
        	stage.setActorListener("CoinNumLabel2", goShop);
        	stage.setActorListener("Shop", goShop);
        }
    }
    
    public static void initAchievement(final BaseStage stage){
    	// The achievement button adds the group to the stage root, while the hint below adds it to
    	// allUIObject.
    	stage.setActorListener("AchievementButton", Animation.ButtonAnimation.ClickAnimation());
    	
        stage.setActorListener("AchievementButton", new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		super.clicked(event, x, y);
        		AchievementGroup ag = Escape.game.getAchievementGroup();
        		ag.open();
        		stage.stage.addActor(ag);
        	}
        });
        
        final Actor achievementHint = stage.findActor("AchievementHint");
        if (achievementHint != null){
        	achievementHint.addListener(new ClickListener(){
        		@Override
        		public void clicked(InputEvent event, float x, float y) {
        			super.clicked(event, x, y);
        			// clearActions also removes the polling action added below, so after this
        			// click the hint no longer reacts to new achievements; WHITE restores the full
        			// alpha lost in the fade.
        			achievementHint.clearActions();
        			achievementHint.setColor(Color.WHITE);
        			achievementHint.setVisible(false);
        			AchievementGroup ag = Escape.game.getAchievementGroup();
            		ag.open();
            		stage.allUIObject.addActor(ag);
        		}
        	});
        	
        	achievementHint.addAction(Actions.forever(Actions.run(new Runnable(){
        		@Override
        		public void run() {
        			// Polled every frame: any new achievements are consumed by clearing the list,
        			// and the hint fades in over 0.8 s.
        			if (Escape.dataCenter.newAchievementList.size != 0){
        				Escape.dataCenter.newAchievementList.clear();
        				achievementHint.addAction(Actions.sequence(
        						Animation.ObjectAnimation.fadeShow(0.8f)
        						));
        			}
        		}
        	})));
        }
    }
    
    public static void initMenu(final BaseStage stage){
    	// The pause dialog is optional; without it, none of the pause or menu listeners below are
    	// set.
    	final Group MenuDialog = (Group) stage.findActor("MenuDialog");
    	if (MenuDialog != null){
    		final Group context = (Group) stage.findActor("MenuDialogContext");
        	// Starts hidden and fully transparent so fadeShow can bring it in from alpha 0.
        	MenuDialog.setColor(1,1,1,0);
        	MenuDialog.setVisible(false);
        	
        	pauseAction = new Runnable(){
	        	public void run(){
	        		try{
	        		// The guard stops a second Pause press while the dialog is up from stacking
	        		// another show animation.
	        		if (!MenuDialog.isVisible()){
	        			context.addAction(Animation.DialogAnimation.showDialog());
	        			MenuDialog.addAction(Animation.ObjectAnimation.fadeShow(0.2f));
	        			MenuDialog.setVisible(true);
	        			stage.allGameObject.setPause(true);
	        			if (IPlatform.platform != null){
							// The feature view is queued as a stage action so it runs on the next
							// act, after the dialog has been made visible.
							stage.stage.addAction(Actions.run(new Runnable(){
								public void run(){
									IPlatform.platform.showFeatureView(stage.findActor("Advertisement"));
								}
							}));
	        			}
	        		}
	        		}catch(Exception e){
	        			// Any exception is printed and swallowed, leaving the dialog in whatever
	        			// state it had reached.
	        			e.printStackTrace();
	        		}
	        	}
	        };
	        
            stage.setActorListener("Pause", new ClickListener(){
            	@Override
            	public void clicked(InputEvent event, float x, float y) {
            		super.clicked(event, x, y);
            		// The dialog is looked up again and added to the stage root, which moves it
            		// out of its loaded parent, then raised so it draws above everything else.
            		Group MenuDialog = (Group) stage.findActor("MenuDialog");
            		if (MenuDialog != null){
            			stage.stage.addActor(MenuDialog);
            			MenuDialog.toFront();
            			// pauseAction is static, so this runs the Runnable from the most recent
            			// initMenu call.
            			pauseAction.run();
            		}
            	}
            });
            
            // Two listeners share MenuSelectArea: this one gives press feedback, scaling text and
            // background to 90% while held and back on release, and the next one does the action.
            stage.setActorListener("MenuSelectArea", new ClickListener(){
            	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            		boolean flag = super.touchDown(event, x, y, pointer, button);
        			if (flag){
        				stage.findActor("MenuSelectText").addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
        				stage.findActor("MenuSelectBackground").addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
        			}
            		return flag;
            	};
            	
            	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	    super.touchUp(event, x, y, pointer, button);
            		stage.findActor("MenuSelectText").addAction(Actions.scaleTo(1, 1, 0.1f));
    				stage.findActor("MenuSelectBackground").addAction(Actions.scaleTo(1, 1, 0.1f));
            	};
            });
            
            stage.setActorListener("MenuSelectArea", new ClickListener(){
            	@Override
            	public void clicked(InputEvent event, float x, float y) {
            		super.clicked(event, x, y);
            		if ( IPlatform.platform != null){
            			IPlatform.platform.hideFeatureView();
            		}
            		Escape.game.uiClick.play(SoundActor.SoundVol);
            		// goBack is queued on the event's stage so the screen change happens on its
            		// next act rather than inside this input callback.
            		event.getStage().addAction(Actions.run(new Runnable(){
            			public void run(){
            				YcGame.game.goBack();
            			}
            		}));
            	}
            });
            
            // Press feedback on the resume text and background plus the click sound; the next
            // listener on the same area performs the resume.
            stage.setActorListener("MenuResumeArea", new ClickListener(){
            	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            		boolean flag = super.touchDown(event, x, y, pointer, button);
        			if (flag){
        				stage.findActor("MenuResumeText").addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
        				stage.findActor("MenuResumeBackground").addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
        			}
            		return flag;
            	};
            	
            	@Override
            	public void clicked(InputEvent event, float x, float y) {
            	    super.clicked(event, x, y);
            	    Escape.game.uiClick.play(SoundActor.SoundVol);
            	}
            	
            	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	    super.touchUp(event, x, y, pointer, button);
            		stage.findActor("MenuResumeText").addAction(Actions.scaleTo(1, 1, 0.1f));
    				stage.findActor("MenuResumeBackground").addAction(Actions.scaleTo(1, 1, 0.1f));
            	};
            });
            
            stage.setActorListener("MenuResumeArea", new ClickListener(){
            	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            		boolean flag = super.touchDown(event, x, y, pointer, button);
        			if (flag){
        				// Scales the actor that was hit, which may be the area itself or a child
        				// under the touch.
        				event.getTarget().addAction(Actions.scaleTo(0.9f, 0.9f, 0.1f));
        			}
        			return flag;
            	};
            	
            	@Override
            	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            	    super.touchUp(event, x, y, pointer, button);
            	    event.getTarget().addAction(Actions.scaleTo(1, 1, 0.1f));
            	}
            	
            	@Override
            	public void clicked(InputEvent event, float x, float y) {
            		super.clicked(event, x, y);  
            		if (IPlatform.platform != null)
            			IPlatform.platform.hideFeatureView();
            		// Resume fades the dialog out over 0.2 s and unpauses the game objects that
            		// pauseAction paused.
            		MenuDialog.addAction(Animation.ObjectAnimation.fadeHide(0.2f));
            		stage.allGameObject.setPause(false);
            	}
            });
    	}
    }
    
    public static void initCamera(final BaseStage stage){
    	// Needs a Background actor, since findActor returning null would throw below; index 0 puts
    	// the camera processor ahead of those added earlier.
    	CameraMoveListener.enable = true;
        YcGame.input.addProcessor(0, new CameraInputProcessor(stage.findActor("Background")));
        stage.findActor("Background").addListener(new CameraMoveListener(stage));
    }
    
    public static void showHintButton(final BaseStage stage){
    	// Does nothing if the hints are already shown; Hint stays untouchable until the last
    	// button finishes, so the toggle cannot fire mid-animation.
    	if (HintShowed == false){
    		stage.findActor("Hint").setTouchable(Touchable.disabled);
    		// after waits for actions already on the actor; the choices fade in staggered at 0,
    		// 0.2 and 0.45 s, each untouchable during its own fade, and all three end at 0.7 s,
    		// e.g. 0.2+0.25+0.25 for Hint2.
    		stage.findActor("Hint1").addAction(Actions.after(Actions.sequence(
    				Actions.touchable(Touchable.disabled),
    				Animation.ObjectAnimation.fadeShow(0.25f),
    				Actions.touchable(Touchable.enabled),
    				Actions.delay(0.45f)
    				)));
	    	stage.findActor("Hint2").addAction(Actions.after(Actions.sequence(
	    			Actions.touchable(Touchable.disabled),
    			    Actions.delay(0.2f),
	    			Animation.ObjectAnimation.fadeShow(0.25f),
    				Actions.touchable(Touchable.enabled),
    				Actions.delay(0.25f)
    				)));
	    	stage.findActor("Hint3").addAction(Actions.after(Actions.sequence(
	    			Actions.touchable(Touchable.disabled),
    			    Actions.delay(0.45f),
	    			Animation.ObjectAnimation.fadeShow(0.25f),
    				Actions.touchable(Touchable.enabled),
    				Actions.run(new Runnable(){
    					public void run(){
    						stage.findActor("Hint").setTouchable(Touchable.enabled);
    					}
    				})
    				)));
	    	// Set at once while the fades still run; the disabled Hint button keeps the toggle
	    	// from firing in between.
	    	HintShowed = true;
    	}
    }
    
    public static void hideHintButton(final BaseStage stage){
    	if (HintShowed == true){
    		stage.findActor("Hint").setTouchable(Touchable.disabled);
    		// Reverse order: Hint3 fades out first, then Hint2 at 0.22 s and Hint1 at about 0.42
    		// s; each sequence totals 0.62 s, and Hint1's last step re-enables Hint.
    		stage.findActor("Hint3").addAction(Actions.after(Actions.sequence(
    				Actions.touchable(Touchable.disabled),
    				Animation.ObjectAnimation.fadeHide(0.2f),
    				Actions.delay(0.42f),
    				Actions.touchable(Touchable.enabled)
    				)));
	    	stage.findActor("Hint2").addAction(Actions.after(Actions.sequence(
	    			Actions.touchable(Touchable.disabled),
    			    Actions.delay(0.22f),
	    			Animation.ObjectAnimation.fadeHide(0.2f),
    				Actions.delay(0.2f),
    				Actions.touchable(Touchable.enabled)
    				)));
	    	stage.findActor("Hint1").addAction(Actions.after(Actions.sequence(
	    			Actions.touchable(Touchable.disabled),
    			    Actions.delay(0.42000002f),
	    			Animation.ObjectAnimation.fadeHide(0.2f),
    				Actions.touchable(Touchable.enabled),
    				Actions.run(new Runnable(){
    					public void run(){
    						stage.findActor("Hint").setTouchable(Touchable.enabled);
    					}
    				})
    				)));
	    	// Cleared at once, just as showHintButton sets the flag before its fades finish.
	    	HintShowed = false;
    	}
    }
}
