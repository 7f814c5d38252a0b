/*
 * Callback for reporting loading progress and its completion.
 */
package com.doodlemobile.selvaria.GdxFramwork;

/**
 * 加载计数器。
 * 
 * 
 */
public interface Loading {
	public void setProcess (float process);
	public void loadFinish();
	
}
