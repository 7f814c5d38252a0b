/*
 * Runs a box-stacking physics mini-game. The constructor subclasses House so that each spawned
 * body gets a pooled Image that follows the body every frame, and reset clears those images and
 * the per-box score. gameOver fades a black overlay while the tower rebuilds. A full-area touch
 * actor releases the hanging box on click. The model's BoxEvent triggers a smoke animation, a
 * sound, and a score gain that grows by one per landed box. gameAct steps the physics and render
 * draws Box2D debug shapes when Escape.debug is set.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.House;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.HashMap;

public class HouseGame extends BaseLittleGame {
	Image black;
	/**
	 * Holds the image of every spawned box; the last entry is the one a click releases. It is
	 * emptied on reset.
	 */
	Array<Image> images = new Array<Image>();
	House game;
	Pool<Image> boxPool;
	Box2DDebugRenderer renderer = new Box2DDebugRenderer();
	OrthographicCamera camera;
	/**
	 * Points for the next landed box, raised by one after each landing. The first reset starts at
	 * 1 and later resets at 0, so scores run 1,2,3… then 0,1,2….
	 */
	int dscore = 1;

	/**
	 * Maps each body to its image so BoxEvent can find where to place the smoke and the score
	 * label.
	 */
	HashMap<Body,Actor> hashMap = new HashMap<Body, Actor>();
	AnimationActor animation;
	Actor flowing = null;
	/**
	 * Shift from a box's corner to the smoke animation's corner.
	 */
	float offsetX = 53;
	float offsetY = 46;
	boolean first = true;
	private SoundActor soundActor;
	public HouseGame(){
		GameName = "House";
		mapFile = GameName;
		StageFunction.initUI(this);
		soundActor = new SoundActor();
		soundActor.setSound("duixiangzi");
		allGameObject.addActor(soundActor);

		black = new Image((TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(),"whitedot"));

		// Boxes are 200×100 with a centred origin, so setRotation turns them about their middle as
		// the body does.
		boxPool = new Pool<Image>() {
			TextureRegion region = (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(),"boxGame1");
			@Override
			protected Image newObject() {
				Image box = new Image(region);
				box.setSize(200,100);
				box.setOrigin(100,50);
				return box;
			}
		};

		//创建游戏
		game = new House(480,600){
			// Reset sets this to 1 and each release adds 1; from the third release on (num
			// reaching 4), every release scrolls the tower down 100 after the group's current
			// actions finish.
			int num = 0;
			// Guards against re-entry, so repeated gameOver calls during the fade don't stack
			// sequences; it is cleared at the sequence's end.
			boolean gameOver = false;
			@Override
			public Body addBox(BoxData data) {
				Body body = super.addBox(data);
				final Image box = boxPool.obtain();
				images.add(box);
				this.addActor(box);
				hashMap.put(body,box);
				// A forever action copies the body's transform into the image on every act.
				box.addAction(Actions.forever(Actions.run(new Runnable() {
					@Override
					public void run() {
						// Converts physics units to pixels at 100 per unit, and radians to degrees:
						// 0.5 rad gives about 28.6°.
						box.setPosition((body.getPosition().x + rw / 2) * 100, (body.getPosition().y + rh / 2) * 100);
						box.setRotation(body.getAngle()*MathUtils.radiansToDegrees);
					}
				})));
				return body;
			}

			@Override
			public void reset() {
				for (Image image:images){
					image.addAction(Actions.removeActor());
				}
				images.clear();
				num=1;
				if (first) {
					dscore = 1;
					first = false;
				}else
					dscore=0;
				useTime(5);
				super.reset();
			}

			@Override
			public void gameOver() {
				if (!gameOver) {
					gameOver = true;
					super.gameOver();
					if (forever){
						timeUp();
					}else {
					// Input is blocked while black fades in (0.4 s), the board resets and
					// repositions behind it, black fades out (0.4 s), then input and the flag are
					// restored. playAdd(-5) is called at once, not after the sequence.
					this.addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
							Actions.addAction(Actions.fadeIn(0.4f), black),
							Actions.delay(0.4f),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									game.reset();
									game.setPosition(-95, 0);
								}
							}),
							Actions.addAction(Actions.fadeOut(0.4f),black),
							Actions.delay(0.4f),Actions.touchable(Touchable.enabled),
							Actions.run(new Runnable() {
								@Override
								public void run() {
									gameOver = false;
								}
							})
							));
						playAdd(-5);
					}
				}
			}

			@Override
			public void releaseBox() {
				super.releaseBox();
				num++;
				if (num>3){
					this.addAction(Actions.after(Actions.moveBy(0,-100,0.2f)));
				}
			}
		};
		Group gameGroup = (Group) findActor("Game");
		gameGroup.addActor(game);
		game.setPosition(-95, 0);

		//释放方块的触碰区域
		Actor touch = new Actor();
		// Bounds far larger than the screen, so any tap inside the group lands here.
		touch.setBounds(-1000,-1000,8000,8000);
		gameGroup.addActor(touch);
		touch.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Array.get throws if no box image exists yet, so a box must have been added
				// before the first click.
				flowing = images.get(images.size-1);
				game.releaseBox();
				// Touch stays disabled for 0.2 s after a release, matching the tower scroll time
				// and absorbing double taps.
				event.getListenerActor().addAction(Actions.sequence(Actions.touchable(Touchable.disabled),Actions.delay(0.2f),Actions.touchable(Touchable.enabled)));
			}
		});
		touch.toFront();
		// Sized to five times the model's rw/rh; it is used only for the debug renderer's
		// projection.
		camera = new OrthographicCamera(game.rw*5,game.rh*5);
		black.setSize(1000,1000);
		black.setTouchable(Touchable.disabled);
		// Starts fully transparent and untouchable, so it covers the board without blocking input
		// until the fade runs.
		black.setColor(0,0,0,0);
		allGameObject.addActor(black);
		black.toFront();

		loadSetting();

		animation = new AnimationActor();
		animation.setSize(300,150);
		animation.setActionFactory(Animation.TimeAnimation.playAnimation(new Array<TextureRegion>(new TextureRegion[]{
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke1"),
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke2"),
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke3"),
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke4"),
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke5"),
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke6"),
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke7"),
						(TextureRegion) Escape.getResourceManager().getById(this.getClass().getName(),"smoke8")
		}),0.05f,0));
		game.addActor(animation);
		game.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				// Example: with dscore 3, score rises by 3, the label shows 3 at 80 units above
				// the box's top centre in stage coordinates, and the next landing is worth 4.
				if (event instanceof  House.BoxEvent){
					Body body = ((House.BoxEvent) event).body;
					Actor actor = hashMap.get(body);
					animation.stop();
					animation.setPosition(actor.getX() - offsetX, actor.getY() - offsetY);
					animation.play();
					animation.toFront();
					soundActor.play();
					score+=dscore;
					Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth()/2,actor.getHeight()+80));
					playAdd(dscore, v.x, v.y);
					dscore++;
					return true;
				}
				return false;
			}
		});
		animation.toFront();
		timerActor.time=0;
		stage.act(0);
	}

	@Override
	public void gameOver(){
		// Deferred as an action, so the reset or timeUp runs during the next act of allGameObject
		// rather than inside the caller.
		this.allGameObject.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				if (forever){
					timeUp();
				}else
					game.reset();
			}
		}));
	}

	/** 设置参数
	 *
	 */
	private void loadSetting(){
		// Defaults are 100 s and scores 10/30/40; non-numeric property values make the parse
		// throw.
		setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty("堆房子时间限制/s","100")));
		level1 = Integer.parseInt(Escape.gameProperties.getProperty("堆房子第1档得分","10"));
		level2 = Integer.parseInt(Escape.gameProperties.getProperty("堆房子第2档得分","30"));
		level3 = Integer.parseInt(Escape.gameProperties.getProperty("堆房子第3档得分","40"));
	}
	@Override
	public void gameAct(float delta) {
        super.gameAct(delta);
		// Frames of 0.5 s or longer skip the physics step, so a stall doesn't advance the world in
		// one large jump.
		if (delta<0.5f&gameStart)game.update(delta);

	}

	@Override
	public void render(float delta) {
        super.render(delta);
		if (Escape.debug)renderer.render(game.world,camera.combined);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The model and debug renderer hold native Box2D resources, so both are disposed with the
		// screen.
		game.dispose();
		renderer.dispose();
	}
}
