/*
 * Wraps a Box2D-backed FlappyBird simulation in a scene2d screen. Each frame, gameAct turns a new
 * touch into one flap, steps the simulation and copies its score. It then runs a list of runnables
 * that record the bird's recent positions and drag five faded copies of the bird behind it. The
 * inner FlappyGame subclass moves the Bird, TopN and BottomN images onto their body positions
 * after each step. On game over a sound plays, and on the next stage act the screen either ends
 * the run or resets the simulation.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Queue;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ImageFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.FlappyBird;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class FlappyBirdGame extends BaseLittleGame{
	public Group main;
	/**
	 * Per-frame callbacks run after each simulation update. The first keeps the bird's position
	 * history and the rest move the trail images, so this order must hold.
	 */
	Array<Runnable> runnables=new Array<Runnable>();
	Sound destory;
	/**
	 * Tracks whether the screen was already held on the previous frame, so holding a finger down
	 * gives only one flap.
	 */
	boolean touched=false;
	SoundActor soundActor;
	FlappyGame flappyGame;
	public FlappyBirdGame(){
		destory=(Sound)Escape.getResourceManager().getById(getClass().getName(), "shikuai");
		
		GameName="FlappyBird";
		mapFile=GameName;
		StageFunction.initUI(this);
		soundActor=new SoundActor();
		soundActor.setSound("anjian");
		allGameObject.addActor(soundActor);
		loadSetting();
		
		Group gameGroup=(Group)findActor("Game");
		readMap(gameGroup, "FlappyBird.tmx",false);
		
		flappyGame=new FlappyGame();
		initLittleGame();
		
		loadSetting();
		
		//gui
		final Image ball=(Image)findActor("Bird");
		// Steps with zero time so the Bird image sits on its body before its coordinates seed the
		// trail history below.
		flappyGame.update(0f);
		ball2=new Image[]{new Image(ball.getDrawable()),new Image(ball.getDrawable()),new Image(ball.getDrawable()),new Image(ball.getDrawable()),new Image(ball.getDrawable())};
		final Queue<Vector2> ballpos=new Queue<Vector2>();
		runnables.add(new Runnable() {
			float time=0;
			{
				// Fills the queue with ball2.length*5+1 = 26 copies of the current position. The
				// removeFirst/addLast pair keeps it at 26, so the trail starts stacked on the
				// bird.
				for(int i=0;i<ball2.length*5+1;i++)
					ballpos.addLast(new Vector2(ball.getX(),ball.getY()));
				ballpos.removeFirst();
				ballpos.addLast(new Vector2(ball.getX(),ball.getY()));
			}
			@Override
			public void run() {
				time+=Gdx.graphics.getDeltaTime();
				// Uses up the elapsed time in 0.01 s slices and shifts the queue by one sample per
				// slice, so the length stays 26. Index 0 is then the oldest sample, about 0.25 s
				// back.
				while(time>0.01f){
					ballpos.removeFirst();
					ballpos.addLast(new Vector2(ball.getX(),ball.getY()));
					time-=0.01f;
				}
			}
		});
		for(int i=0;i<ball2.length;i++){
			Image image=ball2[i];
			final int ind=i;
			image.setBounds(ball.getX(), ball.getY(), ball.getWidth(), ball.getHeight());
			image.setScaling(ImageFactory.getScaling(ball));
			// Alpha rises with the index, from 1/5 = 0.2 for copy 0 to 1.0 for copy 4.
			image.setColor(new Color(1f,1f,1f,(i+1f)/ball2.length));
			ball.getParent().addActor(ball2[i]);
			runnables.add(new Runnable() {
				float time=0;
				@Override
				public void run() {
					time+=Gdx.graphics.getDeltaTime();
					while(time>0.01f){
						// Copy i reads sample i*5 and shifts left by 10*(5-i). Copy 0 uses the
						// oldest sample at -50 px and copy 4 uses sample 20 at -10 px, so fainter
						// copies lag further behind.
						image.setPosition(ballpos.get(ind*5).x-10*(ball2.length-ind), ballpos.get(ind*5).y);
						time-=0.01f;
					}
				}
			});
		}
		// Queued on the bird so that on its first act the copies are re-added and the bird is
		// raised above them, drawing the trail underneath.
		ball.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				for(Image img:ball2)
					ball.getParent().addActor(img);
				ball.toFront();
			}
		}));
		// Acts the game group once with zero time, then runs every runnable once so the copies
		// take their first positions before any frame.
		gameGroup.act(0);
		for(Runnable rb:runnables){
			try{
			rb.run();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	Image[] ball2;
	@Override
	public void dispose() {
		flappyGame.dispose();
		super.dispose();
	}
	private class FlappyGame extends FlappyBird{
		Actor birdActor=FlappyBirdGame.this.findActor("Bird");
		public FlappyGame(){
			super();
			Array<Body> bodies=new Array<Body>();
			getWorld().getBodies(bodies);
		}
		@Override
		public int addScore(int score) {
			int add=super.addScore(score);
			FlappyBirdGame.this.playAdd(score,birdActor);
			return add;
		}
		@Override
		public void gameOver() {
			super.gameOver();
			FlappyBirdGame.this.gameOver();
		}
		@Override
		public void update(float delta){
			super.update(delta);
			// Divides the body position by scale to get stage units and adds the region offset.
			// Subtracting the origin centres the actor on the body.
			birdActor.setPosition((bird.getPosition().x)/scale-birdActor.getOriginX()+region.x/scale, (bird.getPosition().y)/scale-birdActor.getOriginY()+region.y/scale);
			
			for(int i=0;i<num;i++){
				Body b1=walls1.get(i);
				Body b2=walls2.get(i);
				WallInfo wi1=(WallInfo) b1.getUserData();
				WallInfo wi2=(WallInfo) b2.getUserData();
				// A wall pair with no user data on either body is skipped and its images keep
				// their last size and place.
				if(wi1==null || wi2==null)continue;
				// Wall index i drives the actors named Top(i+1) and Bottom(i+1), one pair per
				// index up to num.
				Image actor=(Image)FlappyBirdGame.this.findActor("Top"+(i+1));
				actor.setSize(actor.getWidth(), wi1.h/scale);
				TextureRegionDrawable trd=(TextureRegionDrawable) actor.getDrawable();
				// Crops the texture region to the scaled wall height. The +1 covers the fraction
				// lost by the int cast.
				trd.getRegion().setRegionHeight((int)(wi1.h/scale)+1);
				actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
				actor.setPosition(b1.getPosition().x/scale-actor.getOriginX()+region.x/scale, b1.getPosition().y/scale-actor.getOriginY()+region.y/scale);
				Image actor2=(Image)FlappyBirdGame.this.findActor("Bottom"+(i+1));
				actor2.setSize(actor2.getWidth(), wi2.h/scale);
				TextureRegionDrawable trd2=(TextureRegionDrawable) actor2.getDrawable();
				trd2.getRegion().setRegionHeight((int)(wi2.h/scale)+1);
				actor2.setOrigin(actor2.getWidth()/2, actor2.getHeight()/2);
				actor2.setPosition(b2.getPosition().x/scale-actor2.getOriginX()+region.x/scale, b2.getPosition().y/scale-actor2.getOriginY()+region.y/scale);
			}
		}
	}
	private void loadSetting() {
		setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty("FlappyBird时间限制/s","100")));
		level1=Integer.parseInt(Escape.gameProperties.getProperty("FlappyBird第1档得分","10"));
		level2=Integer.parseInt(Escape.gameProperties.getProperty("FlappyBird第2档得分","30"));
		level3=Integer.parseInt(Escape.gameProperties.getProperty("FlappyBird第3档得分","40"));
	}
	@Override
	public void gameOver() {
		// The sound plays at once, while the end-or-reset choice waits for the stage's next act.
		destory.play();
		stage.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				if(forever)
					timeUp();
				else
					flappyGame.reset();
			}
		}));
	}
	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
		// Frames with a delta of 0.5 s or more, and any frame before the game starts, are skipped
		// entirely.
		if(delta<0.5f & gameStart){
			score=flappyGame.score;
			if(Gdx.input.isTouched()){
				if(!touched){
					touched=true;
					soundActor.play();
					flappyGame.clicked(0.5f);
				}
			}else {
				touched=false;
			}
			flappyGame.update(delta);
			for(Runnable rb:runnables){
				try{
					rb.run();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void render(float delta) {
		super.render(delta);
	}

}
