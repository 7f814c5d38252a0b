/*
 * A light puzzle: a full-view layer is drawn from an offscreen buffer holding only a light sprite,
 * and the player drags that light to find and tap a button. Each render first redraws the buffer,
 * clearing it and drawing the light at lightRect. The stage then draws, and image stretches the
 * buffer over the 480×800 view. Panning moves lightRect, and a tap wins only if it falls inside
 * both the light and the button's rectangle. A hint can reveal a ShowButton that wins directly,
 * and dispose releases the buffer and the batch.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage73 extends BaseStage {
	int num = 0;
	int found = 0;
	boolean showButton = false;
	SpriteBatch batch = new SpriteBatch();
	FrameBuffer frameBuffer;
	TextureRegion light;
	Rectangle lightRect;
	Actor image;
	Rectangle buttonRect;
	Matrix4 matrix;

	public Stage73() {
		super();
		mapFile = "stage73.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);

		// The buffer is half the 480×800 view on each axis; the ortho matrix still uses 480×800
		// units, so the light is drawn at half resolution and image scales it back up.
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 240, 400, false);

		light = (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(), "light4");

		// The light starts with its lower-left corner at (240, 400), the centre of the 480×800
		// coordinate space.
		lightRect = new Rectangle(240, 400, light.getRegionWidth(), light.getRegionHeight());

		image = new Actor() {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
				// The buffer texture is stretched from 240×400 to the actor's 480×800.
				batch.draw(frameBuffer.getColorBufferTexture(), 0, 0, 480, 800);
			}
		};
		image.setSize(480, 800);

		final Actor button = findActor("Button");
		buttonRect = new Rectangle(button.getX(), button.getY(), button.getWidth(), button.getHeight());

		((Group) findActor("Trigger")).addActor(image);
		image.setPosition(0, 0);

		setActorListener(image, new ActorGestureListener() {

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				// Y is subtracted because a frame buffer texture draws flipped vertically against
				// stage coordinates. Both axes are clamped so the light stays within the
				// background.
				float new_x = MathUtils.clamp(lightRect.getX() + deltaX, 0, background.getWidth() - lightRect.getWidth());
				float new_y = MathUtils.clamp(lightRect.getY() - deltaY, 0, background.getHeight() - lightRect.getHeight());
				lightRect.setPosition(new_x, new_y);
			}

			@Override
			public void tap(InputEvent event, float x, float y, int count, int button) {
				super.tap(event, x, y, count, button);
				Vector2 v = new Vector2(event.getStageX(), event.getStageY());

				Gdx.app.debug("Y", v.y + "," + lightRect.y);
				// The tap's y is flipped to match lightRect's buffer coordinates, while buttonRect
				// uses plain stage coordinates. On an 800-high stage, a tap at y = 300 is tested
				// against the light at y = 500.
				if (lightRect.contains(v.x, stage.getHeight() - v.y) && buttonRect.contains(v)) {
					SoundActor actor = (SoundActor) findActor("Sound3");
					if (actor != null) {
						actor.play();
					}
					win();
				}

			}
		});

		findActor("ShowButton").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SoundActor actor = (SoundActor) findActor("Sound3");
				if (actor != null) {
					actor.play();
				}
				win();
			}
		});

		// Hint 2 fades in ShowButton, whose click wins without the light search.
		hintManager.setHint(2, "OTHER", new Runnable() {
			boolean used = false;

			@Override
			public void run() {
				if (!used) {
					findActor("ShowButton").addAction(Animation.ObjectAnimation.fadeShow(0.3f));
				}
				hintManager.finish();
			}
		});

		matrix = new Matrix4();
		// This projection lets the offscreen pass use the same 480×800 units as the view.
		matrix.setToOrtho2D(0, 0, 480, 800);
	}

	public void win() {
		image.addAction(Animation.ObjectAnimation.fadeHide(0.1f));
		// The doors start fading 0.4s after win begins, once the 0.1s hide of image has finished.
		stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), findActor("DoorRight")),
				Actions.addAction(Animation.ObjectAnimation.fadeHide(0.2f), findActor("DoorLeft"))));

		defaultWin(3, 0.4f);
	}

	@Override
	public void render(float delta) {

		frameBuffer.begin();

		batch.begin();

		batch.setProjectionMatrix(matrix);

		// With blending off, the light's pixels, alpha included, replace the cleared pixels
		// outright; image later blends with that alpha.
		batch.disableBlending();

		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl20.glClearColor(0, 0, 0, 1);

		batch.draw(light, (int) lightRect.getX(), (int) lightRect.getY());

		batch.end();

		frameBuffer.end();

		// The stage draws after the buffer is finished, so image shows this frame's light
		// position.
		super.render(delta);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dispose() {
		// The buffer and batch were created by this stage and are released before the base dispose
		// runs.
		frameBuffer.dispose();
		batch.dispose();
		super.dispose();
	}
}
