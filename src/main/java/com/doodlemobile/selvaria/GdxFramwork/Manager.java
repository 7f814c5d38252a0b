/*
 * An Updater that forwards update to doUpdate only while needUpdate is set; the flag starts false.
 */
package com.doodlemobile.selvaria.GdxFramwork;

/**
 * 管理器。
 * 
 * 
 */
public abstract class Manager implements Updater{
	protected boolean needUpdate = false;
	/**
	 * 外部更新信息。
	 * 
	 * @param delta
	 */
	public abstract void doUpdate(float delta);
	@Override
	public void update(float delta) {
		if (needUpdate)
			doUpdate(delta);
	}
}
