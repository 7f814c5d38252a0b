/*
 * Simulates a Flappy Bird style level in a Box2D world measured in metres, using scale to convert
 * pixel values to metres. init builds a dynamic square bird at the origin, a static floor and
 * ceiling, and num pairs of kinematic walls moving left at speed; any contact calls gameOver. Each
 * update steps the world and adds points when a top wall crosses x = 0. It also sends any wall
 * pair that has passed minX back to maxX with new random heights. clicked sets the bird's upward
 * velocity.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class FlappyBird extends LittleGame implements Disposable{

  /**
   * Vertical gravity is read from the game properties and defaults to -16; the second argument
   * lets bodies sleep.
   */
  World world = new World(new Vector2(0, Float.parseFloat(Escape.gameProperties.getProperty("FlappyBird重力", "-16"))), true);
  public Body bird;
  boolean[] flag;
  public float scale = 0.01f;
  public float minX = -360f * scale;
  public float maxX = 740f * scale;
  /**
   * Number of wall pairs: the 1100-pixel span from minX to maxX divided by the configured
   * horizontal spacing in pixels. Example: a spacing of 275 gives 4 pairs.
   */
  public int num = (int) ((maxX - minX)/ scale / Float.parseFloat(Escape.gameProperties.getProperty("FlappyBird横向间隔"))); 
  /**
   * Height of the opening between each pair, converted to metres; speed is negated so the walls
   * move left.
   */
  public float spaceY = Float.parseFloat(Escape.gameProperties.getProperty("FlappyBird纵向间隔")) * scale; 
  public float speed = -Float.parseFloat(Escape.gameProperties.getProperty("FlappyBird前进速度"))* scale;
  public float focus = Float.parseFloat(Escape.gameProperties.getProperty("FlappyBird力度", "58"));
  /**
   * Pixel shift applied to the starting x of every wall; at 700 the first pair starts at -3.6 + 7
   * = 3.4 m.
   */
  public float offset = 700;//初始偏移
  public int score = 0;
  /**
   * Points for the next wall passed; it grows by one after each, so the total runs 1, 3, 6, and so
   * on.
   */
  public int dScore = 1;
  /**
   * Half-extents of the play area in metres (2 by 4); size.y, at 8 m, equals twice region.y and is
   * the full height shared by each wall pair.
   */
  public Vector2 region = new Vector2(200 * scale , 400 * scale);
  public Vector2 size = new Vector2(480 * scale , 800 * scale);
  
  public Array<Body> walls1 = new Array<Body>();
  public Array<Body> walls2 = new Array<Body>();
  
  public FlappyBird() {
    init();
  }
  
  public void gameOver() {
    
  }
  
  public World getWorld() {
    return world;
  }
  
  BodyDef birdDef, wallDef;
  
  public Body edge1, edge2;
  
  public void init() {
    birdDef = new BodyDef();
    birdDef.type = BodyDef.BodyType.DynamicBody;
    bird = world.createBody(birdDef);
    PolygonShape birdShape = new PolygonShape();
    // A 0.2 m square bird (half-extents 0.1) with density 0.1.
    birdShape.setAsBox(scale * 10, scale * 10);
    bird.createFixture(birdShape, 0.1f);
    birdShape.dispose();
    bird.setTransform(0, 0, 0);
    
    wallDef = new BodyDef();
    wallDef.type = BodyDef.BodyType.KinematicBody;
    
    BodyDef edgeDef = new BodyDef();
    edgeDef.type = BodyDef.BodyType.StaticBody;
    // Floor and ceiling edges lie at y = -4 m and y = 4 m and span x from -2 to 2.
    edge1 = world.createBody(edgeDef);
    edge2 = world.createBody(edgeDef);
    EdgeShape edgeShape = new EdgeShape();
    edgeShape.set(-region.x , -region.y, region.x, -region.y);
    edge1.createFixture(edgeShape, 1f);
    edgeShape.dispose();
    edge1.setTransform(0, 0, 0);
    edgeShape = new EdgeShape();
    edgeShape.set(-region.x, region.y, region.x, region.y);
    edge2.createFixture(edgeShape, 1f);
    edgeShape.dispose();
    edge2.setTransform(0, 0, 0);
    // flag[i] records whether pair i's top wall was at or right of x = 0 before the last step.
    flag = new boolean[num];
    for(int i = 0; i < flag.length; i++) flag[i] = true;
    initWall(offset * scale);
    
    // Box2D kinematic bodies don't collide with static or other kinematic bodies, so every contact
    // reported here involves the bird.
    world.setContactListener(new ContactListener() {
      
      @Override
      public void preSolve(Contact contact, Manifold oldManifold) {
        
      }
      
      @Override
      public void postSolve(Contact contact, ContactImpulse impulse) {
        
      }
      
      @Override
      public void endContact(Contact contact) {
        
      }
      
      @Override
      public void beginContact(Contact contact) {
        gameOver();
      }
    });
    
  }
  
  /**
   * Puts the bird back at the origin at rest and returns each wall to its starting x; each wall
   * keeps its y and its height, and dScore restarts at 1.
   */
  public void reset() {
    dScore = 1;
    bird.setTransform(0, 0, 0);
    bird.setLinearVelocity(0, 0);
    for(int i = 0; i < num; i++) {
      Body wall1 = walls1.get(i);
      Body wall2 = walls2.get(i);
      wall1.setTransform(minX + (maxX - minX) / num * i + offset * scale, wall1.getPosition().y, 0);
      wall2.setTransform(minX + (maxX - minX) / num * i + offset * scale, wall2.getPosition().y, 0);
    }
  }
  
  @Override
  public GameStateListener getListener() {
    return super.getListener();
  }
  
  @Override
  public void setListener(GameStateListener listener) {
    super.setListener(listener);
  }
  
  @Override
  public int getScore() {
    return super.getScore();
  }
  
  /**
   * Adds delta to this class's score field and returns the new total.
   */
  public int addScore(int delta) {
    score += delta;
    return score;
  }
  
  /**
   * Spaces the pairs evenly from minX, shifted by offset in metres. wall1 hangs down from y =
   * region.y and wall2 stands up from -region.y, so the opening between them is always spaceY
   * high.
   */
  public void initWall(float offset) {
    for(int i = 0; i < num; i++) {
      Body wall1 = world.createBody(wallDef); 
      Body wall2 = world.createBody(wallDef);
      PolygonShape shape1 = new PolygonShape();
      PolygonShape shape2 = new PolygonShape();
      Vector2 h = changeSize(shape1, shape2);
      wall1.createFixture(shape1, 1f);
      wall1.setLinearVelocity(speed, 0);
      wall2.createFixture(shape2, 1f);    
      wall2.setLinearVelocity(speed, 0);
      shape1.dispose();
      shape2.dispose();
      wall1.setTransform(minX + (maxX - minX) / num * i + offset, region.y - h.x / 2, 0);
      wall2.setTransform(minX + (maxX - minX) / num * i + offset, - region.y + h.y / 2, 0);
      wall1.setUserData(new WallInfo());
      wall2.setUserData(new WallInfo());
      walls1.add(wall1);
      walls2.add(wall2);
      WallInfo w = (WallInfo) wall1.getUserData();
      w.h = h.x;
      w = (WallInfo) wall2.getUserData();
      w.h = h.y;
    } 
  }
  
  public void clicked(float delta) {
    bird.setLinearVelocity(0, 0);
    // An impulse is mass times the change in velocity, so after zeroing, the bird rises at focus ×
    // delta m/s. Example: 58 × 1/60 ≈ 0.97 m/s.
    bird.applyLinearImpulse( new Vector2(0, focus * bird.getMass() * delta), bird.getWorldCenter(), true);
  }
  
  @Override
  public void update(float delta) {
    super.update(delta);
    for(int i = 0; i < walls1.size; i++) {
      Body wall1 = walls1.get(i);
      // Each wall's side of x = 0 is recorded before stepping so a crossing can be detected
      // afterwards.
      flag[i] = wall1.getPosition().x >= 0;
    }  
    // Uses 2 velocity iterations and 2 position iterations per step.
    world.step(delta, 2, 2);
    for(int i = 0; i < walls1.size; i++) {
      Body wall1 = walls1.get(i);
      // A pair scores when its top wall goes from x ≥ 0 to x < 0 in this step, or when it sits
      // exactly at 0.
      if((flag[i] && wall1.getPosition().x < 0) || wall1.getPosition().x == 0) {
        addScore(dScore);
        dScore++;
      }
    }
    for(int i = 0; i < num; i++) {
      Body wall1 = walls1.get(i);
      Body wall2 = walls2.get(i);
      wall1.setLinearVelocity(speed, 0);
      wall2.setLinearVelocity(speed, 0);
      // A pair past minX moves to maxX with new heights; the shapes taken from its fixtures are
      // resized in place.
      if(wall1.getPosition().x < minX) {
        Fixture fixture1 = wall1.getFixtureList().first();
        Fixture fixture2 = wall2.getFixtureList().first();
        PolygonShape shape1 = (PolygonShape) fixture1.getShape();
        PolygonShape shape2 = (PolygonShape) fixture2.getShape();
        Vector2 h = changeSize(shape1, shape2);
        wall1.setTransform(maxX, region.y - h.x / 2, 0);
        wall2.setTransform(maxX, -region.y + h.y / 2, 0);
        WallInfo w = (WallInfo) wall1.getUserData();
        w.h = h.x;
        w = (WallInfo) wall2.getUserData();
        w.h = h.y;
      }
    } 
  }

  private Vector2 changeSize(PolygonShape shape1, PolygonShape shape2) {
    // The top height is random between 0.2 m and three quarters of size.y minus the gap, and the
    // bottom takes the rest. Example: a 2 m gap gives a top of 0.2 to 4 m and a bottom of 6 m
    // minus the top.
    float h1 = MathUtils.random(scale * 20f , size.y / 4f * 3f - spaceY);
    float h2 = size.y - h1 - spaceY;
    // Both walls are 0.4 m wide.
    shape1.setAsBox(scale * 20f, h1 / 2f);
    shape2.setAsBox(scale * 20f, h2 / 2f);
    return new Vector2(h1, h2);
  }

  @Override
  public void dispose() {
    // Disposing the world also frees all of its bodies.
    world.dispose();
  }
  
  /**
   * Attached as a wall body's user data; h is that wall's current height in metres.
   */
  public class WallInfo{
    public float h;
    protected WallInfo() {
      
    }
  }
  
  public class BirdEvent extends Event {
    
  }
}
