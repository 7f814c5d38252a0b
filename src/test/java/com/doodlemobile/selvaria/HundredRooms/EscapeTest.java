/*
 * Checks that Escape.initStages builds a 100-room order from the Seed preference, with each kind
 * of room in its fixed slots, and repeats the same order for the same seed.
 */
package com.doodlemobile.selvaria.HundredRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseLittleGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.Game2048;
import com.doodlemobile.selvaria.HundredRooms.Screen.LineGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class EscapeTest extends HeadlessTest {
	private static final Set<Class> HARD = new HashSet<Class>(Arrays.asList(Stage9.class, Stage15.class,
			Stage30.class, Stage57.class, Stage67.class, Stage65.class, Stage78.class, Stage85.class, Stage90.class));
	private static final Set<Class> VERY_HARD = new HashSet<Class>(Arrays.asList(Stage17.class, Stage31.class,
			Stage38.class, Stage46.class, Stage51.class, Stage60.class, Stage68.class, Stage75.class, Stage87.class));

	/**
	 * Escape.stages is a shared static list, so it is cleared before each build and the result is
	 * copied, keeping one call's order apart from the next.
	 */
	private Array<Class> initStages(int seed) {
		Escape.dataCenter = new DataCenter();
		Escape.dataCenter.preferences.putInteger("Seed", seed);
		Escape.stages.clear();
		new Escape().initStages();
		return new Array<Class>(Escape.stages);
	}

	@Test
	public void initStagesPlacesEachRoomOnceInItsSlotAndRepeatsForTheSameSeed() {
		Array<Class> first = initStages(1234);
		assertEquals(100, first.size);
		assertEquals(Stage1.class, first.get(0));
		assertEquals(Stage62.class, first.get(8));
		assertEquals(Game2048.class, first.get(9));
		assertEquals(LineGame.class, first.get(99));
		Set<Class> all = new HashSet<Class>();
		for (int i = 0; i < 100; i++) {
			Class room = first.get(i);
			all.add(room);
			// Slots 9, 19, ..., 99 hold little games. From slot 14 to 94, slots ending in 4 hold
			// the nine hard rooms and slots ending in 6 the nine very hard ones, one room per
			// slot.
			assertEquals("slot " + i, i % 10 == 9, BaseLittleGame.class.isAssignableFrom(room));
			assertEquals("slot " + i, i >= 14 && i % 10 == 4, HARD.contains(room));
			assertEquals("slot " + i, i >= 14 && i % 10 == 6, VERY_HARD.contains(room));
		}
		assertEquals(100, all.size());

		assertEquals(first, initStages(1234));
		assertTrue(!first.equals(initStages(4321)));
	}
}
