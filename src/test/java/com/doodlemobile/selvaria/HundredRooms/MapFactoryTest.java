/*
 * Tests the object and layer factories of the ObjectManager that startGame registers. Each helper
 * builds a Tiled map object or layer from string properties and asks a factory for its GameObject.
 * The cases cover how the type property picks an actor class, the fallbacks when no type is known,
 * label styling, rotation, and layer settings.
 */
package com.doodlemobile.selvaria.HundredRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.PauseGroup;
import com.doodlemobile.selvaria.GdxFramwork.ObjectManager;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.ItemBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class MapFactoryTest extends HeadlessTest {
	@BeforeClass
	public static void start() {
		startGame();
	}

	private ObjectManager objects() {
		return YcGame.getObjectManager(this);
	}

	/**
	 * Properties come as name, value pairs. The object is a 100x40 rectangle at the origin named
	 * Thing, and the GameObject must keep that name as its id.
	 */
	private Actor obtain(String... properties) {
		MapObject object = new RectangleMapObject(0, 0, 100, 40);
		object.setName("Thing");
		for (int i = 0; i < properties.length; i += 2)
			object.getProperties().put(properties[i], properties[i + 1]);
		GameObject gameObject = objects().getObjectFactory().obtain(object);
		assertEquals("Thing", gameObject.id);
		return gameObject.obj;
	}

	private GameObject obtainLayer(String... properties) {
		MapLayer layer = new MapLayer();
		layer.setName("Layer");
		for (int i = 0; i < properties.length; i += 2)
			layer.getProperties().put(properties[i], properties[i + 1]);
		return objects().getLayerFactory().obtain(layer);
	}

	@Test
	public void typePicksTheFactoryInitFactoryRegistered() {
		// Group stays a PauseGroup even when it has a Resource, and HintActor gives a plain Actor.
		assertSame(Image.class, obtain("type", "Image").getClass());
		assertSame(PauseGroup.class, obtain("type", "Group", "Resource", "escapeUIBackground").getClass());
		assertSame(Label.class, obtain("type", "Label").getClass());
		assertSame(Actor.class, obtain("type", "HintActor").getClass());
		assertSame(AnimationActor.class, obtain("type", "Animation").getClass());
	}

	@Test
	public void withoutAKnownTypeAResourceMakesAnImageAndNoneAGroup() {
		// Without a known type, a non-empty Resource gives an Image of it, here the 480-wide
		// background; no Resource, or an empty one, gives a PauseGroup.
		Image image = (Image) obtain("Resource", "escapeUIBackground");
		TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
		assertEquals(480, region.getRegionWidth());
		assertSame(Image.class, obtain("type", "Unknown", "Resource", "escapeUIBackground").getClass());
		assertSame(PauseGroup.class, obtain().getClass());
		assertSame(PauseGroup.class, obtain("Resource", "").getClass());
		assertSame(PauseGroup.class, obtain("type", "Unknown").getClass());
	}

	@Test
	public void labelTakesFontColourTextScaleAndAlignmentFromTheMap() {
		// FontColor reads as RRGGBBAA, so ff000080 is red at alpha 128/255. FontScale sets both
		// axes to 0.5 even though FontScaleX asks for 2. Left and Right become Align.left and
		// Align.right.
		Label label = (Label) obtain("type", "Label", "Font", "candara", "FontColor", "ff000080", "Text", "Hello",
				"Wrap", "false", "FontScaleX", "2", "FontScale", "0.5", "LabelAlign", "Left", "LineAlign", "Right");
		assertSame(YcGame.getResourceManager().getById(getClass().getName(), "candara"), label.getStyle().font);
		assertEquals(new Color(1, 0, 0, 128 / 255f), label.getStyle().fontColor);
		assertEquals("Hello", label.getText().toString());
		assertFalse(label.getWrap());
		assertEquals(0.5f, label.getFontScaleX(), 0);
		assertEquals(0.5f, label.getFontScaleY(), 0);
		assertEquals(Align.left, label.getLabelAlign());
		assertEquals(Align.right, label.getLineAlign());

		// The defaults are the default font, white text and wrapping on. Middle maps to
		// Align.center, and without LineAlign the lines are centred too.
		label = (Label) obtain("type", "Label", "LabelAlign", "Middle");
		assertSame(YcGame.getResourceManager().getById(getClass().getName(), "default"), label.getStyle().font);
		assertTrue(label.getStyle().font instanceof BitmapFont);
		assertEquals(Color.WHITE, label.getStyle().fontColor);
		assertTrue(label.getWrap());
		assertEquals(Align.center, label.getLabelAlign());
		assertEquals(Align.center, label.getLineAlign());
	}

	@Test
	public void rTurnsTheRectangleAboutItsCentreAndRotationAddsToIt() {
		Actor plain = obtain();
		assertEquals(100, plain.getWidth(), 0);
		assertEquals(0, plain.getRotation(), 0);

		// R turns the 100x40 rectangle into 40x100 about its centre (50, 20), so x = 50 - 20 = 30
		// and y = 20 - 50 = -30. The origin x is half the new width, 20, and OriginY replaces the
		// y. The 45 of Rotation adds to the 90 of the turn, giving 135.
		Actor turned = obtain("R", "", "Rotation", "45", "OriginY", "3");
		assertEquals(40, turned.getWidth(), 0);
		assertEquals(100, turned.getHeight(), 0);
		assertEquals(30, turned.getX(), 0);
		assertEquals(-30, turned.getY(), 0);
		assertEquals(20, turned.getOriginX(), 0);
		assertEquals(3, turned.getOriginY(), 0);
		assertEquals(135, turned.getRotation(), 0);
	}

	@Test
	public void layerTypePicksTheLayerFactoryItemBoxIncluded() {
		// Type ItemBox gives an ItemBox. A plain layer gives a PauseGroup named after the layer,
		// with Visible and Rotation applied. An unknown Type falls back to the same kind of group,
		// with Visible still applied.
		GameObject box = obtainLayer("Type", "ItemBox");
		assertEquals("Layer", box.id);
		assertTrue(box.obj instanceof ItemBox);

		GameObject group = obtainLayer("Visible", "false", "Rotation", "30");
		assertSame(PauseGroup.class, group.obj.getClass());
		assertEquals("Layer", group.obj.getName());
		assertFalse(group.obj.isVisible());
		assertEquals(30, group.obj.getRotation(), 0);

		GameObject unknown = obtainLayer("Type", "Unknown", "Visible", "false");
		assertSame(PauseGroup.class, unknown.obj.getClass());
		assertEquals("Layer", unknown.id);
		assertFalse(unknown.obj.isVisible());
	}
}
