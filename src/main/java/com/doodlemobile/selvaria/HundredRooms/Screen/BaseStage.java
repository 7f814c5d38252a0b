/*
 * Base screen for one escape-game room. load reads a game map and an optional UI map into two
 * actor groups on a new EscapeStage, fades in from black and locates the door actors. Each frame,
 * render turns a release of the back or delete key into backAction and, while autoReload is on,
 * restarts the room when the map file's modification time changes. The win methods play a door or
 * particle effect, then the stage-clear sequence, which preloads the next room's resources.
 * restart and hintRestart build a fresh instance of the same subclass and switch to it after a
 * fade to black.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxMapLoader;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.EscapeStage;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.HintManager;
import com.doodlemobile.selvaria.HundredRooms.Objects.ItemBox;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public abstract class BaseStage extends YcScreen {

	/**
	 * Static, so the timestamp carries over to the fresh instance that restart creates; 0 means no
	 * timestamp has been read yet.
	 */
	private static long mapTime = 0;
	/** The map file that mapTime was read from. */
	private static String mapTimeFile = null;
	/**
	 * Used for the auto-reload check and as the key prefix for the first-enter and first-pass
	 * preference flags; null turns auto-reload off.
	 */
	public String mapFile = null;
	public String uiFile = null;

	protected Actor door;

	protected ActionFactory gameOutAction;

	protected Actor nextButton;
	protected Actor background;

	protected int stageNum;

	protected Array<Actor> itemList = new Array<Actor>();
	/**
	 * Set by selectItem and cleared by releaseItem and delItem, so delItem removes whatever
	 * selectItem last returned.
	 */
	public Actor currentSelected = null;

	/**
	 * Each item method looks up the actor named "UI_BOTTOM" again and casts it to ItemBox.
	 */
	public ItemBox getItemBox () {
		ItemBox result;
		result = (ItemBox) findActor("UI_BOTTOM");
		return result;
	}

	public ActionFactory getGameInAction() {
		return gameInAction;
	}

	public void setGameInAction(ActionFactory gameInAction) {
		this.gameInAction = gameInAction;
	}

	public ActionFactory getGameOutAction() {
		return gameOutAction;
	}

	public void setGameOutAction(ActionFactory gameOutAction) {
		this.gameOutAction = gameOutAction;
	}

	public Actor selectItem (int id) {
		ItemBox box; 
		box = (ItemBox) findActor("UI_BOTTOM");
		currentSelected = box.select(id);
		return currentSelected;
	}

	/**
	 * Picks the smaller of 56/width and 56/height so the longer side ends up 56 pixels; the
	 * centred origin makes the scaling happen around the item's middle.
	 */
	public void resetItem () {
		for (Actor i : itemList) {
			if (i instanceof Image) {
				Image img = (Image) i; 
				float scale = 1;
				img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);

				// fit the item into a 56x56 slot
				if (img.getImageWidth() != 0) {
					// Example: a 112x28 image gives 0.5 and 2, so the scale is 0.5 and it is drawn
					// at 56x14.
					if ((56 / (img.getImageWidth())) < (56 / (img
							.getImageHeight())))
						scale = (56 / (img.getImageWidth()));
					else
						scale = (56 / (img.getImageHeight()));
				} else {
					// When the image width is 0 the actor's own size is used instead.
					if ((56 / (img.getWidth())) < (56 / (img.getHeight())))
						scale = (56 / (img.getWidth()));
					else
						scale = (56 / (img.getHeight()));
				}
				i.setScale(scale, scale);
			}

		}
	}

	public void releaseItem() {
		ItemBox box; 
		box = (ItemBox) findActor("UI_BOTTOM");
		box.unselect();
		currentSelected = null;
	}

	public HintManager hintManager;

	public HintManager getHintManager() {
		return hintManager;
	}

	public boolean addItem(Actor actor) {
		ItemBox box; 
		box = (ItemBox) findActor("UI_BOTTOM");
		return box.addItem(actor);
	}

	public void delItem() {
		ItemBox box; 
		box = (ItemBox) findActor("UI_BOTTOM");
		box.removeItem(currentSelected);
		currentSelected = null;
	}

	protected boolean autoReload = true;

	/**
	 * Integer division makes the offset -45. The origin (240, 400) is the centre of the 480x800
	 * view, so gameInAction scales the room around the screen centre.
	 */
	public BaseStage() {
		allGameObject.setPosition(0, -360 / 8);
		allGameObject.setOrigin(240, 400);
	}

	/**
	 * Makes each defaultWin overload run its effects only once per instance.
	 */
	private boolean win = false;

	private boolean showFlag = true;

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// After the parent resize, the stage is pinned to a 480x800 virtual size, passing false
		// for the aspect-ratio flag.
		if (stage != null)
			stage.setViewport(480, 800, false);
	}

	/**
	 * Snaps the game group to 0.8 scale and grows it back to 1 over 0.5 s. load applies it only
	 * when it is not null.
	 */
	protected ActionFactory gameInAction = new ActionFactory() {

		@Override
		public Action obtain() {
			return Actions.sequence(Actions.scaleTo(0.8f, 0.8f),
					Actions.scaleTo(1f, 1f, 0.5f));
		}
	};

	@Override
	public void readAll(TiledMap map, TiledMap map2) {
		// The stage must exist before readMap fills the groups. The game group is added first, so
		// the UI group is drawn above it.
		setStage(new EscapeStage(this));
		readMap(allGameObject, map, false);
		readMap(allUIObject, map2, true);
		stage.addActor(allGameObject);
		stage.addActor(allUIObject);
	}

	public void load(String map, String uiMap) {
		Gdx.app.debug("Stage", map);
		TmxMapLoader loader = new TmxMapLoader();
		TiledMap map1=null;
		TiledMap map2=null;
		map1 = loader.load(map);
		// With no UI map, readAll receives null as its second map.
		if (uiMap!=null)
			map2 = loader.load(uiMap);
		readAll(map1, map2);
		// in debug builds ENTER skips to the next stage
		if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
			stage.addListener(new InputListener() {
				@Override
				public boolean keyDown(InputEvent event, int keycode) {
					if (keycode == Keys.ENTER) {
						nextStage();
						return true;
					}

					return false;
				}

			});
		}
		// A black overlay the size of the view fades from opaque to clear over 0.6 s and then
		// removes itself. It is added after both groups so it covers them.
		Image white = new Image((TextureRegion) YcGame.getResourceManager()
				.getById(this.getClass().getName(), "whitedot"));
		white.setSize(480, 800);
		white.setColor(Color.BLACK);
		stage.addActor(white);
		white.addAction(Actions.sequence(Actions.alpha(1),
				Actions.fadeOut(0.6f), Actions.removeActor()));
		if (gameInAction != null)
			allGameObject.addAction(gameInAction.obtain());
		door = findActor("Door");
		nextButton = findActor("DoorBack");
		background = findActor("Background");
		// DoorBack stays untouchable until playClearAnimation enables it after the win.
		if (nextButton != null) {
			nextButton.setTouchable(Touchable.disabled);
		}
	}

	protected void backAction() {
		StageFunction.pauseAction.run();
	}

	/**
	 * Records that back or delete is held, so backAction fires once per press on release rather
	 * than every frame the key is down.
	 */
	boolean backTouchdown = false;

	@Override
	public void render(float delta) {

		Gdx.input.setCatchBackKey(true);

		// trigger the back action when BACK or DEL is released
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input
						.isKeyPressed(Keys.DEL)) {
			if (backTouchdown == false) {
				backTouchdown = true;
			}

		} else {
			if (backTouchdown == true) {
				backTouchdown = false;
				backAction();
			}
		}
		// restart the stage when the map file changes
		if (autoReload && mapFile != null) {
			// Takes a new baseline when no time has been read or the map file differs from the
			// last one seen, so moving to another room does not trigger a restart.
			if (mapTime == 0 || !mapFile.equals(mapTimeFile)) {
				mapTime = Gdx.files.internal(mapFile).lastModified();
				mapTimeFile = mapFile;
			}
			if (Gdx.files.internal(mapFile).lastModified() != mapTime) {
				mapTime = Gdx.files.internal(mapFile).lastModified();
				Gdx.app.debug("Restart", "Auto Restart");
				// The restart is queued as a stage action instead of being called directly here.
				stage.addAction(Actions.run(new Runnable() {

					@Override
					public void run() {
						restart();
					}
				}));
			}
		}
		super.render(delta);
	}

	public void nextStage() {
		// Input is detached first so touches are ignored during the transition. The root's origin
		// is set to the camera centre so the animation pivots there.
		YcGame.game.removeInputProcessor(stage);
		Actor all = stage.getRoot();
		all.setOrigin(stage.getCamera().position.x,stage.getCamera().position.y);
		stage.addAction(Animation.StageAnimation.NextStage(this));
	}


	int currentRestart = 0;

	/**
	 * Unlike restart, this neither counts restarts nor shows ads. The subclass needs a no-argument
	 * constructor that builds its stage; otherwise nss.stage is null below. Returns null if
	 * instantiation fails.
	 */
	public BaseStage hintRestart() {
		BaseStage ns = null;
		try {
			ns = (BaseStage) this.getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Drops actions the new instance's constructor queued on its game group, such as the
		// gameInAction entrance.
		ns.allGameObject.clearActions();
		final BaseStage nss = ns;
		Actor guider = nss.stage.findActor("HintGuider");
		if (guider != null)
			guider.remove();
		Image white = new Image((TextureRegion) YcGame.getResourceManager()
				.getById(this.getClass().getName(), "whitedot"));
		white.setSize(480, 800);
		white.setColor(Color.BLACK);
		stage.addActor(white);
		// Fades this stage to black over 0.3 s, then hands control to the new instance and
		// disposes this one.
		white.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {

						YcGame.game.setScreenAndDispose(nss);
					}
				})));
		return ns;
	}

	boolean cameraMoveEnable = true;

	public BaseStage restart() {
		Escape.restartNumber++;
		currentRestart++;
		// restartNumber is shared across all rooms, so the full-screen ad appears on the 3rd, 6th,
		// 9th… restart overall. The new instance's currentRestart starts again at 0.
		if (Escape.restartNumber % 3 == 0 && IPlatform.platform != null) {
			IPlatform.platform.showFullAd();
		}
		BaseStage ns = null;
		try {
			ns = (BaseStage) this.getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		ns.allGameObject.clearActions();
		final BaseStage nss = ns;
		Image white = new Image((TextureRegion) YcGame.getResourceManager()
				.getById(this.getClass().getName(), "whitedot"));
		white.setSize(480, 800);
		white.setColor(Color.BLACK);
		stage.addActor(white);
		white.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.3f),
				Actions.run(new Runnable() {

					@Override
					public void run() {

						YcGame.game.setScreenAndDispose(nss);
					}
				})));
		return ns;
	}

	public void sendMessage(String message) {
		sendMessage(message, Color.WHITE, 0.9f, 2f);
	}

	/**
	 * Requires a Label named "UIMessage"; any failure is printed and ignored. Actions.after waits
	 * for the label's running actions, so messages queue instead of overlapping. Each message
	 * lasts 0.9 s plus duration.
	 */
	public void sendMessage(String message, Color color, float sacle,
			float duration) {
		Actor a = null;
		try {
			a = findActor("UIMessage");
			Label l = (Label) a;
			l.setText(message);
			l.setColor(color);
			l.setFontScale(sacle);
			a.addAction(Actions.after(Actions.sequence(Actions.alpha(0),
					Actions.show(), Actions.fadeIn(0.3f), Actions.delay(duration),
					Actions.fadeOut(0.6f), Actions.hide())));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Every frame, moves to so that its origin point sits on from's origin point. Example: from at
	 * (100, 50) with origin (10, 10) and to with origin (5, 5) places to at (105, 55).
	 */
	public static void bindActor(final Actor from,final Actor to) {
		to.addAction(Actions.forever(Actions.run(new Runnable() {
			
			@Override
			public void run() {
				to.setPosition(from.getX()+from.getOriginX()-to.getOriginX(),from.getY()+from.getOriginY()-to.getOriginY());
			}
		})));
	}

	/**
	 * Empty hooks that subclasses may override.
	 */
	public void gamePause() {

	}

	public void gameResume() {

	}

	boolean gestureFlag = true;

	/**
	 * Loaded separately for each instance and released in dispose.
	 */
	BitmapFont bitmapFont = new BitmapFont(
			Gdx.files.internal("Font/candara.fnt"));

	/**
	 * Keeps the delayed defaultWin from being scheduled more than once.
	 */
	boolean delayWin = false;
	private void playClearAnimation () {
				
		// The preference key's presence alone marks the level as passed; the stored false value is
		// never read.
		if (Flurry.flurry != null && (!Escape.dataCenter.preferences.contains(mapFile + "first-pass"))) {
			Flurry.flurry.onEvent("level", "first-pass", mapFile);
			Escape.dataCenter.preferences.putBoolean(mapFile + "first-pass", false);
			Escape.dataCenter.preferences.flush();
		}		
		try {
			Actor a = null;
			a = stage.findActor("HintGuider");
			if (a != null)
				a.remove();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Loads the next room's resources while the clear animation plays.
		Escape.getResourceManager()
				.readAll(Escape.game.getNextStageClass().getName());
		allGameObject.addAction(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				allGameObject.setTouchable(Touchable.disabled);
				if (nextButton != null) {
					nextButton.addAction(Actions.show());
					nextButton.addAction(Actions.touchable(Touchable.disabled));
				}
				// Needs an AnimationActor named "StageClear" on this screen.
				Actor a = findActor("StageClear");
				a.setVisible(true);
				AnimationActor animationActor = (AnimationActor) a;
				animationActor.play();
				a.addAction(Actions.after(Actions.hide()));

				stage.addAction(Actions.sequence(Actions.delay(1.5f),
						Actions.run(new Runnable() {
							@Override
							public void run() {

								Escape.game.calcAd();
							}
						})));
			}
		}), Actions.delay(2f), Actions.run(new Runnable() {

			@Override
			public void run() {
				allGameObject.setTouchable(Touchable.enabled);
				if (nextButton != null)
					nextButton.addAction(Actions.touchable(Touchable.enabled));
			}
		})));
	}
	
	/**
	 * Looks the door actors up again instead of using the fields. Without a door, the explosion
	 * particle is placed at the DoorBack actor.
	 */
	public void defaultWin() {
		if (!win) {
			Actor door = findActor("Door");
			Actor DoorTrigger = findActor("DoorBack");

			if (door != null) {
				door.addAction(Animation.DoorAnimation.TopDoor(door));
			} else {

				ParticleActor p = Animation.ParticleAnimation.ParticleFileAnimation(
						Gdx.files.internal("particle/explode.p"),
						Gdx.files.internal("particle/"), DoorTrigger);
				p.getParticleEffect().setDuration(10);
				p.getParticleEffect().start();
				allGameObject.addActor(p);
			}
			SoundActor doorSound;
			doorSound = (SoundActor) findActor("Sound1");
			if (doorSound != null)
				doorSound.play();
			playClearAnimation();
			win = true;
		}
	}
	/**
	 * For type ≤ 50 with a door, 0 plays the top-door animation, 1 the default door and 2 a 0.6 s
	 * fade; other values leave the door alone. Without a door, any type ≤ 50 places the particle
	 * at nextButton. Types above 50 skip the visual but still play the sound and the clear
	 * sequence.
	 */
	public void defaultWin(int type) {
		if (!win) {
			if (type<=50) {
				if (door != null) {
					if (type==0) {
						door.addAction(Animation.DoorAnimation.TopDoor(door));
					}
					else if (type==1) {
						door.addAction(Animation.DoorAnimation.DefaultDoor(door));
					} else if (type == 2){
						door.addAction(Animation.ObjectAnimation.fadeHide(0.6f));
					}
				} else {
	
					ParticleActor p = Animation.ParticleAnimation.ParticleFileAnimation(
							Gdx.files.internal("particle/explode.p"),
							Gdx.files.internal("particle/"), nextButton);
					p.getParticleEffect().setDuration(10);
					p.getParticleEffect().start();
					allGameObject.addActor(p);
				}
			}
			SoundActor doorSound;
			
			if (findActor("Sound1")!= null) {
				doorSound = (SoundActor) findActor("Sound1");
				doorSound.play();
			}
			playClearAnimation();
			win = true;
		}
	}

	/**
	 * Schedules defaultWin(type) after delay seconds on the game group's actions.
	 */
	public void defaultWin(final int type,float delay) {
		if (!delayWin) {
			allGameObject.addAction(Actions.sequence(Actions.delay(delay),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					defaultWin(type);
				}
			})));
			delayWin=true;
		}
	}

	@Override
	public void show() {
		super.show();
		// Logs first entry once per map file, using the same presence check as the first-pass
		// flag.
		if (Flurry.flurry != null && (!Escape.dataCenter.preferences.contains(mapFile + "first-enter"))) {
			Flurry.flurry.onEvent("level", "first-enter", mapFile);
			Escape.dataCenter.preferences.putBoolean(mapFile + "first-enter", false);
			Escape.dataCenter.preferences.flush();
		}
		if (stage != null) {
			stage.setViewport(480, 800);
			// Registered on each show and removed in hide, so only the visible room receives
			// input.
			Escape.game.addInputProcessor(stage);
		}
	}

	@Override
	public void hide() {
		super.hide();
		if (stage != null) {
			Escape.game.removeInputProcessor(stage);
		}
	}

	@Override
	public void dispose() {
		// Unloads the resource batch keyed by this class name, the same key used to fetch
		// "whitedot".
		Escape.getResourceManager().unloadBatch(this.getClass().getName());
		bitmapFont.dispose();
		super.dispose();
	}

}
