/*
 * Screen for a 2048 game. It places LittleGame2048's board actor in the Game group with a
 * background image behind the tiles and maps fling directions onto board moves. gameAct copies the
 * score each frame and calls gameOver when map.check() returns false, which defers timeUp to the
 * next act.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.LittleGame.LittleGame2048;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Game2048 extends BaseLittleGame{
	SoundActor soundActor;
	LittleGame2048 game2048;
	Group gameGroup;
	public Game2048(){
		
		GameName="Game2048";
		mapFile=GameName;
		StageFunction.initUI(this);
		soundActor=new SoundActor();
		soundActor.setSound("nuodongpintu");
		allGameObject.addActor(soundActor);
		
		game2048=new LittleGame2048();
		gameGroup=(Group)findActor("Game");
		gameGroup.addActor(game2048.map);
		Image image=new Image((TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "G2048-map"));
		image.setPosition(-20,-20);
		// The background is offset by -20,-20 inside the board group and then sent to the back, so
		// it frames the tiles and draws beneath them.
		game2048.map.addActor(image);
		
		game2048.map.setOrigin(220, 200);
		game2048.map.setPosition(20, 200);
		
		image.toBack();
		
		// Game2048Alpha has no default, so a missing property makes parseFloat throw during
		// construction.
		game2048.map.addListener(new ActorGestureListener(20, 0.4f, 1.1f, Float.parseFloat(Escape.gameProperties.getProperty("Game2048Alpha")))
		{
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY,
					int button) 
			{
				super.fling(event, velocityX, velocityY, button);
				Vector2 v=new Vector2(velocityX,velocityY);
				// Vector2.angle gives degrees from 0 to 360, counterclockwise from +x. A fling of
				// (-800, 100) gives about 172.9 and falls in the left sector. Angles in the
				// 30-degree gaps between sectors, such as 45, trigger no move and no sound.
				float r=v.angle();
				if((r>=0 && r<=30) || r>330){
					Game2048.this.soundActor.play();
					Game2048.this.game2048.map.right();
				}
				else if(r>60 && r<=120){
					Game2048.this.soundActor.play();
					Game2048.this.game2048.map.up();
				}else if(r>150 && r<=210){
					Game2048.this.soundActor.play();
					Game2048.this.game2048.map.left();
				}else if(r>240 && r<300){
					Game2048.this.soundActor.play();
					Game2048.this.game2048.map.down();
				}
			};
		});
		loadSetting();
		((Label)findActor("UIMessage")).moveBy(0, 100);
		sendMessage("2+2=4\n4+4=8\nSlide to combine the same blocks！", Color.WHITE, 0.9f, 3);
	}
	@Override
	public void start() {
		super.start();
	}
	@Override
	public void gameOver() {
		// Runs timeUp as an action on the next act of allGameObject instead of inside the current
		// gameAct call.
		allGameObject.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				Game2048.this.timeUp();
			}
		}));
	}
	private void loadSetting() {
		setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty("2048时间限制/s","100")));
		level1=Integer.parseInt(Escape.gameProperties.getProperty("2048第1档得分","10"));
		level2=Integer.parseInt(Escape.gameProperties.getProperty("2048第2档得分","30"));
		level3=Integer.parseInt(Escape.gameProperties.getProperty("2048第3档得分","40"));
	}
	@Override
	public void gameAct(float delta) {
		if(delta<0.5f & gameStart){
			score=game2048.score;
			// Checked every frame while the game runs. When check() returns false, gameOver is
			// called.
			if(!game2048.map.check()){
				gameOver();
			}
		}
		super.gameAct(delta);
	}
}
