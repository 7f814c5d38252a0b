package com.selvaria.hundredRooms;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.doodlemobile.selvaria.HundredRooms.Escape;

/**
 * The desktop start: opens the game in a 480x800 window. Run it with assets/ as the working
 * folder, where the game's internal files are.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Hundred Rooms");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new Escape(), config);
	}
}
