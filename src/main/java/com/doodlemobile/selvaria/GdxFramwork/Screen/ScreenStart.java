/*
 * YcScreen subclass with no members of its own, so its behaviour comes entirely from YcScreen.
 */
package com.doodlemobile.selvaria.GdxFramwork.Screen;

import com.doodlemobile.selvaria.GdxFramwork.YcScreen;

public class ScreenStart extends YcScreen {
}
