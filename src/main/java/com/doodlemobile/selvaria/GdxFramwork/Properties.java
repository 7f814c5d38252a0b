/*
 * An ObjectMap from string keys to string values, filled from properties-format text by
 * PropertiesUtils. getProperty returns the given default, or null without one, when the key is
 * absent.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;

import java.io.IOException;
import java.io.Reader;

/**
 * 自定义properties读取类。
 * 
 * 
 */
public class Properties extends ObjectMap<String, String>{
	
	public String getProperty(String key, String def) {
		return get(key, def);
	}

	public String getProperty(String key) {
		return get(key);
	}

	public void load(Reader in) throws IOException {
		try {
			// Read errors are rethrown unchanged.
			PropertiesUtils.load(this, in);
		} catch (IOException e) {
			throw e;
		}

	}
}
