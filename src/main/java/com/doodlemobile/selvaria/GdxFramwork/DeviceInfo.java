/*
 * Global device flags; both stay false until other code sets them.
 */
package com.doodlemobile.selvaria.GdxFramwork;

public class DeviceInfo {
	public static boolean lowMemDevice = false;
	public static boolean compatible = false;
}
