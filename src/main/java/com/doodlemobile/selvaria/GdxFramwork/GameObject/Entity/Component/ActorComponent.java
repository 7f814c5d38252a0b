/*
 * Holds a scene2d actor as an Ashley component that a pool can recycle. reset drops the reference,
 * isName matches only "Actor", and valueOf ignores its argument.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.Component;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class ActorComponent implements YcComponent, Pool.Poolable {
	public Actor actor;

	public ActorComponent(Actor actor) {
		this.actor = null;
		setActor(actor);
	}

	public void setActor(Actor actor) {
		this.actor = actor;
	}

	@Override
	public boolean isName(String name) {
		return name.equals("Actor");
	}
	
	@Override
	public void valueOf(String value) {
	}

	@Override
	public void reset() {
		this.actor = null;
	}
}
