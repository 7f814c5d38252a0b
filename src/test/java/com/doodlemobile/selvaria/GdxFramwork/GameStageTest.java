/*
 * Checks two GameStage behaviours on the headless backend: pausing stops actors acting, and
 * changeActor replaces an actor only in the id map that holds it.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.HundredRooms.HeadlessTest;

import org.junit.Test;

public class GameStageTest extends HeadlessTest {
	@Test
	public void actorsActOncePerFrameAndNotWhilePaused() {
		GameStage stage = new GameStage(null, 480, 800);
		Actor actor = new Actor();
		actor.addAction(Actions.moveBy(100, 0, 1f));
		stage.addActor(actor);
		stage.act(0.25f);
		// moveBy covers 100 units in 1 s, so one act of 0.25 s gives 25; a second pass over the
		// same frame would give 50.
		assertEquals(25, actor.getX(), 0.001f);
		stage.setPause(true);
		stage.act(0.25f);
		assertEquals(25, actor.getX(), 0.001f);
	}

	@Test
	public void changeActorReplacesTheActorOnlyInTheMapThatHoldsTheId() {
		GameStage stage = new GameStage(null, 480, 800);
		stage.groups.put("Room", new GameObject("Room", new Actor()));
		Actor actor = new Actor();
		stage.changeActor("Room", actor);
		assertSame(actor, stage.findActor("Room"));
		// The id was only in groups, so none of the other three maps may gain it.
		assertFalse(stage.uiGroups.containsKey("Room"));
		assertFalse(stage.objects.containsKey("Room"));
		assertFalse(stage.uiObjects.containsKey("Room"));
	}
}
