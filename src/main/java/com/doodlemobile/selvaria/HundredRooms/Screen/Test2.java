/*
 * Creates the start, select and shop stages plus one instance of each class in Escape.stages, then
 * calls loadWrite on the resource manager. Unlike a full run, it neither clears the loading lists
 * nor advances the stages, and its render draws nothing.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;

public class Test2 extends BaseStage {

	public Test2() {
		
		new Start();

		new Select();

		new Shop();

		// Each stage is only constructed and then discarded; reflection failures are printed and
		// skipped.
		for (Class c : Escape.stages) {
			try {
				BaseStage s = (BaseStage) c.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		YcGame.getResourceManager().loadWrite();
	}

	@Override
	public void render(float delta) {
		// Nothing is drawn
	}

	/**
	 * Depth-first walk that fires clicked at (0, 0) on each InputHelper ClickListener, using a
	 * fresh event tied to the visited actor, then recurses into group children.
	 */
	private void visitAll(Actor a) {
		Array<EventListener> list = a.getListeners();
		for (EventListener l : list) {
			if (l instanceof ClickListener) {
				InputEvent e = new InputEvent();
				e.setListenerActor(a);
				((ClickListener) l).clicked(e, 0, 0);
			}
		}
		if (a instanceof Group) {
			SnapshotArray<Actor> array = ((Group) a).getChildren();
			for (Actor aa : array) {
				visitAll(aa);
			}
		}
	}
}
