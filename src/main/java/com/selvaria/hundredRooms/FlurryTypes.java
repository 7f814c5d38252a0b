/*
 * Forwards the game's analytics events to FlurryAgent.onEvent with a parameter map. Any Throwable
 * is swallowed, so an analytics failure never reaches the caller.
 */
package com.selvaria.hundredRooms;

import android.os.SystemClock;

import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryTypes extends Flurry{

	@Override
	public void onEvent(String eventId) {
		long startTime = SystemClock.elapsedRealtime();
		try {
			 // An empty map is sent when the event has no parameters.
			 Map<String, String> map = new HashMap<String, String>();
			FlurryAgent.onEvent(eventId, map);
		} catch (Throwable e) {

		}
	}

	@Override
	public void onEventUseMap(String eventId, Map<String, String> params) {
		try {
            FlurryAgent.onEvent(eventId, params);
    	} catch (Throwable e) {

    	}
	}

	@Override
	public void onEvent(String eventId, String param) {
		try {
            HashMap<String, String> map = new HashMap<String, String>();
            // The event id doubles as the map key, so the single value is logged under the event's
            // own name.
            map.put(eventId, param);
            FlurryAgent.onEvent(eventId, map);
    	} catch (Throwable e) {
    	}
	}

	@Override
	public void onEvent(String eventId, String key, String value) {
		 // record the start time
		long startTime = SystemClock.elapsedRealtime();
		try {
			 Map<String, String> map = new HashMap<String, String>();
			map.put(key, value);
			FlurryAgent.onEvent(eventId, map);
		} catch (Throwable e) {
			 
		}
	}
	
}
