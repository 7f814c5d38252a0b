/*
 * Draws an animated sine wave as a polyline. act advances time by speed times delta and recomputes
 * each vertex from the amplitude A, the factor w, the offset k and the actor's position. draw
 * pauses the batch, strokes the polyline with a ShapeRenderer using the batch's matrices, resets
 * the GL line state and resumes the batch. dispose frees the texture, the native pixmap and the
 * renderer.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class WaveActor extends Actor implements Disposable {
	public Color color = new Color(0.0f, 1.0f, 1.0f, 1.0f);
	public float A = 1;
	/**
	 * With w = 1/(2π), one full wave spans 2π/w = 4π², about 39.5 units of width.
	 */
	public float w = 1/(2*MathUtils.PI);
	public float k = 0;
	public int size = 4;
	/**
	 * The phase is w*(x+time), so the wave shifts toward smaller x by speed units each second, 40
	 * by default.
	 */
	public float speed = 40;
	public float noise = 0;
	
	float time;
	float[] vertex;
	/**
	 * f is the number of sample points per unit of width, so a value of 2 puts a point every half
	 * unit.
	 */
	float f = 2.0f;
	ShapeRenderer renderer = new ShapeRenderer();
	
	public Gdx2DPixmap p;
	public Pixmap pixmap;
	public Texture texture;
	
	public WaveActor(float width, float height) {
		p = new Gdx2DPixmap((int)width, (int)height, Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
		pixmap = new Pixmap(p);
		texture = new Texture(pixmap);
		// For a height of 100, A is 37.5 and k is 50, so y stays between 12.5 and 87.5 and the
		// wave is centred vertically.
		A = height/2*0.75f;
		k = height/2;
		time = 0;
		
		setSize(width, height);
		
		// Each point takes two floats, so a width of 100 gives 400 floats, or 200 points with x
		// running from 0 to 99.5.
		vertex = new float [(int)(width*2*f)];
	}
	
	public void drawVertex() {
		float dx = getX();
		float dy = getY();
	    for (int i = 0; i < vertex.length; i+=2) {
	    	// i steps by 2 over x,y pairs, so i = 2 gives x = 0.5 when f is 2.
	    	float x = i / f / 2;
	    	float y = A*MathUtils.sin(w * x + time*w) + k;
	    	// Adding the actor's position places the vertices in the parent's coordinates, which
	    	// the batch transform then maps.
	    	vertex[i] = x + dx;
	    	vertex[i+1] = y + dy;
	    }
	}
	@Override 
	public void act(float delta) {
		time += speed * delta;
		drawVertex();
		// super.act runs any attached actions after the vertices have been updated for this frame.
		super.act(delta);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The batch is ended first so that it and the ShapeRenderer are never active together, and
		// it is restarted at the end for the actors drawn after this one.
		batch.end();
		  // size sets the GL line width in pixels, and the width is reset to 1 afterwards so other
		  // drawing is not affected.
		  Gdx.gl20.glLineWidth(size);
		    Gdx.gl20.glEnable(0x0B20 /* GL_LINE_SMOOTH */);
		    renderer.setProjectionMatrix(batch.getProjectionMatrix());
		    renderer.setTransformMatrix(batch.getTransformMatrix());
		    renderer.setColor(color);
		    renderer.begin(ShapeRenderer.ShapeType.Line);
		    renderer.polyline(vertex);
		    renderer.end();
		    Gdx.gl20.glLineWidth(1);
		    Gdx.gl20.glDisable(0x0B20 /* GL_LINE_SMOOTH */);
		
		batch.begin();
	}

	@Override
	public void dispose() {
		texture.dispose();
		p.dispose();
		renderer.dispose();
	}

}
