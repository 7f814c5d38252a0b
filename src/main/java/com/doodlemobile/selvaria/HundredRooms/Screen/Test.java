/*
 * Instantiates every stage once, then writes out the resource manager's data and exits the app.
 * The loading queues are cleared first, and the start, select and shop stages are created
 * directly. Each class in Escape.stages is then built by reflection and advanced nine times by 0.3
 * s, for 2.7 s in total, so its timed actions run. loadWrite is called only after all stages
 * exist.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;

public class Test extends BaseStage {

	public Test() {

		Escape.getResourceManager().loadings.clear();
		Escape.getResourceManager().loadingList.clear();

		new Start();

		new Select();

		new Shop();

		// A class that fails to construct is printed and skipped, so the remaining stages still
		// run.
		for (Class c : Escape.stages) {
			try {
				BaseStage s = (BaseStage) c.newInstance();
				s.stage.act(0.3f);
				s.stage.act(0.3f);
				s.stage.act(0.3f);
				s.stage.act(0.3f);
				s.stage.act(0.3f);
				s.stage.act(0.3f);
				s.stage.act(0.3f);
				s.stage.act(0.3f);
				s.stage.act(0.3f);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		YcGame.getResourceManager().loadWrite();

		Gdx.app.exit();
	}

	/**
	 * Depth-first walk that fires clicked at (0, 0) on each InputHelper ClickListener. Each call
	 * gets a fresh event whose listener actor is the visited actor, then the walk recurses into
	 * group children.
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
