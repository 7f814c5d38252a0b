/*
 * Keeps a list of shader programs that callers add and remove by identity; its update hook does
 * nothing with them.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Array;

public class ShaderManager implements Updater{

	Array<ShaderProgram> programs = new Array<ShaderProgram>();
	
	public void addShader(ShaderProgram program){
		programs.add(program);
	}
	
	public void removeShader(ShaderProgram program){
		programs.removeValue(program, true);
	}

	@Override
	public void update(float delta) {
		
	}
}
