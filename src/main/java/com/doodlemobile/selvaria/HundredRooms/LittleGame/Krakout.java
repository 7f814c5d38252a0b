/*
 * Runs a brick-breaker game in a zero-gravity Box2D world, converting the pixel sizes and
 * positions in KrakoutConfig to world units with scale. The constructor builds the side and top
 * walls, a bottom edge that can be opened, the ball and the paddle, then installs a postSolve
 * listener that counts brick and wall hits and nudges the ball. Each update runs gameLogic, which
 * fixes the ball speed, steers the paddle toward clickX and destroys the bricks the listener
 * queued, then steps the world and calls each body's updater. Bricks come from addBrick, play
 * begins with start, and score state is static.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;
import com.doodlemobile.selvaria.HundredRooms.Escape;

import java.util.Stack;

public class Krakout extends LittleGame implements Disposable{	
	
	public static class BrickInfo{
		public int count = 0;  // hits left; the brick is destroyed when it reaches 0
		public Actor brick;
		public Runnable destroy;
		/**
		 * Optional hook run with the brick's body after each world step in update.
		 */
		public BodyUpdater update;
		public Body body;
		public Pool<Actor> brickPool;
		
		/**
		 * Guards destroy so a brick scores and runs its callback once.
		 */
		boolean flag = false;
		
		public BrickInfo(int count){
			this.count = count;
		}		
		
		/**
		 * Each destroyed brick scores dscore and raises it: three bricks in a row give 1 + 2 + 3 =
		 * 6 points, until gameOver resets dscore to 1.
		 */
		public void destroy(){
			if (!flag){
				flag = true;
				gameData.score += dscore;
				dscore++;
				destroy.run();
			}
		}			
		
		public void update(){
			if(update != null){
				update.run(body);
			}
		}
	}
	
	public static class BaffleInfo{
		public Actor baffle;		
		public Body body;
		/**
		 * Paddle width in pixels; gameLogic rebuilds the shape from it each frame.
		 */
		public float len = 120;
		public float baffleSpeed = 1;
		public BodyUpdater update;
		
		public void update(){
			if(update != null){
				update.run(body);
			}
		}
	}
	
	public static class BallInfo{
		public float size = 10;
		/**
		 * Pixels per second; gameLogic turns it into ballSpeed * scale world units per second, 3.8
		 * for the default.
		 */
		public float ballSpeed = 380;
		public Actor ball;
		public Body body;
		public BodyUpdater update;
		
		public void update(){
			if(update != null){
				update.run(body);
			}
		}
	}
	
	public static class WallInfo{
		/**
		 * Hits the bottom edge takes while solid; when it reaches 0, gameLogic turns the edge into
		 * a sensor.
		 */
		public int life = 0;
	}
	
	public static interface BodyUpdater{
		void run(Body body);
	}
	
	public static class KrakoutConfig{		
		public BaffleInfo baffle;
		public BallInfo ball;
		public Vector2 region; 
		public WallInfo wall;
	}
	
	/**
	 * Static so BrickInfo.destroy can add to the score; each Krakout constructor replaces it.
	 */
	static GameState gameData;
	/**
	 * 100 pixels per world unit.
	 */
	public final float scale = 0.01f;
	/**
	 * Sideways velocity change given to the ball per paddle contact, read from the game
	 * properties.
	 */
	public final float ballCheatAlpha = Float.parseFloat(Escape.gameProperties.getProperty("弹球摩擦系数"));  
	
	private World world = new World(new Vector2(0, 0), true);
	public Body baffle;
	public Body ball;
	public Body wall;
	public Array<Body> bricks = new Array<Body>();
	/**
	 * Ball start position in world units, saved by addBall so start can put the ball back.
	 */
	public float[] ballPosBak = new float[2];
	
	boolean disposed = false;
	
	/**
	 * Paddle target x in world units, set by click and chased by gameLogic.
	 */
	private float clickX;
	private YcScreen screen;
	public World getWorld() {
		return world;
	}


	KrakoutConfig config = new KrakoutConfig();
	/**
	 * Bricks whose hits ran out during a step; gameLogic destroys them after the step, since Box2D
	 * does not allow destroying bodies inside a contact callback.
	 */
	Stack<Body> destroyList = new Stack<Body>();

	
	public Krakout(YcScreen screen, KrakoutConfig config) {
		gameData = new GameState();
		dscore = 1;
		this.screen = screen;
		// config must be set before initObjects, because the walls read config.region.
		this.config = config;
		
		initObjects();
		initGame();
		
	}
	
	public void addBall(BallInfo data){
		BodyDef ballDef = new BodyDef();
		ballDef.type = BodyType.DynamicBody;
		ball = world.createBody(ballDef);
		
		FixtureDef ballFixtureDef = new FixtureDef();
		ballFixtureDef.density = 1;
		ballFixtureDef.friction = 0.7f;
		// Restitution 1 keeps every bounce elastic; gameLogic still renormalizes the speed each
		// frame.
		ballFixtureDef.restitution = 1.0f;
		
		CircleShape ballShape = new CircleShape();
		// Radius in world units: size 10 gives 0.05.
		ballShape.setRadius(data.size/2f * scale);
		ballFixtureDef.shape = ballShape;
		ball.createFixture(ballFixtureDef);
		ballShape.dispose();
		
		ball.setUserData(data);
		
		data.body = ball;
		
		// The chained assignments store the start position in ballPosBak; y sits one ball-actor
		// height below the actor's y.
		ball.setTransform(
				ballPosBak[0] = (data.ball.getX() + data.ball.getOriginX()) * scale, 
				ballPosBak[1] = (data.ball.getY() - data.ball.getHeight()) * scale, 0);
		
	}
	
	public void addBaffle(BaffleInfo data){
		BodyDef baffleDef = new BodyDef();
		// Kinematic, so it moves only by the velocity gameLogic sets and the ball cannot push it.
		baffleDef.type = BodyType.KinematicBody;
		baffle = world.createBody(baffleDef);
						
		FixtureDef baffleFixtureDef = new FixtureDef();
		baffleFixtureDef.density = 1;
		baffleFixtureDef.friction = 0.7f;
		PolygonShape baffleShape = new PolygonShape();
		// Half-width len/2 * scale, 0.6 for the default 120, and half-height 0.03.
		baffleShape.setAsBox(data.len/2f * scale, 0.03f);
		baffleFixtureDef.shape = baffleShape;
		baffleFixtureDef.restitution = 1.0f;
		// Overrides the 0.7 set above.
		baffleFixtureDef.friction = 0f;
		
		baffle.createFixture(baffleFixtureDef);
		baffleShape.dispose();
		baffle.setUserData(data);
		
		data.body = baffle;
		
		// clickX starts at the paddle's center, so the paddle stays put until click is called.
		baffle.setTransform(
				clickX = (data.baffle.getX() + data.baffle.getOriginX()) * scale, 
				(data.baffle.getY() - data.baffle.getOriginY()) * scale, 0);
		
	}
	
	public void initWalls(){
		BodyDef wallDef = new BodyDef();
		wallDef.type = BodyType.StaticBody;
		world.createBody(wallDef);	
		
		FixtureDef wallFixtureDef2 = new FixtureDef();
		wallFixtureDef2.restitution = 1.0f;
		wallFixtureDef2.friction = 0f;
		EdgeShape wallShape2 = new EdgeShape();
		// Left edge, then top and right edges; the bottom comes from initSensor so it can be
		// opened later.
		wallShape2.set(0, 0, 0, config.region.y * scale);
		wallFixtureDef2.shape = wallShape2;		
		world.createBody(wallDef).createFixture(wallFixtureDef2);
		wallShape2.dispose();
		
		FixtureDef wallFixtureDef3 = new FixtureDef();
		wallFixtureDef3.restitution = 1.0f;
		wallFixtureDef3.friction = 0f;
		EdgeShape wallShape3 = new EdgeShape();
		wallShape3.set(0, config.region.y * scale, config.region.x * scale, config.region.y * scale);
		wallFixtureDef3.shape = wallShape3;		
		world.createBody(wallDef).createFixture(wallFixtureDef3);
		wallShape3.dispose();
		
		FixtureDef wallFixtureDef4 = new FixtureDef();
		wallFixtureDef4.restitution = 1.0f;
		wallFixtureDef4.friction = 0f;
		EdgeShape wallShape4 = new EdgeShape();
		wallShape4.set(config.region.x * scale, 0, config.region.x * scale, config.region.y * scale);
		wallFixtureDef4.shape = wallShape4;		
		world.createBody(wallDef).createFixture(wallFixtureDef4);
		wallShape4.dispose();
	}
	
	public void initSensor(WallInfo info){
		BodyDef wallDef = new BodyDef();
		wallDef.type = BodyType.StaticBody;
		
		wall = world.createBody(wallDef);
		
		FixtureDef wallFixtureDef1 = new FixtureDef();
		wallFixtureDef1.restitution = 1.0f;
		wallFixtureDef1.friction = 0f;
		EdgeShape wallShape1 = new EdgeShape();
		// Bottom edge along y = 0, carrying the WallInfo whose life counts hits.
		wallShape1.set(0, 0, config.region.x * scale, 0);
		wallFixtureDef1.shape = wallShape1;		
		wall = world.createBody(wallDef);
		wall.createFixture(wallFixtureDef1);
		wallShape1.dispose();
		
		wall.setUserData(info);
	}
	
	public void addBrick(BrickInfo data, Vector2 pos, Vector2 size){
		BodyDef brickBodyDef = new BodyDef();
		brickBodyDef.type = BodyType.StaticBody;
		
		FixtureDef brickFixtureDef = new FixtureDef();
		brickFixtureDef.friction = 0f;
		brickFixtureDef.restitution = 1.0f;
		
		PolygonShape brickShape = new PolygonShape();
		// setAsBox takes half extents, so size is the full brick size in pixels.
		brickShape.setAsBox(size.x/2f * scale, size.y/2f * scale);
		brickFixtureDef.shape = brickShape;
		
		Body brick = world.createBody(brickBodyDef);
		brick.createFixture(brickFixtureDef);		
		brickShape.dispose();
		
		// pos is the brick center in pixels; scl scales the caller's vector in place.
		brick.setTransform(pos.scl(scale), 0);		
		brick.setUserData(data);
		data.body = brick;
		
		bricks.add(brick);		
	}

	public void click(float x) {
		clickX = x * scale;
	}
	
	private void initObjects() {
		initWalls();
		// Without a configured WallInfo, the default life 0 makes gameLogic open the bottom on its
		// first call.
		initSensor(config.wall != null ? config.wall : new WallInfo());
		addBall(config.ball);		
		addBaffle(config.baffle);
	}
	
	public void gameWin(){
	}

	public void gameOver() {
		dscore = 1;
	}
	
	public static int dscore = 1;
	
	
	public void initGame(){
		world.setContactListener(new ContactListener() {
				
			@Override
			public void endContact(Contact contact) {}
			
			@Override
			public void beginContact(Contact contact) {
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
				
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
				Fixture[] pair = new Fixture[]{contact.getFixtureA(), contact.getFixtureB()};
				
				// Both fixtures of the contact are checked; each brick hit lowers its count by
				// one.
				for(Fixture fixture: pair){
					if(fixture.getBody().getUserData() != null && fixture.getBody().getUserData() instanceof BrickInfo){
						BrickInfo info = (BrickInfo)fixture.getBody().getUserData();
						info.count--;
						// At exactly 0 the brick is queued once, and it leaves bricks at once so
						// the win check below sees it.
						if(info.count == 0){
							if(!destroyList.contains(fixture.getBody())){
								destroyList.push(fixture.getBody());
								
								bricks.removeValue(fixture.getBody(), true);								
							}
							if (bricks.size == 0){								
								gameWin();
							}
						}
						
					} else if(fixture.getBody().getUserData() != null && fixture.getBody().getUserData() instanceof WallInfo){
						WallInfo info = (WallInfo)fixture.getBody().getUserData();
						info.life--;
						
					} else if(fixture.getBody().getUserData() != null && fixture.getBody().getUserData() instanceof BaffleInfo){					
						// An impulse of ballCheatAlpha * mass changes the ball's x velocity by
						// ballCheatAlpha toward the paddle's motion; a still paddle gives signum 0
						// and no push.
						ball.applyLinearImpulse(new Vector2(
								ballCheatAlpha * Math.signum(baffle.getLinearVelocity().x) *
								ball.getMass(),
								0), 
								ball.getWorldCenter(), true);
						
					}					
					
				}
				
				// When a velocity component is within 0.3 of zero, a random kick of up to 0.4 per
				// unit mass keeps the ball off a purely vertical or horizontal path.
				if(MathUtils.isEqual(ball.getLinearVelocity().x, 0, 0.3f)){
					ball.applyLinearImpulse(MathUtils.random(-0.4f, 0.4f) * ball.getMass(), 0, ball.getWorldCenter().x, ball.getWorldCenter().y, true);
				}
				
				if(MathUtils.isEqual(ball.getLinearVelocity().y, 0, 0.3f)){
					ball.applyLinearImpulse(0, MathUtils.random(-0.4f, 0.4f) * ball.getMass(), ball.getWorldCenter().x, ball.getWorldCenter().y, true);
				}
				
			}
		});
	}
	
	public void start(){
		BallInfo ballInfo = (BallInfo)ball.getUserData();
		ball.setTransform(ballPosBak[0], ballPosBak[1], 0);
		// Diagonal launch; the next gameLogic rescales it to ballSpeed * scale while keeping the
		// 45-degree direction.
		ball.setLinearVelocity(ballInfo.ballSpeed, ballInfo.ballSpeed);
	}
	
	@Override
	public GameStateListener getListener(){
		return super.getListener();
	}
	
	@Override
	public void setListener(GameStateListener listener){		
		super.setListener(listener);
	}

	@Override
	public int getScore() {
		return gameData.score;
	}	
	
	public void setBafflePosition(float x){
		BaffleInfo info = (BaffleInfo)baffle.getUserData();
		// Moves by sign only at baffleSpeed toward x; when x equals the paddle's x, signum gives 0
		// and it stops.
		float dir = x - baffle.getTransform().getPosition().x;
		dir = Math.signum(dir);
		baffle.setLinearVelocity(info.baffleSpeed * dir, 0);
	}
	
	public void gameLogic(){
		BallInfo ballInfo = (BallInfo)ball.getUserData();		
		
		Vector2 v = ball.getLinearVelocity();
		// Keeps the ball's direction but fixes its speed, e.g. 380 pixels/s becomes 3.8 units/s.
		ball.setLinearVelocity(v.nor().scl(ballInfo.ballSpeed * scale));
		
		BaffleInfo baffleInfo = (BaffleInfo)baffle.getUserData();
		PolygonShape baffleShape = (PolygonShape)baffle.getFixtureList().first().getShape();		
		// Rebuilding the box each frame applies any change to len since the last update.
		baffleShape.setAsBox(baffleInfo.len/2f * scale, 0.03f);
		
		float hDir = Math.signum (clickX - baffle.getPosition().x);		
		// Within 0.1 units, 10 pixels, of clickX the paddle stops so it does not jitter around the
		// target.
		if(!MathUtils.isEqual(clickX - baffle.getPosition().x, 0, 0.1f)){
			baffle.setLinearVelocity(config.baffle.baffleSpeed * hDir, 0);			
		} else {
			baffle.setLinearVelocity(0, 0);
		}
		
		WallInfo wallInfo = (WallInfo)wall.getUserData();
		if(wallInfo.life == 0){
			// A sensor edge lets the ball fall below y = 0, which triggers gameOver below.
			wall.getFixtureList().first().setSensor(true);
		}
		
		if(ball.getPosition().y < 0){
			gameOver();
		}
		
		while(!destroyList.empty()){
			final Body brick = destroyList.pop();
			final BrickInfo info = (BrickInfo)brick.getUserData(); 
			// The brick actor runs info.destroy on its next act, adding the score and running the
			// destroy callback; the body goes at once.
			info.brick.addAction(Actions.run(new Runnable() {
				
				@Override
				public void run() {
					info.destroy();					
				}
			}));			
			
			world.destroyBody(brick);
			bricks.removeValue(brick, true);
		}
		
		if(bricks.size == 0){
			gameWin();	
		}
		
	}
	
	@Override
	public void update(float delta) {
		super.update(delta);	
		
		gameLogic();
		
		// Long frames skip the physics step and the updaters, though gameLogic has already run.
		if(delta < 0.5f) {
			world.step(delta, 3, 2);
			
			// Updaters run after the step, so they see the new body positions.
			config.baffle.update();
			config.ball.update();
			for(Body brick: bricks){
				BrickInfo info = (BrickInfo)brick.getUserData();
				info.update();
			}
		}
	}


	@Override
	public void dispose() {
		// Frees the native Box2D world and all bodies in it.
		world.dispose();
		
	}

	
}
