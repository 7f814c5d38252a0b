/*
 * An Ashley component that can be matched by name and configured from a string.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.Component;

import com.badlogic.ashley.core.Component;

public interface YcComponent extends Component{
	public boolean isName(String name);
	public void valueOf(String value);
}
