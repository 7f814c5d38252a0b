/*
 * Wraps an Image that plays a timed action sequence made by a replaceable ActionFactory. isPlaying
 * reports whether that sequence is between its first and last step. stop cancels the latest
 * sequence and restores the drawable the actor had when constructed.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;

public class AnimationActor extends Image {

	Drawable defaultDrawable;
	/**
	 * The default animation is just a 0.1s wait; setActionFactory swaps in the real frames or
	 * effects.
	 */
	private ActionFactory actionFactory = new ActionFactory() {
		@Override
		public Action obtain() {
			return Actions.delay(0.1f);
		}	
	};
	
	boolean isPlaying = false;
	
	Action currentAction = null;
	
	public AnimationActor() {
		super();
		init();
	}

	public AnimationActor(Texture texture) {
		super(texture);
		init();
	}

	public AnimationActor(NinePatch patch) {
		super(patch);
		init();
	}

	public AnimationActor(TextureRegion region) {
		super(region);
		init();
	}

	public AnimationActor(Skin skin, String drawableName) {
		super(skin, drawableName);
		init();
	}

	public AnimationActor(Drawable drawable) {
		super(drawable);
		init();
	}

	public AnimationActor(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);
		init();
	}

	public AnimationActor(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);
		init();
	}

	public ActionFactory getActionFactory() {
		return actionFactory;
	}


	public void setActionFactory(ActionFactory actionFactory) {
		this.actionFactory = actionFactory;
	}

	public void play() {
		// The factory is asked for a new action on every play, and the closing step clears both
		// the flag and the stored action once the action has finished. play does not cancel an
		// earlier sequence, so stop removes only the most recently started one.
		currentAction = Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						isPlaying = true;
					}
				}),
				actionFactory.obtain(),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						isPlaying = false;
						currentAction = null;
					}
				}));
			addAction(currentAction);
	}
	
	public void stop() {
		removeAction(currentAction);
		isPlaying = false;
		currentAction = null;
		// Puts back the drawable captured in init, which is null for the no-argument constructor.
		this.setDrawable(defaultDrawable);
	}
	
	public boolean isPlaying() {
		return isPlaying;
	}
	
	private void init() {
		// Touch is off so the actor never takes input. The drawable saved next is the one the
		// Image constructor set, and stop restores it.
		this.setTouchable(Touchable.disabled); 
		defaultDrawable = this.getDrawable();
	}

}
