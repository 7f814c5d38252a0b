/*
 * Turns a map object into a pooled scene2d Label and wraps it, together with a map entity, in a
 * GameObject. obtain creates the pool on first use; its new labels start wrapped, centered, white
 * and in the default font. set then runs super.set and applies the object's font, color, text,
 * wrap, scale and alignment properties. Fonts are looked up in the resource manager under the
 * class name of DefaultObjectFactory.parent, so that field must be assigned before the first
 * obtain.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;

public class LabelFactory extends ActorFactory {
	@Override
	public String getName() {
		return "Label";
	}
	
	BitmapFont defaultBitmapFont;
	
	@Override
	protected void set(Actor actor, MapObject object) {
		super.set(actor, object);
		Label label = (Label) actor;
		
		String value;
		// When Font or FontColor is missing, the "default" font id and fully opaque white are
		// used. Color.valueOf reads the hex string as RRGGBBAA.
		String defFont = "default";
		value = MapReader.getValue(object, "Font");
		if (value != null) defFont = value;
		String defColor = "ffffffff";
		value = MapReader.getValue(object, "FontColor");
		if (value != null) defColor = value;
		
		// A fresh style is built on every call, so a reused label never keeps the previous
		// object's font or color.
		label.setStyle(new Label.LabelStyle((BitmapFont) 
				YcGame.getResourceManager().getById(DefaultObjectFactory.parent.getClass().getName(), defFont), 
				Color.valueOf(defColor)));
		
		value = MapReader.getValue(object, "Text");
		if (value != null) label.setText(value);
		value = MapReader.getValue(object, "Wrap");
		if (value != null) label.setWrap(Boolean.parseBoolean(value));
		value = MapReader.getValue(object, "FontScaleX");
		if (value != null) label.setFontScaleX(Float.parseFloat(value));
		value = MapReader.getValue(object, "FontScaleY");
		if (value != null) label.setFontScaleY(Float.parseFloat(value));
		// FontScale sets both axes and is applied after the per-axis keys, so it wins when
		// present.
		value = MapReader.getValue(object, "FontScale");
		if (value != null) label.setFontScale(Float.parseFloat(value));
		
		// alignment bits: center 1, top 2, bottom 4, left 8, right 16
		int labelAlign = 1;
		int lineAlign = 1;
		// Each key takes a single keyword, so bits are never combined. An unrecognised word keeps
		// center.
		value = MapReader.getValue(object, "LabelAlign");
		if (value != null) {
			if (value.equals("Left")) labelAlign = 8;
			if (value.equals("Center")) labelAlign = 1;
			if (value.equals("Right")) labelAlign = 16;
			if (value.equals("Top")) labelAlign = 2;
			if (value.equals("Bottom")) labelAlign = 4;
		}
		value = MapReader.getValue(object, "LineAlign");
		if (value != null) {
			if (value.equals("Left")) lineAlign = 8;
			if (value.equals("Center")) lineAlign = 1;
			if (value.equals("Right")) lineAlign = 16;
			if (value.equals("Top")) lineAlign = 2;
			if (value.equals("Bottom")) lineAlign = 4;
		}
		// The first argument aligns the label's text block, and the second aligns each line within
		// it.
		label.setAlignment(labelAlign, lineAlign);
	}

	Pool<Label> labelPool;

	@Override
	public GameObject obtain(MapObject object) {
		if (labelPool == null) {
			labelPool = new Pool<Label>(20) {
				BitmapFont font = (BitmapFont) 
						YcGame.getResourceManager().getById(
								DefaultObjectFactory.parent.getClass().getName(), "default");
				@Override
				protected Label newObject() {
					Label label = new Label("", new Label.LabelStyle(
							font, Color.WHITE));
					label.setWrap(true);
					label.setAlignment(1, 1);
					return label;
				}
			};
		}
		Label actor = labelPool.obtain();
		
		set(actor, object);
		
		GameObject obj = new GameObject(actor.getName(), actor, EntityFactory.factory.obtain(object));
		return obj;
	}
}
