/*
 * Tests HintData's CSV reading and the hint runners its factory builds. They run on a Room whose
 * GameStage is filled in code and whose HintManager is a Mockito mock, so each test can check when
 * finish is called. Helpers put named 10x10 actors on the stage and into its id maps, step the
 * stage in 0.1 s frames, and tap an actor.
 */
package com.doodlemobile.selvaria.HundredRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Objects.HintManager;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HintDataTest extends HeadlessTest {
	/** A room whose stage is built in code; hints look their actors up by id. */
	public static class Room extends BaseStage {
		public Room() {
			setStage(new GameStage(this));
			// A mock, so tests can verify whether and how often a hint calls finish.
			hintManager = mock(HintManager.class);
		}
	}

	private Room room;

	@BeforeClass
	public static void start() {
		startGame();
	}

	@Before
	public void newRoom() {
		room = new Room();
	}

	/**
	 * Registers the actor under id in the map where HintData looks it up, and puts it on the stage
	 * so that its actions run when the stage acts.
	 */
	private <T extends Actor> T put(HashMap<String, GameObject> ids, String id, T actor) {
		actor.setName(id);
		actor.setSize(10, 10);
		room.stage.addActor(actor);
		ids.put(id, new GameObject(id, actor));
		return actor;
	}

	private Label label(String id) {
		BitmapFont font = (BitmapFont) YcGame.getResourceManager().getById(getClass().getName(), "default");
		return put(room.stage.uiObjects, id, new Label("", new Label.LabelStyle(font, Color.WHITE)));
	}

	private void act(int frames) {
		for (int i = 0; i < frames; i++)
			room.stage.act(0.1f);
	}

	private static void tap(Actor actor) {
		// Fires a touch down and a touch up straight at the actor, which its click listeners take
		// as a click, since (1, 1) lies inside the 10x10 bounds that put gives.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStageX(1);
			event.setStageY(1);
			actor.fire(event);
		}
	}

	@Test
	public void rowsSplitOnNewlinesAndCommasOutsideQuotes() {
		// A header and 100 rows: row 1 has a comma inside quotes and row 2 a newline inside
		// quotes, and neither may split a field or a row.
		StringBuilder csv = new StringBuilder("ID,MapFile,Type1,Value1,,Type2,Value2,,Type3,Value3\n");
		csv.append("1,a.tmx,TEXTBOX,\"Up, then left\",,SHOW,Key,,OTHER,none\n");
		csv.append("2,b.tmx,TEXTBOX,\"Two\nlines, one hint\",,OTHER,none,,OTHER,none\n");
		for (int i = 3; i <= 100; i++)
			csv.append(i + ",s" + i + ".tmx,OTHER,none,,OTHER,none,,OTHER,none\n");
		final FileHandle file = Gdx.files.external("hints/Hints.csv");
		file.writeString(csv.toString(), false);
		final Files files = Gdx.files;
		// While HintData is built, every internal lookup returns the written file and every other
		// call goes to the real Files, which the finally restores.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] { Files.class },
				(proxy, method, args) -> method.getName().equals("internal") ? file : method.invoke(files, args));
		try {
			new HintData();
		} finally {
			Gdx.files = files;
		}
		// Rows keep all 10 fields, empty ones included, and quoted fields keep their quotes. Row 2
		// stays one row across its newline, so index 2 holds ID 3 and index 99 the last file.
		assertEquals(10, HintData.hints[0].length);
		assertEquals("\"Up, then left\"", HintData.hints[0][3]);
		assertEquals("Key", HintData.hints[0][6]);
		assertEquals("b.tmx", HintData.hints[1][1]);
		assertEquals("\"Two\nlines, one hint\"", HintData.hints[1][3]);
		assertEquals("OTHER", HintData.hints[1][5]);
		assertEquals("3", HintData.hints[2][0]);
		assertEquals("s100.tmx", HintData.hints[99][1]);
	}

	@Test
	public void showPlaysOnEveryObjectWhoseIdStartsWithTheValueThenFinishes() {
		Actor key1 = put(room.stage.objects, "Key1", new Actor());
		Actor key2 = put(room.stage.objects, "Key2", new Actor());
		Actor door = put(room.stage.objects, "Door", new Actor());
		HintData.factory(room, HintData.OTHER, "Door").run();
		assertFalse(door.hasActions());

		// The quotes are dropped and the value matches as a prefix: Key1 and Key2 animate, and
		// Door does not. finish waits until the animation ends, here within 60 frames.
		HintData.factory(room, HintData.SHOW, "\"Key\"").run();
		assertTrue(key1.hasActions());
		assertTrue(key2.hasActions());
		assertFalse(door.hasActions());
		verify(room.hintManager, never()).finish();
		act(60);
		assertFalse(key1.isVisible());
		verify(room.hintManager, atLeastOnce()).finish();
	}

	@Test
	public void textBoxShowsTheTextAndATapOnThePadFinishes() {
		Actor pad = put(room.stage.uiObjects, "HintTextPad", new Actor());
		Actor box = put(room.stage.uiObjects, "HintTextBox", new Actor());
		Label label = label("HintTextBoxLabel");
		Runnable hint = HintData.factory(room, HintData.TEXT_BOX, "\"Up, then left\"");
		hint.run();
		// A second run still leaves only one listener on the pad. A value without a '#' prefix
		// shows its text, quotes dropped, at font scale 1.
		hint.run();
		assertEquals("Up, then left", label.getText().toString());
		assertEquals(1, label.getFontScaleX(), 0);
		assertEquals(1, pad.getListeners().size);
		assertTrue(box.hasActions());

		tap(pad);
		act(10);
		assertFalse(box.isVisible());
		verify(room.hintManager).finish();

		// With a '2#' prefix, the text after '#' shows at scale 0.6. The box is still visible 10
		// frames later because nothing tapped the pad.
		HintData.factory(room, HintData.TEXT_BOX, "2#Turn the handle twice to the left").run();
		assertEquals("Turn the handle twice to the left", label.getText().toString());
		assertEquals(0.6f, label.getFontScaleX(), 0);
		act(10);
		assertTrue(box.isVisible());
	}

	@Test
	public void imageBoxShowsTheResourceInBothImagesWithItsText() {
		Actor hintButton = put(room.stage.uiObjects, "Hint", new Actor());
		Actor pad = put(room.stage.uiObjects, "HintImagePad", new Actor());
		put(room.stage.uiObjects, "HintImageBoxBackground", new Actor());
		Image first = put(room.stage.uiObjects, "HintImageBoxImage", new Image());
		Image second = put(room.stage.uiObjects, "HintImageBoxImage2", new Image());
		Label label = label("HintImageBoxLabel");
		Actor box = put(room.stage.uiObjects, "HintImageBox", new Actor());
		// The value splits at '#': the resource, here the 480x800 background, goes to both images
		// and the text to the label at scale 0.6. The Hint button stops taking touches while the
		// box shows.
		HintData.factory(room, HintData.IMAGE_BOX, "escapeUIBackground#Look behind the painting").run();
		assertEquals(480, ((TextureRegionDrawable) first.getDrawable()).getRegion().getRegionWidth());
		assertEquals(800, ((TextureRegionDrawable) second.getDrawable()).getRegion().getRegionHeight());
		assertEquals("Look behind the painting", label.getText().toString());
		assertEquals(0.6f, label.getFontScaleX(), 0);
		assertEquals(Touchable.disabled, hintButton.getTouchable());
		assertTrue(box.hasActions());

		tap(pad);
		act(10);
		assertFalse(box.isVisible());
		verify(room.hintManager).finish();
	}

	@Test
	public void gestureRestartsTheRoomShowsTheFirstStepAndFinishesOnTheSecondRun() {
		HintData.GestureRun run = (HintData.GestureRun) HintData.factory(room, HintData.GESTURE, "Swipe");
		// The callback gets the rebuilt screen and adds to it the hidden first gesture step.
		run.newScreenRun(screen -> {
			Actor step = new Actor();
			step.setName("RealHSwipe{1}");
			step.setVisible(false);
			screen.stage.addActor(step);
		});
		run.run();
		// The first run rebuilds the room as a new screen of the same class and shows step 1
		// without finishing. The second run reuses that screen, removes HintGestureManager and
		// finishes.
		BaseStage fresh = run.getNewScreen();
		assertTrue(fresh instanceof Room);
		fresh.stage.act(0.01f);
		assertTrue(fresh.stage.getRoot().findActor("RealHSwipe{1}").isVisible());
		verify(room.hintManager, never()).finish();

		run.run();
		assertSame(fresh, run.getNewScreen());
		fresh.stage.act(0.01f);
		assertNull(fresh.stage.getRoot().findActor("HintGestureManager"));
		verify(room.hintManager).finish();
	}
}
