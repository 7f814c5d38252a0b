/*
 * Static Box2D helpers, plus BindHandle, which pairs a scene2d Actor with a Box2D Body.
 */
package com.doodlemobile.selvaria.GdxFramwork.Box2D;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

public class Box2DUtils {

	private static boolean enable = false;

	public static Timer timer;

	public static class BindHandle {
		Actor actor;
		Body body;
	}

	public static Shape readShape(String file) {
		return null;
	}

	public static Body readBody(String file, World world) {
		return null;
		
	}

	
	/**
	 * Each of the four shape types returns right after the switch reads the fixture's shape type.
	 */
	public static void bindActor(Actor actor, Fixture fixture, float scale){
		Shape shape = fixture.getShape();
		switch(shape.getType()){
		case Chain:
			return;
		case Circle:
			return;
		case Edge:
			return;
		case Polygon:
			return;
		
		}
	}
}
