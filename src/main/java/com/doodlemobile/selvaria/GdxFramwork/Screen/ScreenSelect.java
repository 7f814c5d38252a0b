/*
 * YcScreen subclass whose package-private init hook has an empty body, so everything else comes
 * from YcScreen.
 */
package com.doodlemobile.selvaria.GdxFramwork.Screen;

import com.doodlemobile.selvaria.GdxFramwork.YcScreen;

public class ScreenSelect extends YcScreen {

	void init() {
		
	}
}
