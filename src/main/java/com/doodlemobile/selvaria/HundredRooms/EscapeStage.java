/*
 * A GameStage that shows a dust particle burst where the player touches, and runs its actors at
 * half speed. Each touchDown moves the shared ParticleActor named ClickParticle to the touch point
 * and restarts its effect before normal dispatch. setActorListener finds an actor by name and
 * attaches either a given listener or one built for CLICK, DRAG or SHAKE. Each built listener adds
 * a freshly obtained Action from an ActionFactory to that actor. Every pairing is recorded in
 * listeners as a ListenerInfo.
 */
package com.doodlemobile.selvaria.HundredRooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.Event.ShackEvent;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.DragListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ListenerInfo;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;

public class EscapeStage extends GameStage {
	/**
	 * Holds each actor/listener pair attached by setActorListener, in the order they were
	 * attached.
	 */
	public Array<ListenerInfo> listeners = new Array<ListenerInfo>();
	/**
	 * This class creates and configures the actor but does not add it to the stage; getClickActor
	 * exposes it.
	 */
	ParticleActor actor = new ParticleActor();

	public EscapeStage(YcScreen screen) {
		super(screen);
		actor.setEffect(new ParticleEffect());
		actor.getParticleEffect().load(Gdx.files.internal("particle/dust.p"),
				Gdx.files.internal("particle/"));
		actor.setName("ClickParticle");
		// Sizes the viewport to the screen in pixels, keeping the aspect ratio.
		this.setViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
	}

	public ParticleActor getClickActor() {
		return actor;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		/* 点击粒子动画 */
		actor.toFront();
		// Converts from screen coordinates, where y points down, to stage coordinates.
		Vector2 position = screenToStageCoordinates(new Vector2(screenX,
				screenY));
		actor.setPosition(position.x, position.y);
		// Resetting before start restarts the burst even when the previous one is still playing.
		actor.getParticleEffect().reset();
		actor.getParticleEffect().setPosition(position.x, position.y);
		actor.getParticleEffect().start();
		// Delegates afterwards so actor listeners still receive the touch.
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public void setActorListener(String id, EventListener listener) {
		// For an unknown id, nothing is attached or recorded.
		Actor currentActor = findActor(id);
		if (currentActor != null) {
			currentActor.addListener(listener);
			listeners.add(new ListenerInfo(currentActor, listener));
		}
	}
	

	@Override
	public void setActorListener(final String id, LISTENER listener,
			final ActionFactory factory) {
		final Actor currentActor = findActor(id);
		EventListener eventListener = null;
		if (currentActor != null) {
			switch (listener) {
			case CLICK:
				// Each click obtains a new Action from the factory.
				eventListener = new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Action action = factory.obtain();
						currentActor.addAction(action);
					}
				};
				break;
			case DRAG:
				// Runs on every drag movement, so each move adds another Action.
				eventListener = new DragListener() {
					@Override
					public void drag(InputEvent event, float x, float y,
							int pointer) {
						super.drag(event, x, y, pointer);
						Action action = factory.obtain();
						currentActor.addAction(action);
					}
				};
				break;
			case SHAKE:
				// This ShackEvent is fired before the listener below is attached; the listener
				// reacts to ShackEvents fired later.
				currentActor.fire(new ShackEvent());
				eventListener = new EventListener() {

					@Override
					public boolean handle(Event event) {
						if (event instanceof ShackEvent) {
							Action action = factory.obtain();
							currentActor.addAction(action);
						}
						// Returning false leaves the event unhandled for other listeners.
						return false;
					}
				};
				break;
			default:
				break;
			}
			currentActor.addListener(eventListener);
			listeners.add(new ListenerInfo(currentActor,eventListener));
		}
	}
	@Override
	public void act(float delta) {
		// Halves the delta, so actions and particles advance at half speed: at 60 fps, about
		// 0.0167 s becomes about 0.0083 s.
		super.act(0.5f * delta);
	}
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return super.touchUp(screenX, screenY, pointer, button);
	}
	
	

}
