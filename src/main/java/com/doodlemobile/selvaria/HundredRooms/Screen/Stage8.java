/*
 * A lights-out room. Two fire particle effects burn on LightLeft and LightRight, and tapping a
 * lamp stops its flame, clears its flag and marks the scene dirty. Each frame, gameAct runs
 * isAllClose before the base update, and it redraws the light and dark backgrounds from the flags.
 * Once both lamps are out it fades in the fingerprint, and a long press on the fingerprint hides
 * it, wins and consumes the long-click hint.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.LongClickHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage8 extends BaseStage{
	protected BaseStage next;
	boolean explode = false;

	/**
	 * 1 means burning and 0 means out; each lit lamp adds 0.5 to the background light alpha.
	 */
	int lightLeft = 1;
	int lightRight = 1;

	/**
	 * Dirty flag, so the per-frame check does work only after a lamp click.
	 */
	boolean needUpdate = false;

	ParticleActor lightLeftEffectActor;
	ParticleActor lightRightEffectActor;
	ParticleActor explodeActor;

	public Stage8(){
		mapFile = "stage8.tmx";
        uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
        StageFunction.initWin(this);
        final Actor lightLeftActor =  findActor("LightLeft");
        final Actor lightRightActor =  findActor("LightRight");
        Actor fingerprint =  findActor("Fingerprint");
        // Each effect is positioned from the actor passed last.
        lightLeftEffectActor = Animation.ParticleAnimation.ParticleFileAnimation(Gdx.files.internal("particle/fire.p"), Gdx.files.internal("particle/"), lightLeftActor);
        lightRightEffectActor = Animation.ParticleAnimation.ParticleFileAnimation(Gdx.files.internal("particle/fire.p"), Gdx.files.internal("particle/"), lightRightActor);
        explodeActor = Animation.ParticleAnimation.ParticleFileAnimation(Gdx.files.internal("particle/explode.p"), Gdx.files.internal("particle/"), fingerprint);
        explodeActor.getParticleEffect().setDuration(200);
        allGameObject.addActor(lightLeftEffectActor);
        allGameObject.addActor(lightRightEffectActor);
        allGameObject.addActor(explodeActor);
        // The flames start now and get an effectively endless duration, so they burn until a click
        // sets the duration to 0.
        lightLeftEffectActor.getParticleEffect().start();
        lightRightEffectActor.getParticleEffect().start();
        lightLeftEffectActor.getParticleEffect().setDuration(Integer.MAX_VALUE);
        lightRightEffectActor.getParticleEffect().setDuration(Integer.MAX_VALUE);

		setActorListener(lightLeftActor, new ClickListener(){ 

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A duration of 0 ends emission for this effect, so the flame dies out.
				lightLeftEffectActor.getParticleEffect().setDuration(0);
				lightLeft = 0;
				needUpdate = true;
				// Disabling touch through an action makes each lamp clickable only once, which
				// keeps its flag from being re-set.
				lightLeftActor.addAction(Actions.touchable(Touchable.disabled));
				SoundActor soundActor = (SoundActor) findActor("Sound2");
				if (soundActor != null)
					soundActor.play();
			}
			
		});
		setActorListener(lightRightActor, new ClickListener(){ 

			@Override
			public void clicked(InputEvent event, float x, float y) {
				lightRightEffectActor.getParticleEffect().setDuration(0);
				lightRight = 0;
				needUpdate = true;
				lightRightActor.addAction(Actions.touchable(Touchable.disabled));
				SoundActor soundActor = (SoundActor) findActor("Sound2");
				if (soundActor != null)
					soundActor.play();
			}
			
		});

		setActorListener("Fingerprint", new ActorGestureListener(){ 

			@Override
			public boolean longPress(Actor actor, float x, float y) {
				actor.addAction(Actions.hide());
				defaultWin();
				useAll(LongClickHint.class);
				return true;
			}
			
		});

	}
	private void isAllClose(){
		if (needUpdate){
			needUpdate = false;
			// Both lit gives 1.0, one lit gives 0.5 and none lit gives 0.0.
			float alpha = (lightLeft)*0.5f + (lightRight)*0.5f;
			// With exactly one lamp lit, the backgrounds use 0.3 light and 0.7 dark instead of an
			// even 0.5 and 0.5.
			if (alpha == 0.5) {
				findActor("Background_light").addAction(Actions.sequence(Actions.alpha(0.3f,0.01f)));
				findActor("Background_dark").addAction(Actions.sequence(Actions.alpha(0.7f,0.01f)));
			}
			else{
				// Alpha 1 shows only the light background, and alpha 0 shows only the dark one.
				findActor("Background_light").addAction(Actions.sequence(Actions.alpha(alpha, 0.01f)));
				findActor("Background_dark").addAction(Actions.sequence(Actions.alpha((1-alpha), 0.01f)));
			}
			// The visibility test stops the reveal from being queued again once the fingerprint is
			// shown.
			if (lightLeft==0 && lightRight==0 && !findActor("Fingerprint").isVisible()){
				// Makes the fingerprint invisible but present, turns touch back on, and then fades
				// it in after 0.3 s over 0.2 s, so it can be long-pressed during the fade.
				findActor("Fingerprint").addAction(Actions.sequence(Actions.touchable(Touchable.disabled),Actions.alpha(0),
						Actions.show(),Actions.touchable(Touchable.enabled),
						Actions.delay(0.3f),
						Actions.fadeIn(0.2f)));
			}

		}
	}

	@Override
	public void gameAct(float delta) {
		// The light state is refreshed before the base update so that newly queued actions act in
		// this same frame.
		isAllClose();
		super.gameAct(delta);
	}

	public void show(){
		 super.show();

	}
}
