/*
 * An actor that draws its sprite through its own shader program. Subclasses set uniforms in
 * beforeDraw, after the shader is bound.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class ShaderActor extends Actor{
	protected ShaderProgram program;
	protected Sprite sprite;
	
	public ShaderActor() {
		program= null;
		sprite = null;
	}
	
	public ShaderProgram getProgram() {
		return program;
	}

	public void setProgram(ShaderProgram program) {
		this.program = program;
	}

	public abstract void beforeDraw();
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setShader(program);
		beforeDraw();
		// sprite starts null, so a subclass must assign it before the first draw. Afterwards the
		// batch goes back to its default shader.
		sprite.draw(batch, parentAlpha);
		batch.setShader(null);
	}
}
