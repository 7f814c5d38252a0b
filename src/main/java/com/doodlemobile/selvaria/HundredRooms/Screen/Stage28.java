/*
 * Runs a light puzzle with two torches: the left burns from the start and the right is lit with a
 * held item. Four flings on the touch area peel eight paper pieces and reveal the item. Using the
 * item on the left torch sets getFire. Using it again on the right torch lights that torch, sets
 * lightRight and raises needUpdate. On the next frame checkLight sets the background brightness
 * from the two flags and wins when both are lit.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.FlipHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage28 extends BaseStage {
	boolean explode = false;
	/**
	 * Lit state of each torch, 1 or 0. Each torch adds 0.5 to the brightness worked out in
	 * checkLight.
	 */
	int lightLeft = 1;
	int lightRight = 0;
	/**
	 * Set when a torch state changes, and read and cleared once per frame by checkLight from
	 * gameAct.
	 */
	boolean needUpdate = false;
	/**
	 * Becomes 1 after the item is used on the left torch; the right torch only lights when it is
	 * 1.
	 */
	int getFire = 0;
	protected BaseStage next;
	ParticleActor lightLeftEffectActor, lightRightEffectActor, explodeActor;

	@Override
	public void gameAct(float delta) {
		checkLight();
		super.gameAct(delta);
	}

	private void checkLight() {
		if (!needUpdate) {
			return;
		} else {
			needUpdate = false;
			// With the left lit and the right dark, alpha is 1*0.5+0*0.5 = 0.5; with both lit it
			// is 1.0.
			float alpha = lightLeft * 0.5f + lightRight * 0.5f;

			// The half-lit case uses 0.3/0.7 instead of 0.5/0.5, the same values the constructor
			// sets at start.
			if (alpha == 0.5f) {
				findActor("Background_light").addAction(
						Actions.sequence(Actions.alpha(0.3f, 0.01f)));
				findActor("Background_dark").addAction(
						Actions.sequence(Actions.alpha(0.7f, 0.01f)));
			} else {
				findActor("Background_light").addAction(
						Actions.sequence(Actions.alpha(alpha, 0.01f)));
				findActor("Background_dark").addAction(
						Actions.sequence(Actions.alpha(1f - alpha, 0.01f)));
			}

			// Both flags are 1 only after the right torch is lit, so this is reached from the
			// right torch's click action.
			if (lightLeft == 1 && lightRight == 1) {
				win();
			}
		}
	}

	public void win() {
		defaultWin(0, 1.4f);
	}

	@Override
	public void show() {
		super.show();
	}

	public Stage28() {
		mapFile = "stage28.tmx";
		uiFile = "stage_ui.tmx";

		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);

		final Actor lightLeftActor = findActor("LightLeft");
		final Actor lightRightActor = findActor("LightRight");
		lightLeftEffectActor = Animation.ParticleAnimation
				.ParticleFileAnimation(Gdx.files.internal("particle/fire.p"),
						Gdx.files.internal("particle/"), lightLeftActor);
		lightRightEffectActor = Animation.ParticleAnimation
				.ParticleFileAnimation(Gdx.files.internal("particle/fire.p"),
						Gdx.files.internal("particle/"), lightRightActor);
		explodeActor = Animation.ParticleAnimation.ParticleFileAnimation(
				Gdx.files.internal("particle/explode.p"),
				Gdx.files.internal("particle/"), findActor("DoorBack"));
		explodeActor.getParticleEffect().setDuration(200);

		allGameObject.addActor(lightLeftEffectActor);
		allGameObject.addActor(lightRightEffectActor);
		allGameObject.addActor(explodeActor);

		// The left fire starts at once and runs indefinitely. The right fire has duration 0 and
		// only runs once the right torch is lit.
		lightLeftEffectActor.getParticleEffect().start();
		lightLeftEffectActor.getParticleEffect()
				.setDuration(Integer.MAX_VALUE);
		lightRightEffectActor.getParticleEffect().setDuration(0);

		findActor("Background_light").setColor(1, 1, 1, 0.3f);
		findActor("Background_dark").setColor(1, 1, 1, 0.7f);

		setActorListener("TouchArea", new ActorGestureListener() {
			// Each fling hides two pieces and lowers i by 2: PaperTop8 and 7, then 6 and 5, and so
			// on. After the fourth fling i is 0, so the area hides and the item becomes clickable.
			int i = 8;
			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				super.fling(event, velocityX, velocityY, button);
				findActor("PaperTop" + i--).addAction(
						Animation.ObjectAnimation.fadeHide(0.2f));
				findActor("PaperTop" + i--).addAction(
						Animation.ObjectAnimation.fadeHide(0.2f));
				SoundActor sda = (SoundActor) findActor("Sound3");
				if(sda !=null){
					sda.play();
				}
				if (i <= 0) {
					findActor("TouchArea").setVisible(false);
					findActor("Item").setTouchable(Touchable.enabled);

					// The hint object comes from the FlipHint class.
					useAll(FlipHint.class);
				}
			}
		});

		setActorListener("Item", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				addItem(findActor("Item"));
				
				SoundActor sda =  (SoundActor) findActor("Sound6");
				if(sda !=null){
					sda.play();
				}
				
			}
		});

		setActorListener(lightLeftActor, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only acts while the item is selected. The left torch is then disabled, so the
				// fire pickup happens once.
				if (currentSelected == findActor("Item")) {
					findActor("ItemAnimation").addAction(
							Actions.sequence(
									Animation.ObjectAnimation.fadeShow(0.2f),
									Actions.delay(0.4f),
									Animation.ObjectAnimation.fadeHide(0.2f),
									Actions.run(new Timer.Task() {
										@Override
										public void run() {
											// Set inside the animation's run step, 0.6s after the
											// click, so clicking the right torch earlier still
											// finds getFire at 0.
											getFire = 1;
											findActor("ItemFire").setVisible(
													true);
											
											SoundActor sda = (SoundActor) findActor("Sound2");
											if(sda!=null){
												sda.play();
											}
										}
									})));
					releaseItem();
					event.getListenerActor().setTouchable(Touchable.disabled);
				}
			}
		});
		setActorListener(lightRightActor, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (currentSelected == findActor("Item")) {
					// Without fire the item is simply released and the torch stays clickable; with
					// fire the torch is disabled after this click.
					if (getFire == 1) {
						findActor("ItemAnimation2").addAction(
								Actions.sequence(
										Animation.ObjectAnimation.fadeShow(0.2f),
										Actions.delay(0.4f),
										Actions.run(new Timer.Task() {
											@Override
											public void run() {
												lightRightEffectActor
														.getParticleEffect()
														.start();
												
												lightRightEffectActor.getParticleEffect().setDuration(Integer.MAX_VALUE);
												
												findActor("Sun2").addAction(Animation.ObjectAnimation.fadeShow(0.2f));
												// The right torch is lit 0.6s into the animation;
												// needUpdate hands the brightness change and the win
												// check to the next frame.
												lightRight = 1;
												needUpdate = true;
												
												SoundActor sda = (SoundActor) findActor("Sound2");
												if(sda !=null){
													sda.play();
												}
											}
										}), 
										Animation.ObjectAnimation.fadeHide(0.2f)
										));
						event.getListenerActor().setTouchable(Touchable.disabled);
					}
					releaseItem();
				}
			}
		});
	}

}
