/*
 * Builds an animated image actor from a map object. obtain creates an AnimationActor, then set
 * applies the base image settings and reads the FrameDuring, PlayType and Frame properties. It
 * then wraps the actor in a GameObject named after the map object. Frame images are looked up in
 * the resource manager under the class name of DefaultObjectFactory.parent, so that field must be
 * non-null whenever a Frame property is present.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Factory;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.DefaultObjectFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ImageFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.MapReader;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;

public class AnimationFactory extends ImageFactory {

	@Override
	public String getName() {
		return "Animation";
	}
	
	@Override
	protected void set(Actor actor, MapObject object) {
		super.set(actor, object);
		// The cast relies on obtain having created an AnimationActor; any other Image passed here
		// throws ClassCastException.
		AnimationActor animationActor = (AnimationActor) actor; 
		
	        // A frame duration of 0.2 is used when FrameDuring is absent; a non-numeric value
	        // makes parseFloat throw out of set.
	        float frameDuring = 0.2f;
		String value = MapReader.getValue(object, "FrameDuring");
		if (value != null) {
			frameDuring = Float.parseFloat(value);
		}
		// 0 normal, 1 reversed, 2 loop, 3 loop reversed, 4 loop ping-pong, 5 loop random
		int playType = 0;
		value = MapReader.getValue(object, "PlayType");
		if (value != null) {
			// Matching is case-sensitive, and an unrecognised name leaves playType at 0, the same
			// as Normal.
			if (value.equals("Normal"))
				playType = 0;
			else if (value.equals("Reversed"))
				playType = 1;
			else if (value.equals("Loop"))
				playType = 2;
			else if (value.equals("LoopReversed"))
				playType = 3;
			else if (value.equals("LoopPingPong"))
				playType = 4;
			else if (value.equals("LoopRandom"))
				playType = 5;
		}
		value = MapReader.getValue(object, "Frame");
		if (value != null ) {
			// Frame is a comma-separated list of resource ids kept in order, so "a,b,c" gives
			// three frames; parts are not trimmed, so "a, b" looks up " b".
			String[] frames = value.split(",");
			
			Array<TextureRegion> frameArray = new Array<TextureRegion>();
			for (String n : frames) 
				frameArray.add((TextureRegion)(Escape.getResourceManager().getById(DefaultObjectFactory.parent.getClass().getName(),
						n)));
			// With no Frame property, no animation is attached and only the base image settings
			// apply.
			animationActor.setActionFactory(Animation.TimeAnimation.playAnimation(
														 frameArray,
														 frameDuring, 
														 playType));
		}
	}
	
	@Override
	public GameObject obtain(MapObject object) {
		Image actor = new AnimationActor();
		set(actor, object);
		return new GameObject(object.getName(), actor);
	}
}
