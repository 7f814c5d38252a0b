package com.doodlemobile.selvaria.HundredRooms;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;

import java.nio.IntBuffer;

import org.junit.BeforeClass;

/**
 * Runs the game's classes on libGDX's headless backend, with a GL20 whose shader and program
 * creation, compile and link succeed, so stages, batches, labels and textures can be built
 * without a display. assets/ is on the test class path, where the headless backend finds
 * internal files.
 */
public abstract class HeadlessTest {
	@BeforeClass
	public static void startHeadless() {
		if (Gdx.app != null)
			return;
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		Gdx.gl = mockGL20();
		Gdx.gl20 = Gdx.gl;
	}

	/**
	 * A GL20 that draws nothing, names no extension, and whose shader and program creation,
	 * compile and link succeed.
	 */
	public static GL20 mockGL20() {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(invocation -> {
			((IntBuffer) invocation.getArgument(2)).put(0, 1);
			return null;
		}).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
		doAnswer(invocation -> {
			((IntBuffer) invocation.getArgument(2)).put(0, 1);
			return null;
		}).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
		when(gl.glGetString(anyInt())).thenReturn("");
		return gl;
	}

	/** Escape's static state as Escape.create sets it up, short of the loading screen. */
	protected static void startGame() {
		if (Escape.game != null)
			return;
		new YcGame().create();
		new EntityFactory();
		Escape.game = new Escape();
		Escape.game.initGameData();
		Escape.game.initConfig();
		Escape.game.initDebug();
		Escape.game.initFactory();
		Escape.game.uiMoney = Gdx.audio.newSound(Gdx.files.internal("sfx/jinbihuode.ogg"));
	}
}
