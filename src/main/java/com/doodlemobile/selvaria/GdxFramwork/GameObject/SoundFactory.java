/*
 * Builds a SoundActor from a map object, queues its Sound property for lookup, and wraps the actor
 * with a map entity in a GameObject.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;

public class SoundFactory extends ActorFactory {
	@Override
	public String getName() {
		return "Sound";
	}
	
	@Override
	protected void set(Actor actor, MapObject object) {
		super.set(actor, object);
		SoundActor soundActor = (SoundActor) actor;
		
		String value;
		// Without a Sound property the actor never gets a music or sound, so play does nothing.
		value = MapReader.getValue(object, "Sound");
		if (value != null) soundActor.setSound(value);
		
	}

	@Override
	public GameObject obtain(MapObject object) {
		SoundActor actor = new SoundActor();
		
		set(actor, object);
		
		GameObject obj = new GameObject(actor.getName(), actor, EntityFactory.factory.obtain(object));
		return obj;
	}
}
