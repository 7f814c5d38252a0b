/*
 * Draws a picture through a box-blur shader. recreateBlurMap loads the texture, wraps it in the
 * inherited sprite and sizes the actor to it, and setBlurStrength only stores a number.
 * beforeDraw, the ShaderActor hook, copies the actor's bounds and colour onto the sprite and turns
 * the strength into the sampling step the shader reads. The program is compiled once in the
 * constructor, and dispose frees it together with the current texture.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ShaderActor;

/**
 * Shows a picture blurred through a shader: each pixel averages a 5x5 grid of samples spread over
 * the blur strength in pixels, so 0 shows the picture sharp.
 */
public class BlurObject extends ShaderActor implements Disposable {
	private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";
	/**
	 * Samples at offsets of -2 to 2 steps on each axis, 25 in all, and divides their sum by 25, so
	 * every sample weighs the same before the vertex colour tints the result.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform vec2 u_step;\n"
			+ "void main() {\n"
			+ "  vec4 sum = vec4(0.0);\n"
			+ "  for (int i = -2; i <= 2; i++)\n"
			+ "    for (int j = -2; j <= 2; j++)\n"
			+ "      sum += texture2D(u_texture, v_texCoords + vec2(float(i), float(j)) * u_step);\n"
			+ "  gl_FragColor = v_color * sum / 25.0;\n"
			+ "}\n";

	private Texture texture;
	private float strength = 0;

	public BlurObject() {
		program = new ShaderProgram(VERTEX, FRAGMENT);
	}

	/**
	 * Shows the picture at path, sized to it.
	 */
	public void recreateBlurMap(String path) {
		Texture old = texture;
		texture = new Texture(Gdx.files.internal(path));
		sprite = new Sprite(texture);
		// The old texture is freed only after the new one is in place, so the sprite is never left
		// on a freed texture; if loading the new file throws, the old picture stays.
		if (old != null)
			old.dispose();
		setSize(texture.getWidth(), texture.getHeight());
	}

	/**
	 * The spread of the blur in pixels of the picture.
	 */
	public void setBlurStrength(float level) {
		strength = level;
	}

	@Override
	public void beforeDraw() {
		sprite.setBounds(getX(), getY(), getWidth(), getHeight());
		sprite.setColor(getColor());
		// Each step is half the strength, so the outermost samples sit 2 steps, the full strength,
		// from the centre pixel. Strength 8 on a 256-pixel-wide picture gives a step of 4/256 =
		// 0.015625 and samples up to 8 pixels either side. recreateBlurMap must have run first,
		// since texture and sprite are read here.
		program.setUniformf("u_step", strength / 2 / texture.getWidth(), strength / 2 / texture.getHeight());
	}

	@Override
	public void dispose() {
		if (texture != null)
			texture.dispose();
		program.dispose();
	}
}
