/*
 * Drives registered Updaters at fixed time steps from a variable frame delta. The delta is scaled
 * by a speed factor and summed into a clock. Three parallel arrays hold each updater, its step and
 * its leftover time, and they must stay index-aligned. Removals are only queued and are applied at
 * the start of the next update, so the arrays do not shift while the loop runs.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

public class Bus {
	public ResourceManager resource = null;
	public ShaderManager shader = null;
	private Array<Updater> updaters = new Array<Updater>();
	private FloatArray updaterIntervalTime = new FloatArray();
	private FloatArray updaterTotalTime = new FloatArray();
	private float speed = 1;
	private float clock = 0;

	public synchronized void addUpdater(Updater u) {
	
		updaters.add(u);
		// The default step is 10 ms of scaled time.
		updaterIntervalTime.add(1.0f / 100.0f);
		updaterTotalTime.add(0.0f);
	}

	public synchronized void addUpdater(Updater u, float t) {
		updaters.add(u);
		updaterIntervalTime.add(t);
		updaterTotalTime.add(0.0f);
	}

	boolean del = false;
	Array<Updater> delList = new Array<Updater>();

	public synchronized void removeUpdater(Updater u) {
		
			delList.add(u);
			del = true;
		
	}
	
	public float getSpeed() {
		return speed;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public float getClock() {
		return clock;
	}

	public synchronized void update(float delta) {
		
		// A speed of 2 doubles both the clock and the time fed to updaters; 0 freezes them.
		delta *= speed;
		
		clock+=delta;
		
		if (del) {
			for (Updater u : delList) {
				int i = updaters.indexOf(u, true);
				updaters.removeIndex(i);
				updaterIntervalTime.removeIndex(i);
				updaterTotalTime.removeIndex(i);
			}
			delList.clear();
			del = false;
		}
		for (int i = 0; i < updaters.size; i++) {
			Updater u = updaters.get(i);
			float t = updaterIntervalTime.get(i);
			float total = updaterTotalTime.get(i);
			total += delta;
			// The updater always receives its fixed step t, never the raw delta. Example: step
			// 0.01, with 0.004 left over and a delta of 0.025, gives 0.029. That makes two calls
			// and carries 0.009 to the next frame. An exception from an updater is printed and the
			// loop goes on.
			while (total >= t) {
				// try to handle exceptions
				try {
					u.update(t);
				} catch (Exception e) {
					e.printStackTrace();
				}
				total -= t;
			}
			updaterTotalTime.set(i, total);
		}
	}
}
