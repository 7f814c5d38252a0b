/*
 * Updates and draws a ParticleEffect as a scene actor, which can follow another actor. While it is
 * visible, each act copies the bound actor's position and size and places the emitter at the bound
 * actor's origin point before stepping the effect. Touch is turned off by an action on the first
 * act.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ParticleActor extends Actor
{

	private ParticleEffect particleEffect = null;
	private Actor bindActor = null;
	
	public ParticleActor()
	{
		super();
		// Done as an action, so the actor stays touchable until it first acts.
		addAction(Actions.touchable(Touchable.disabled));
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x, y, touchable);
	}

	public ParticleEffect getParticleEffect()
	{
		return particleEffect;
	}
	
	/**
	 * Passing null has the same effect as unbind; for any other actor, setEffect must have been
	 * called first because the emitter is moved right away.
	 */
	public void bind(Actor actor)
	{
		if(actor != null)
		{
			this.bindActor = actor;
			this.setX(bindActor.getX());
			this.setY(bindActor.getY());
			this.setSize(bindActor.getWidth(), bindActor.getHeight());
			this.setOrigin(getWidth()/2, getHeight()/2);
			particleEffect.setPosition(bindActor.getX() + bindActor.getOriginX(), bindActor.getY() + bindActor.getOriginY());
		}
		else
		{
			bindActor = null;
		}
	}
	
	public void unbind()
	{
		bindActor = null;
	}
	
	public void setEffect(ParticleEffect effect)
	{
		this.particleEffect = effect;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);		
		// A hidden actor does not update its effect, so the particles freeze until it is shown
		// again.
		if(isVisible())
		{
			if(bindActor != null)
			{
				this.setX(bindActor.getX());
				this.setY(bindActor.getY());
				this.setSize(bindActor.getWidth(), bindActor.getHeight());
				this.setOrigin(getWidth()/2, getHeight()/2);
				// The emitter sits at the bound actor's origin in its parent's coordinates, for
				// example x 100 plus origin 20 gives 120.
				particleEffect.setPosition(bindActor.getX() + bindActor.getOriginX(), bindActor.getY() + bindActor.getOriginY());
			}
			if(particleEffect != null)
			particleEffect.update(delta);			
		}
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The effect draws with the batch as the scene passes it, without this actor's color or
		// parentAlpha.
		if(particleEffect != null)
			particleEffect.draw(batch);
	}
	
}
