/*
 * A scene2d Stage that also acts as an Updater. It keeps four id-keyed GameObject maps, which are
 * used to look up, replace and attach listeners to actors and entities. update ticks the stage's
 * own Ashley Engine and act drives the actors, and both are gated by two pause flags. A game pause
 * still lets a chosen notPause group act. Viewports can be swapped after construction through
 * setViewport. hit and touchDown report to the debug interface when one is set.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.doodlemobile.selvaria.GdxFramwork.Debug.Debug;
import com.doodlemobile.selvaria.GdxFramwork.Event.ShackEvent;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * GameStage，含有管理功能的Stage。
 * 
 * 
 */
public class GameStage extends Stage implements Updater{
	/**
	 * Prebuilt listener kinds for setActorListener; each one obtains a new action from an
	 * ActionFactory and adds it to the actor.
	 */
	public enum LISTENER {
		CLICK, DRAG, SHAKE
	}	
	
	private static EntityFactory factory = new EntityFactory();
	/**
	 * Id-to-GameObject registries. Lookups search groups, uiGroups, objects and uiObjects in that
	 * order and take the first hit, so an id held in several maps resolves to the earliest one.
	 */
	public HashMap<String, GameObject> groups = new HashMap();
	public HashMap<String, GameObject> objects = new HashMap();
	public HashMap<String, GameObject> uiGroups = new HashMap();
	public HashMap<String, GameObject> uiObjects = new HashMap();
	private Engine engine = new Engine();
	/**
	 * isPause stops both entity updates and all actor acting; gamePause stops entity updates and
	 * lets only notPause act.
	 */
	private boolean isPause = false;
	private boolean gamePause = false;
	
	private Group notPause;
	
	private YcScreen screen;

	public void setScreen(YcScreen screen) {
		this.screen = screen;
	}

	public GameStage(YcScreen screen, float width, float height,
			boolean keepAspectRatio, SpriteBatch batch) {
		// The stretch viewport given to the superclass is replaced at once by setViewport, which
		// also sizes the new one to the current window.
		super(new StretchViewport(width, height), batch);
		setViewport(width, height, keepAspectRatio);
		this.screen = screen;
	}

	public GameStage(YcScreen screen, float width, float height,
			boolean keepAspectRatio) {
		super(new StretchViewport(width, height));
		setViewport(width, height, keepAspectRatio);
		this.screen = screen;
	}
	
	public GameStage(YcScreen screen, float width, float height) {
		// Unlike the other constructors, this one keeps the plain StretchViewport and does not
		// call setViewport.
		super(new StretchViewport(width, height));
		this.screen = screen;
	}
	
	/**
	 * Shows width x height over the whole backbuffer: stretched, or widened on one axis to keep
	 * the aspect ratio.
	 */
	public void setViewport(float width, float height, boolean keepAspectRatio) {
		// Both choices reuse the stage camera. ExtendViewport keeps the aspect ratio by extending
		// one axis. Example: 800x480 on a 1920x1080 window keeps a height of 480 and widens the
		// world to about 853.
		Viewport viewport = keepAspectRatio ? new ExtendViewport(width, height, getCamera())
				: new StretchViewport(width, height, getCamera());
		setViewport(viewport);
		// Passing true recenters the camera on the new world size.
		viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	public void setViewport(float width, float height) {
		setViewport(width, height, false);
	}

	public Engine getEngine() {
		return this.engine;
	}
	public boolean isGamePause() {
		return gamePause;
	}
	
	public void setGamePause(Group notPause, boolean gamePause) {
		this.gamePause = gamePause;
		this.notPause = notPause;
	}
	
	public YcScreen getScreen() {
		return screen;
	}
	public GameStage(YcScreen screen) {
		// Uses the current window size as the world size and keeps the aspect ratio.
		this(screen, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	@Override
	public Actor hit(float stageX, float stageY, boolean touchable) {
		Actor actor = super.hit(stageX, stageY, touchable);
		// Each actor that is hit is reported to the debug overview; a null result is returned
		// without being reported.
		if (Debug.debugInterface!=null && actor!=null) {
			Debug.debugInterface.addOverview("Hit", actor.toString());
		}
		return actor;
	}
	
	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * 按ID查找Actor，在groups，uiGroups，objects和uiObjects中查找。
	 * @param id ID
	 * @return 产生ID的Actor或null
	 */
	public Actor findActor(String id) {
		GameObject obj = groups.get(id);
		if (obj == null)
			obj = uiGroups.get(id);
		if (obj == null)
			obj = objects.get(id);
		if (obj == null)
			obj = uiObjects.get(id);
		return obj != null ? obj.obj : null;
	}

	/**
	 * 按ID查找Entity，在groups，uiGroups，objects和uiObjects中查找。
	 * @param id ID
	 * @return 产生ID的Entity或null
	 */
	public Entity findEntity(String id) {
		GameObject obj = groups.get(id);
		if (obj == null)
			obj = uiGroups.get(id);
		if (obj == null)
			obj = objects.get(id);
		if (obj == null)
			obj = uiObjects.get(id);
		return obj != null ? obj.entity : null;
	}

	/**
	 * Replaces the entry in every map that holds id with a new GameObject carrying the given
	 * actor. The entity is the one findEntity finds first. Each map's put happens one step after
	 * its lookup, inside the next if. Example: an id held in groups and objects gets both entries
	 * replaced, while uiGroups and uiObjects are left alone. An unknown id changes nothing.
	 */
	public void changeActor(String id, Actor actor) {
		GameObject obj = groups.get(id);
		if (obj == null)
			obj = uiGroups.get(id);
		else
			groups.put(id, new GameObject(id, actor, this.findEntity(id)));

		if (obj == null)
			obj = objects.get(id);
		else if (uiGroups.containsKey(id))
			uiGroups.put(id, new GameObject(id, actor, this.findEntity(id)));

		if (obj == null)
			obj = uiObjects.get(id);
		else if (objects.containsKey(id))
			objects.put(id, new GameObject(id, actor, this.findEntity(id)));
		if (obj != null && uiObjects.containsKey(id))
			uiObjects.put(id, new GameObject(id, actor, this.findEntity(id)));
	}

	/**
	 * 按ID和类型查找某一Actor上的Listener。
	 * @param id ActorID
	 * @param Type Listener类型
	 * @return Listener或null
	 */
	public <T extends EventListener> T getFirstListener(String id, Class Type) {
		Actor actor = findActor(id);
		Array<EventListener> ret = new Array<EventListener>();
		if (actor != null) {
			for (EventListener l : actor.getListeners()) {
				// isAssignableFrom also matches subclasses. The first match in the actor's
				// listener order is returned through an unchecked cast to T.
				if (Type.isAssignableFrom(l.getClass())) {
					return (T) l;
				}
			}
		}
		return null;
	}

	/**
	 * 设置Listener。
	 * @param id Actor ID
	 * @param listener Listener
	 */
	public void setActorListener(String id, EventListener listener) {
		final Actor cur = findActor(id);
		if (cur != null) {
			// If the id does not resolve, the listener is not attached anywhere.
			cur.addListener(listener);
		}
	}

	/**
	 * 按类型设置Listener。
	 * @param id Actor ID
	 * @param listener 预存义的Listener，包括CLICK, DRAG, SHAKE
	 * @param factory Action生成工厂，执行点击等事件后要加入cur的Action
	 */
	public void setActorListener(String id, LISTENER listener,
			final ActionFactory factory) {
		final Actor cur = findActor(id);
		EventListener l = null;
		if (cur != null) {
			switch (listener) {
			case CLICK:
				// A fresh action is obtained from the factory and added to the actor on every
				// click.
				l = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Action action = factory.obtain();
						cur.addAction(action);
					}
				};
				break;
			case DRAG:
				l = new DragListener() {
					@Override
					public void drag(InputEvent event, float x, float y,
							int pointer) {
						// An action is added on every drag callback, which fires for each pointer
						// move during a drag.
						super.drag(event, x, y, pointer);

						Action action = factory.obtain();
						cur.addAction(action);
					}
				};
				break;
			case SHAKE:
				cur.fire(new ShackEvent());
				l = new EventListener() {
					@Override
					public boolean handle(Event event) {
						if (event instanceof ShackEvent) {
							Action action = factory.obtain();
							cur.addAction(action);
						}
						// Returning false does not mark the event as handled.
						return false;
					}
				};
				break;
			}
			cur.addListener(l);
		}
	}

	@Override
	public void update(float delta) {
		if (!isPause && !gamePause) {
			// Entity systems tick only while neither pause flag is set.
			engine.update(delta);
		}
	}

	@Override
	public void act(float delta) {
		// When paused, actors do not act. When only the game is paused, just the notPause group
		// acts.
		try {
			if (!isPause) {
				if (!gamePause)
					super.act(delta);
				else if (notPause != null) {
					notPause.act(delta);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (Debug.debugInterface!=null) {
			// Logs raw screen coordinates before they are converted to stage coordinates; the
			// touch is then handled normally.
			Debug.debugInterface.addOverview("TouchDown", screenX+","+screenY);
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}
}
