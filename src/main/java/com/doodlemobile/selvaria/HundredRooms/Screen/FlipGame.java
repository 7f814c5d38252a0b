/*
 * Runs a left/right swipe game. A FlipLittleGame actor sits in the Game group and draws FlipActors
 * from a Pool. Each pooled actor reacts to a FlipEvent by playing the sound actor, turning red on
 * failure, sliding 300 px toward the swipe side and then shrinking to zero and removing itself. A
 * gesture listener turns fast horizontal flings into addLeft or addRight and shows any score gain.
 * gameAct steps the game and mirrors its score.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.FlipActor;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.FlipLittleGame;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class FlipGame extends BaseLittleGame{
	boolean left=false,right=false;
	SoundActor soundActor;
	FlipLittleGame flipGame;
	public FlipGame() {
		GameName="Flip";
		mapFile=GameName;
		StageFunction.initUI(this);
		soundActor=new SoundActor();
		soundActor.setSound("lingdang");
		allGameObject.addActor(soundActor);
		// A Pool only calls newObject when it has no free instance, so each actor gets its
		// listener once, even when it is reused.
		flipGame=new FlipLittleGame(new Pool<FlipActor>() {
			@Override
			protected FlipActor newObject() {
				FlipActor actor=new FlipActor();
				actor.setOrigin(actor.getWidth()/2,actor.getHeight()/2);
				actor.addListener(new EventListener() {
					@Override
					public boolean handle(Event event) {
						if(event instanceof com.doodlemobile.selvaria.HundredRooms.LittleGame.FlipLittleGame.FlipEvent){
							com.doodlemobile.selvaria.HundredRooms.LittleGame.FlipLittleGame.FlipEvent fe=(com.doodlemobile.selvaria.HundredRooms.LittleGame.FlipLittleGame.FlipEvent)event;
							soundActor.play();
							if(fe.fail)
								event.getListenerActor().addAction(Actions.color(Color.RED));
							if(fe.isLeft)
								event.getListenerActor().addAction(Actions.moveBy(-300, 0,0.2f,Interpolation.fade));
							else
								event.getListenerActor().addAction(Actions.moveBy(300, 0,0.2f,Interpolation.fade));
							event.getListenerActor().addAction(Actions.sequence(Actions.scaleTo(0, 0,0.4f),Actions.removeActor()));
						}
						// Returning false leaves the event unhandled, so other listeners on the
						// actor still see it.
						return false;
					}
				});
				return actor;
			
			}
		}){
			// Passes the inner game's game over on to this screen's gameOver hook.
			@Override
			public void gameOver() {
				super.gameOver();
				FlipGame.this.gameOver();
			}
		};
		
		flipGame.setSize(480, 600);
		flipGame.setPosition(100, 200);
		Group gameGroup=(Group)findActor("Game");
		gameGroup.addActor(flipGame);
		Group bgGroup=(Group)findActor("Background");
		bgGroup.clearChildren();
		bgGroup.addActor(new Image((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "flipBg1")));
		// The FlipAlpha property has no default, so if it is missing, parseFloat receives null and
		// throws.
		flipGame.addListener(new ActorGestureListener(20, 0.4f, 1.1f, Float.parseFloat(Escape.gameProperties.getProperty("FlipAlpha")))
		{
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY,
					int button) 
			{
				super.fling(event, velocityX, velocityY, button);
				// Only flings faster than 1000 in either horizontal direction count. Slower or
				// mostly vertical flings change nothing.
				if(velocityX<-1000)
					FlipGame.this.flipGame.addLeft();
				if(velocityX>1000)
					FlipGame.this.flipGame.addRight();
				// Shows only the gain from this fling. For example, if the score goes from 5 to 6,
				// d is 1 and playAdd(1) runs, and when d is 0 nothing is shown.
				int d=FlipGame.this.score;
				FlipGame.this.score=FlipGame.this.flipGame.score;
				d=FlipGame.this.score-d;
				if(d!=0)
					FlipGame.this.playAdd(d);
			};
		});
		loadSetting();
		// Zero-time update and act lay out the initial state before the first frame.
		flipGame.update(0f);
		gameGroup.act(0);
	}
	private void loadSetting() {
		setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty("左右划时间限制/s","100")));
		level1=Integer.parseInt(Escape.gameProperties.getProperty("左右划第1档得分","10"));
		level2=Integer.parseInt(Escape.gameProperties.getProperty("左右划第2档得分","30"));
		level3=Integer.parseInt(Escape.gameProperties.getProperty("左右划第3档得分","40"));
	}
	@Override
	public void gameOver() {
	}
	@Override
	public void gameAct(float delta) {
		if(delta<0.5f & gameStart){
			flipGame.update(delta);
			// The score is copied before the base gameAct runs, so that call sees this frame's
			// value.
			this.score=flipGame.score;
		}
		super.gameAct(delta);
	}
}
