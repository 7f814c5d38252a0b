/*
 * Ashley entity system whose per-frame update only hands the frame delta to the base EntitySystem
 * update.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.System;

import com.badlogic.ashley.core.EntitySystem;

public class RectSystem extends EntitySystem {
	
	@Override
	public void update(float deltaTime) {
		super.update(deltaTime);
		
	}
}
