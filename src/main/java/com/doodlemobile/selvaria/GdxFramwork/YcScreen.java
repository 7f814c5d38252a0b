/*
 * Abstract libGDX Screen that owns a GameStage and two root groups, one for game objects and one
 * for UI objects. readMap loads a Tiled map and scales the target group to fit the map's pixel
 * size. It then turns each layer and object into a GameObject and registers it by a unique id in
 * the stage's maps and entity engine. render runs the updaters, acts and draws the stage, either
 * straight to the screen or through a frame buffer drawn with a shader. pause and resume remove
 * and add the stage as an input processor.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.Debug.Debug;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;

public abstract class YcScreen implements Screen {
	public GameStage stage = null;
	/**
	 * Each updater runs once per frame, in list order, before the stage acts.
	 */
	public Array<Updater> updaters = new Array<Updater>();
	/**
	 * The fixed virtual size passed to the stage viewport on each resize.
	 */
	protected float mapWidth = 480, mapHeight = 800;

	boolean enableScreenShader = false;

	ShaderProgram screenShader;
	Runnable beforeScreenShader;
	Runnable afterScreenShader;
	FrameBuffer frameBuffer;
	SpriteBatch screenBatch;
	
	public GameGroup allGameObject = new GameGroup();
	public Group allUIObject = new Group();

	/**
	 * While paused, this group skips both gameAct and its children's actions and ignores touch. It
	 * still draws, because only act is overridden.
	 */
	public class GameGroup extends Group {
		public boolean isPause() {
			return pause;
		}

		public void setPause(boolean pause) {
			this.pause = pause;

			if (pause) {
				setTouchable(Touchable.disabled);
			} else {
				setTouchable(Touchable.enabled);
			}
		}

		private boolean pause;

		@Override
		public void act(float delta) {
			if (!pause) {
				gameAct(delta);
				super.act(delta);
			}
		}

	}

	public void readMap(String id, String file, boolean ui) {
		// The stage must already be set, and the actor with this id must be a Group.
		Group g = (Group) findActor(id);
		// At debug log level an already loaded map is unloaded and loaded again, so edits to the
		// file are picked up. Otherwise the cached asset is reused. finishLoading blocks until the
		// load is done.
		if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG
				&& YcGame.getResourceManager().assetManager.isLoaded(file)) {
			YcGame.getResourceManager().assetManager.unload(file);
		}
		YcGame.getResourceManager().assetManager.load(file, TiledMap.class);
		YcGame.getResourceManager().assetManager.finishLoading();

		TiledMap map = YcGame.getResourceManager().assetManager.get(file,
				TiledMap.class);

		int tileWidth, tileHeight;
		float mapW, mapH;
		// Map pixel size is tile size times tile count. With 32-pixel tiles 15 wide, mapW is 480,
		// so a group 960 wide at scale 1 gets scaleX 2. A group with zero width or height keeps
		// its scale.
		tileWidth = map.getProperties().get("tilewidth", Integer.class);
		mapW = tileWidth * map.getProperties().get("width", Integer.class);
		tileHeight = map.getProperties().get("tileheight", Integer.class);
		mapH = tileHeight * map.getProperties().get("height", Integer.class);
		if (g.getHeight() != 0 && g.getWidth() != 0) {
			g.setScaleX((g.getWidth() / mapW) * g.getScaleX());
			g.setScaleY((g.getHeight() / mapH) * g.getScaleY());
		}

		readMap(g, map, ui);
	}

	public void readMap(Group mapGroup, String file, boolean ui) {
		if (Gdx.app.getLogLevel() >= Application.LOG_DEBUG
				&& YcGame.getResourceManager().assetManager.isLoaded(file)) {
			YcGame.getResourceManager().assetManager.unload(file);
		}
		YcGame.getResourceManager().assetManager.load(file, TiledMap.class);
		YcGame.getResourceManager().assetManager.finishLoading();

		TiledMap map = YcGame.getResourceManager().assetManager.get(file,
				TiledMap.class);

		int tileWidth, tileHeight;
		float mapW, mapH;
		tileWidth = map.getProperties().get("tilewidth", Integer.class);
		mapW = tileWidth * map.getProperties().get("width", Integer.class);
		tileHeight = map.getProperties().get("tileheight", Integer.class);
		mapH = tileHeight * map.getProperties().get("height", Integer.class);
		if (mapGroup.getHeight() != 0 && mapGroup.getWidth() != 0) {
			mapGroup.setScaleX((mapGroup.getWidth() / mapW)
					* mapGroup.getScaleX());
			mapGroup.setScaleY((mapGroup.getHeight() / mapH)
					* mapGroup.getScaleY());
		}

		readMap(mapGroup, map, ui);
	}

	/**
	 * A null map is ignored. Layers are numbered from 1 in map order, and that number becomes the
	 * z-index of game layers.
	 */
	public void readMap(Group mapGroup, TiledMap map, boolean ui) {
		if (map == null)
			return;
		int i = 0;

		for (MapLayer maplayer : map.getLayers()) {
			i++;
			GameObject layerGroup = YcGame.getObjectManager(this).layerFactory
					.obtain(maplayer);
			putLayer(mapGroup, ui, i, layerGroup);

			for (MapObject object : maplayer.getObjects()) {
				GameObject gameObj = YcGame.getObjectManager(this).objectFactory
						.obtain(object);
				putObject(((Group) layerGroup.obj), ui, gameObj);
				((Group) layerGroup.obj).addActor(gameObj.obj);
			}
		}
	}

	/**
	 * Ids are made unique against stage.groups, and UI ids also against stage.uiGroups, by
	 * appending "I", so "bg", "bg", "bg" become "bg", "bgI", "bgII".
	 */
	public void putLayer(Group mapGroup, boolean ui, int ZIndex,
			GameObject layerGroup) {
		// Only game layers get the z-index. UI layers keep the order in which they are added.
		if (!ui) {
			layerGroup.obj.setZIndex(ZIndex);

			while (stage.groups.containsKey(layerGroup.id)) {
				layerGroup.id += "I";
			}
			stage.groups.put(layerGroup.id, layerGroup);
		} else {
			while (stage.groups.containsKey(layerGroup.id)
					|| stage.uiGroups.containsKey(layerGroup.id)) {
				layerGroup.id += "I";
			}
			stage.uiGroups.put(layerGroup.id, layerGroup);
		}
		// stage.findEntity looks the layer up by its final id, so the group has to be registered
		// in the maps above first.
		stage.getEngine().addEntity(stage.findEntity(layerGroup.id));
		mapGroup.addActor(layerGroup.obj);
	}

	/**
	 * The same suffixing as putLayer, but game ids are checked only against stage.objects and UI
	 * ids only against stage.uiObjects.
	 */
	public void putObject(Group layer, boolean ui, GameObject gameObj) {
		if (!ui) {

			while (stage.objects.containsKey(gameObj.id)) {
				gameObj.id += "I";
			}

			stage.objects.put(gameObj.id, gameObj);
		} else {
			while (stage.uiObjects.containsKey(gameObj.id)) {
				gameObj.id += "I";
			}

			stage.uiObjects.put(gameObj.id, gameObj);
		}
		stage.getEngine().addEntity(gameObj.entity);
		layer.addActor(gameObj.obj);
	}

	/**
	 * Creates a fresh stage and builds the game map before the UI map. The UI group is added to
	 * the stage last, so it draws on top.
	 */
	public void readAll(TiledMap map, TiledMap ui) {

		setStage(new GameStage(this));

		readMap(allGameObject, map, false);

		readMap(allUIObject, ui, true);

		stage.addActor(allGameObject);
		stage.addActor(allUIObject);

	}

	public void gameAct(float delta) {

	}

	public YcScreen() {
		// Transform is on so that the scale readMap sets on a group also applies to its children.
		allGameObject.setTransform(true);
		allUIObject.setTransform(true);
		init();
	}

	private void init() {

	}

	public void setStage(GameStage stage) {
		this.stage = stage;
		stage.setScreen(this);
		// Existing input processors are cleared first, so the stage added here is the only one
		// this method registers.
		YcGame.input.clear();
		YcGame.game.addInputProcessor(stage);
		if (Debug.debugInterface != null)
			Debug.debugInterface.setStage(stage);
	}

	@Override
	public void show() {
		resume();
	}

	@Override
	public void hide() {
		pause();
	}

	@Override
	public void render(float delta) {
		if (!enableScreenShader) {
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
			Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
			if (stage != null) {
				for (Updater updater : updaters)
					updater.update(delta);
				
				// A frame longer than 0.3 seconds, such as one right after a resume, skips act so
				// that nothing jumps. The stage still draws. The shader path below has no such
				// limit.
				if(delta < 0.3f)
					stage.act(delta);
				stage.draw();
			}

			if (Debug.debugInterface != null && stage != null
					&& Gdx.app.getType() == ApplicationType.Desktop)
				Debug.drawDebug(((SpriteBatch) stage.getBatch()));

		} else {
			frameBuffer.begin();

			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			if (stage != null) {
				for (Updater updater : updaters)
					updater.update(delta);
				stage.act(delta);
				stage.draw();
			}

			if (Debug.debugInterface != null && stage != null
					&& Gdx.app.getType() == ApplicationType.Desktop)
				Debug.drawDebug(((SpriteBatch) stage.getBatch()));

			frameBuffer.end();

			if (beforeScreenShader != null)
				beforeScreenShader.run();

			screenBatch.begin();
			// A frame buffer texture is stored upside down, so it is drawn from the top with a
			// negative height to flip it.
			screenBatch.draw(frameBuffer.getColorBufferTexture(), 0,
					Gdx.graphics.getHeight(), Gdx.graphics.getWidth(),
					-Gdx.graphics.getHeight());
			screenBatch.end();

			if (afterScreenShader != null)
				afterScreenShader.run();

		}
	}

	public void setScreenShader(ShaderProgram shaderProgram, Runnable before,
			Runnable after) {
		// When a shader was already set, the old frame buffer and batch are freed. The old shader
		// is disposed only if a different one is passed.
		if (screenShader != null) {
			frameBuffer.dispose();
			screenBatch.dispose();
			if (screenShader != shaderProgram)
				screenShader.dispose();
		}
		screenShader = shaderProgram;

		System.out.println(shaderProgram.getLog());
		beforeScreenShader = before;
		afterScreenShader = after;
		// The buffer uses the screen size at the time of this call. resize does not rebuild it.
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight(), false);
		screenBatch = new SpriteBatch();
		enableScreenShader = true;
		screenBatch.setShader(screenShader);
	}

	public void disableScreenShader() {
		enableScreenShader = false;
	}

	public void enableScreenShader() {
		// Does nothing until setScreenShader has given a shader.
		if (screenShader != null)
			enableScreenShader = true;
	}

	public void removeScreenShader() {
		if (screenShader != null) {
			screenShader.dispose();
			screenShader = null;
			beforeScreenShader = null;
			afterScreenShader = null;
			frameBuffer.dispose();
			screenBatch.dispose();
			enableScreenShader = false;
		}
	}

	@Override
	public void resize(int width, int height) {
		// Ignores the new window size and always uses mapWidth and mapHeight.
		if (stage != null)
			stage.setViewport(mapWidth, mapHeight, false);
	}

	@Override
	public void pause() {
		if (stage != null) {
			YcGame.game.removeInputProcessor(stage);
			stage.setPause(true);
		}

	}

	@Override
	public void resume() {
		if (stage != null) {
			YcGame.game.addInputProcessor(stage);
			stage.setPause(false);
		}
	}

	@Override
	public void dispose() {
		removeScreenShader();
		YcGame.game.removeInputProcessor(stage);
		// An exception from stage.dispose is printed and not rethrown, so the screen still
		// finishes disposing.
		try {
			stage.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * These helpers pass through to the stage, so they need setStage or readAll to have run.
	 */
	public Actor findActor(String id) {
		return stage.findActor(id);
	}

	public Entity findEntity(String id) {
		return stage.findEntity(id);
	}

	public void changeActor(String actorId, Actor actor) {
		stage.changeActor(actorId, actor);
	}

	public void setActorListener(String actorId, EventListener listener) {
		stage.setActorListener(actorId, listener);
	}

	public void setActorListener(Actor actor, EventListener listener) {
		actor.addListener(listener);
	}

	public void setActorListener(String actorId, GameStage.LISTENER type, ActionFactory af) {
		stage.setActorListener(actorId, type, af);
	}

	public void pauseGame() {
		// Pauses only the game group. UI objects keep acting and keep taking touch.
		allGameObject.setPause(true);
	}

	public void resumeGame() {
		allGameObject.setPause(false);
	}
}
