/*
 * Runs a box-stacking game in a Box2D world scaled at 100 pixels per world unit. A kinematic box
 * with no fixture swings sideways on a sine curve in update; releaseBox gives it a fixture, makes
 * it dynamic with the swing's velocity, and spawns the next box one box-height higher. A contact
 * listener ends the game when a falling box touches the ground or a sensor edge that rises with
 * the stack, and fires one BoxEvent per box on its first contact. reset needs the bodies from
 * initBody and an existing currentBox.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class House extends Group implements Disposable{
	public World world;
	public float rw = 4.8f;
	public float rh = 8f;
	protected float bW = 2;
	protected float bH = 1;
	/**
	 * Peak sideways offset of the swinging box in world units, read from the game properties.
	 */
	protected float amplitude = Float.parseFloat(Escape.gameProperties.getProperty("堆房子幅度"));
	protected float position = 0;
	protected float startHeight = -2f;
	
	/**
	 * Released boxes in drop order; reset destroys them all.
	 */
	Array<Body> boxes = new Array<Body>();	

	
	boolean gameOver = false;

	/**
	 * Only the newest five released boxes stay dynamic; older ones are frozen static in
	 * releaseBox.
	 */
	final int activeBoxNum = 5;
	
	BodyDef box;
	Body ground;
	Body testGround;
	Body currentBox;
	FixtureDef[] shapes;
	float time = 0;
	float speed = Float.parseFloat(Escape.gameProperties.getProperty("堆房子速度"));
	float velocity = 0;
	float speedAddTime = Float.parseFloat(Escape.gameProperties.getProperty("堆房子增加速度间隔"));
	float speedAdd = Float.parseFloat(Escape.gameProperties.getProperty("堆房子增加速度"));
	/**
	 * Scales the swing's velocity into the release velocity, so 0 drops boxes straight down and 1
	 * keeps the full swing speed.
	 */
	float alpha = Float.parseFloat(Escape.gameProperties.getProperty("堆房子惯性"));
	float speedTime = 0;
	
	public House(float width, float height) {
		// 100 pixels per world unit: a 480x800 group gives rw 4.8 and rh 8.
		rw = width / 100;
		rh = height / 100;
		
		setSize(width, height);
		
		world = new World(new Vector2(0, -9.8f), true);
		
		initDef();
		
		initBody();		
		
		world.setContactListener(new GameListener());
		
		// reset destroys currentBox, so one must exist before it runs.
		addBox(new BoxData());
		
		reset();

	}

	public void initDef() {
		box = new BodyDef();
		box.type = BodyType.DynamicBody;
	}
	
	public void gameOver(){
		if(!gameOver){
			gameOver = true;
			
			System.out.print(boxes.size);

			
		}
		
		
	}
	

	/***
	 * 在上一个盒子之上添加一个新的、尚未释放的盒子
	 */
	public Body addBox(BoxData data){
		// Stacks each box bH above the previous one: the first sits at startHeight + bH = -1, the
		// next at 0, then 1.
		float height = startHeight;
		if(currentBox != null){
			BoxData d = (BoxData)currentBox.getUserData();
			height = d.height;
			
		}
		currentBox = world.createBody(box);
		data.height = bH + height;
		currentBox.setUserData(data);		
		// The body has no fixture yet, so the held box collides with nothing until releaseBox.
		currentBox.setTransform(position, data.height, 0);
		// Kinematic, so gravity does not move it while update drives its x.
		currentBox.setType(BodyType.KinematicBody);
		return currentBox;
	}	
	
	public void releaseBox(){
		if(currentBox != null){
			// Box2D copies the shape into the fixture, so the native 2x1 shape can be disposed
			// right after.
			BoxFixture fixture = new BoxFixture(bW, bH);
			currentBox.createFixture(fixture);
			fixture.shape.dispose();
			currentBox.setType(BodyType.DynamicBody);
			currentBox.setLinearVelocity(velocity, 0);
			boxes.add(currentBox);
			
			// With 6 released boxes, index 1 becomes static; boxes below the top five stop moving
			// and count as static in the listener.
			if(boxes.size > activeBoxNum){
				boxes.get(boxes.size - activeBoxNum).setType(BodyType.StaticBody);				
			}
			
			// Raises the sensor edge one box height per drop so it keeps its distance under the
			// top of the stack.
			testGround.setTransform(testGround.getPosition().x, testGround.getPosition().y + bH, 0);
			
			addBox(new BoxData());
		}
	}
	
	public void initBody(){
		ground = world.createBody(new BodyDef());
		WallFixture groundFixture = new WallFixture();
		ground.createFixture(groundFixture);
		groundFixture.shape.dispose();
	
		testGround = world.createBody(new BodyDef());
		WallFixture testGroundFixture = new WallFixture();
		testGroundFixture.isSensor = true;		
		testGround.createFixture(testGroundFixture);
		testGroundFixture.shape.dispose();
		// Both bodies share the same edge at local y -rh/2, so the sensor sits 4.5 units below the
		// solid ground edge.
		testGround.setTransform(0, -bH * 4.5f, 0);
		testGround.setUserData(new GroundData());
	}

	public void reset(){
		for(Body box: boxes){
			world.destroyBody(box);
		}
		world.destroyBody(currentBox);
		boxes.clear();
		testGround.setTransform(0, -bH * 4.5f, 0);
		BoxData data = new BoxData();
		// isFirst makes the listener treat this box as static, so its landing on the ground does
		// not end the game.
		data.isFirst = true;		
		currentBox = null;
		time = 0;
		speedTime = 0;
		speed = Float.parseFloat(Escape.gameProperties.getProperty("堆房子速度"));
		gameOver = false;
		// time is 0 here, so position is 0 and the first box drops at the center.
		position = amplitude * MathUtils.sin(time * speed);
		velocity = 0;
		addBox(data);
		releaseBox();
							
		// One large step lets the first box fall and settle before play starts.
		world.step(2, 1, 1);
	}
	
	public void update(float delta){
		// Skips long frames so the box does not jump and the physics step stays small.
		if (delta > 0.5){
			return;
		}
		
		position = amplitude * MathUtils.sin(time * speed);
		// position's derivative, amplitude * speed * cos, scaled by alpha.
		velocity = amplitude * MathUtils.cos(time * speed) * speed * 
				alpha;
		
		currentBox.setTransform(position, currentBox.getPosition().y, 0);
				
		speedTime += delta;
		time += delta;
		// Adds speedAdd once per whole interval, so a frame spanning two intervals adds it twice;
		// the remainder carries over.
		while (speedTime > speedAddTime){
			speedTime -= speedAddTime;
			speed += speedAdd;
		}
		world.step(delta, 4, 14);
	}

	public class GroundData{
	}
	
	public class BoxData{
		boolean isFirst;
		float height = 0;
		boolean handled = false;
	}
	
	public class BoxFixture extends FixtureDef{
		float width,height;

		public BoxFixture(float x, float y) {
			restitution = 0.0f;
			friction = 0.8f;
			density = 1;
			
			PolygonShape shape = new PolygonShape();			
			shape.setAsBox(x/2, y/2);
			width = x;
			height = y;
			
			this.shape = shape;
		}
		
	}
	
	public class WallFixture extends FixtureDef{
		public WallFixture() {			
			EdgeShape shape = new EdgeShape();
			shape.set(- rw * 200f, - rh/2, rw * 200f, - rh/2);	
			this.shape = shape;
		}
	}
	
	public class BoxEvent extends Event{
		public BodyType currentType;
		public Body body; 
	}
	

	public class GameListener implements ContactListener{		
		@Override
		public void beginContact(Contact contact) {
			// isStatic ends up reflecting the last box body in the pair; the game ends only when a
			// box that is neither first nor static touches the floor or the sensor.
			boolean isGround = false;
			boolean isStatic = false;
			
			Body[] bodies = new Body[]{contact.getFixtureA().getBody(), contact.getFixtureB().getBody()};
			
			for(Body body: bodies){
				if(body.getUserData() instanceof GroundData){
					isGround = true;
				}
				
				if(body == ground){
					isGround = true;
				}
				
				if(body.getUserData() instanceof BoxData){					
					if(((BoxData)body.getUserData()).isFirst){
						isStatic = true;
					} else {
						if(body.getType() == BodyType.StaticBody){
							isStatic = true;
						} else {
							isStatic = false;
						}
					}
					
					// handled makes each box fire one BoxEvent, on its first contact, through the
					// Group's event system.
					if(!((BoxData)body.getUserData()).handled){
						((BoxData)body.getUserData()).handled = true;
						BoxEvent event = new BoxEvent();
						event.body = body;
						fire(event);
					}
				}	
			}
			
			if(isGround&!isStatic){
				gameOver();
			}			
		}
		
		@Override
		public void endContact(Contact contact) {}
		
		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {}
		
		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {}
	}
	

	@Override
	public void dispose() {
		world.dispose();		
	}
	
}
