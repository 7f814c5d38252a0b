/*
 * Event-reporting hooks whose four methods all do nothing. Callers reach an implementation through
 * the static flurry field, which starts null.
 */
package com.doodlemobile.selvaria.DoodlePlatform;

import java.util.Map;

public abstract class Flurry {
	public static Flurry flurry = null;
	public void onEvent(String eventName){}
	public void onEventUseMap(String eventName, Map<String, String> params){}
	public void onEvent(String eventName, String paramName){}
	public void onEvent(String eventName, String paramName, String paramValue){}
}
