// Stand-in for the maker's ad/more-games SDK (analytics part), which no registry serves:
// only gives the package name of the activity handed to Platform.onCreate.
package com.doodlemobile.gamecenter;

public class DoodleMobileAnaylise {

	public static String getPackageName() {
		return Platform.activity == null ? null : Platform.activity.getPackageName();
	}
}
