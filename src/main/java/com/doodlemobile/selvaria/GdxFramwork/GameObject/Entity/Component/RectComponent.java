/*
 * Pairs a Rectangle with an integer type tag, so collision checks can report which kind of shape
 * they hit.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.Component;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

public class RectComponent implements YcComponent, Pool.Poolable{
	public Rectangle rectangle;
	public int type;
	
	public RectComponent() {
		rectangle = new Rectangle();
		type = 0;
	}
	
	public void setType(int i) {
		type = i;
	}
	
	/**
	 * Returns the collider's type when the rectangles overlap and -1 otherwise. A collider tagged
	 * -1 therefore can't be told apart from a miss.
	 */
	public int overlap(RectComponent collider) {
		return rectangle.overlaps(collider.rectangle) ? collider.type : -1;
	}
	
	public int contains(RectComponent collider) {
		return rectangle.contains(collider.rectangle) ? collider.type : -1;
	}

	@Override
	public boolean isName(String name) {
		return name.equals("Rectangle");
	}
	
	@Override
	public void valueOf(String value) {
	}

	@Override
	public void reset() {
		rectangle.set(0, 0, 0, 0);
		type = 0;
	}
}
