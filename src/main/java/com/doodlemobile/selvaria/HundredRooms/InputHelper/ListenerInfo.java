/*
 * Holds an actor together with one event listener in final package-private fields, fixed at
 * construction.
 */
package com.doodlemobile.selvaria.HundredRooms.InputHelper;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public class ListenerInfo {
	final Actor actor;
	final EventListener listener;

	public ListenerInfo (Actor actor, EventListener clickListener) {
		this.actor = actor;
		this.listener = clickListener;
	}

}
