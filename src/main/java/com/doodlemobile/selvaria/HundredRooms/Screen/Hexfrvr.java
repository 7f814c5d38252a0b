/*
 * Wraps a hex-cell placement puzzle model in a timed mini-game screen. The constructor builds the
 * model over the "Game" group and gives it two actor pools. It also wires in a score callback that
 * plays sounds and shows a colour-coded floating score label, and a state listener that ends the
 * run or restarts the board. Each frame, gameAct advances the model and copies its score into the
 * screen. Board cells come from CellPool and carry a StateChangeListener, which repaints each
 * cell's first child ("Fill") for filled, previewed and cleared states. The isResetting flag is
 * raised only around the model reset in gameOver, so clear flashes fired during that reset use red
 * instead of yellow.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Pool;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Objects.ItemBox;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Hexfrvr extends BaseLittleGame {
	com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr hexfrvr;
	MyDialog dialog;
	final Color filledColor = new Color(0,1,1,1);
	final Color unFilledColor = Color.DARK_GRAY;
	final Color selectedColor = new Color(0.70980394f,0,0.11372549f,1f);

	/**
	 * True only while gameOver's synchronous hexfrvr.reset() runs; the listener reads it to choose
	 * the reset flash over the normal clear flash.
	 */
	boolean isResetting = false;

	/**
	 * Resolved at field initialisation, before the constructor body runs; it is played for score
	 * changes of 100 or less.
	 */
	Sound putShape = (Sound) Escape.getResourceManager().getById(this.getClass().getName(),"jifen2");
	SoundActor soundActor;
	Group hexGroup;


	public Hexfrvr() {
		GameName = "Hexfrvr";
		mapFile = GameName;
		StageFunction.initUI(this);
		soundActor = new SoundActor();
		soundActor.setSound("win1");
		allGameObject.addActor(soundActor);

		// CellPool actors start dark gray and carry the state listener, while ShapeCellPool actors
		// hide their outline image and have no listener; both are handed to the model.
		Pool<Actor> pool = new CellPool();
		hexGroup = (Group) findActor("Game");
		hexGroup.setBounds(44.5f,283.5f,403.5f,432);
		hexfrvr = new com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr(hexGroup,pool,new ShapeCellPool());
		hexfrvr.scoreChanged = new com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr.ScoreChanged() {
			@Override
			public void onChange(int d, int score,float x,float y) {
				ScoreEvent scoreEvent = new ScoreEvent();
				scoreEvent.x = x;
				scoreEvent.y = y;
				scoreEvent.dscore = d;
				scoreEvent.score = score;
				// Puts the label's origin 200 units above the reported point; for example, a point
				// of (100,300) with origin (20,10) places the label at (80,490).
				scoreAdd.setPosition(x - scoreAdd.getOriginX(), y - scoreAdd.getOriginY() + 200);
				scoreAdd.setColor(Color.WHITE);
				// Sound and colour thresholds are independent. A d of 150 plays the win sound in
				// white, 500 turns red, and 1200 turns orange. The >1000 test must come before
				// >400, since 1200 also passes >400.
				if (d > 100){
					soundActor.play();
				}else{
					putShape.play();
				}
				if (d > 1000){
					scoreAdd.setColor(Color.ORANGE);
				}else if (d > 400){
					scoreAdd.setColor(Color.RED);
				}
				scoreAdd.fire(scoreEvent);
			}
		};
		hexfrvr.setListener(new com.doodlemobile.selvaria.HundredRooms.LittleGame.LittleGame.GameStateListener() {
			@Override
			public void gameStateChanged(com.doodlemobile.selvaria.HundredRooms.LittleGame.LittleGame.GameState state) {
				// Only state 1 is acted on; other states are ignored here.
				if (state.state == 1){
					gameOver();
				}
			}
		});
		Image bg = new Image((TextureRegion)Escape.getResourceManager().getById(this.getClass().getName(),"background27"));
		bg.setColor(0.7f,0.7f,0.7f,1);
		setBackground(bg);
		ItemBox box = (ItemBox)findActor("UI_BOTTOM");
		box.hide();
		loadSetting();
	}

	/** 设置参数
	 *
	 */
	private void loadSetting(){
		// Values come from game properties with defaults of 200 s and scores 40/80/100; a
		// non-numeric value makes parseFloat/parseInt throw NumberFormatException.
		setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty("六边形消除时间限制/s","200")));

		level1 = Integer.parseInt(Escape.gameProperties.getProperty("六边形消除第1档得分","40"));
		level2 = Integer.parseInt(Escape.gameProperties.getProperty("六边形消除第2档得分","80"));
		level3 = Integer.parseInt(Escape.gameProperties.getProperty("六边形消除第3档得分","100"));
	}

	@Override
	public void gameAct(float delta) {
		// The model advances only after gameStart; the score is copied every frame so the base
		// class works with the model's current value.
		if (this.gameStart){
			hexfrvr.update(delta);
			this.score = hexfrvr.getScore();
			Gdx.app.debug("Num",""+((SpriteBatch) stage.getBatch()).renderCalls);
		}
		super.gameAct(delta);
	}

	@Override
	public void gameOver() {
		// In forever mode the run ends through timeUp. Otherwise the board resets in place and
		// play continues, with isResetting wrapping the reset so any clear events it fires get the
		// red flash.
		if (forever){
			timeUp();
		}else {
			isResetting = true;
			hexfrvr.reset();
			isResetting = false;
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void render(float delta) {
		super.render(delta);
	}

	public class ShapeCellPool extends Pool<Actor> {
		@Override
		protected Actor newObject() {
			Group obj = new Group();
			TextureRegion texture = (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(),"hexcell1");
			TextureRegion fillTexture =  (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(),"hexfill1");
			Image image = new Image(texture);
			Image fill = new Image(fillTexture);
			image.setName("Cell");
			fill.setName("Fill");
			image.setVisible(false);
			image.setSize(texture.getRegionWidth(),texture.getRegionHeight());
			fill.setSize(fillTexture.getRegionWidth(),fillTexture.getRegionHeight());
			obj.setSize(texture.getRegionWidth(),texture.getRegionHeight());
			fill.setPosition(6,6);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			fill.setOrigin(fill.getWidth() / 2, fill.getHeight() / 2);
			obj.setOrigin(obj.getWidth() / 2, obj.getHeight() / 2);
			// Fill is added before the outline, so child index 0 is always the fill;
			// StateChangeListener relies on that order.
			obj.addActor(fill);
			obj.addActor(image);
			return obj;
		}
	}

	public class CellPool extends Pool<Actor> {
		@Override
		protected Actor newObject() {
			Group obj = new Group();
			TextureRegion texture = (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(),"hexcell1");
			TextureRegion fillTexture =  (TextureRegion) YcGame.getResourceManager().getById(this.getClass().getName(),"hexfill1");
			Image image = new Image(texture);
			Image fill = new Image(fillTexture);
			image.setName("Cell");
			fill.setName("Fill");
			// Width is used for both axes, so each board cell actor is square.
			image.setSize(texture.getRegionWidth(),texture.getRegionWidth());
			fill.setSize(fillTexture.getRegionWidth(),fillTexture.getRegionWidth());
			obj.setSize(texture.getRegionWidth(),texture.getRegionWidth());
			// Insets the fill 6 units inside the cell outline.
			fill.setPosition(6,6);
			fill.setColor(unFilledColor);
			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
			fill.setOrigin(fill.getWidth() / 2, fill.getHeight() / 2);
			obj.setOrigin(obj.getWidth() / 2, obj.getHeight() / 2);
			// Every board cell gets its own StateChangeListener instance.
			setActorListener(obj,new StateChangeListener());
			obj.addActor(fill);
			obj.addActor(image);
			return obj;
		}
	}

	public class StateChangeListener extends ChangeListener{
		@Override
		public void changed(ChangeEvent changeEvent, Actor actor) {
			if (changeEvent instanceof com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr.CellChangeEvent){
				final com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr.CellChangeEvent e = (com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr.CellChangeEvent) changeEvent;
				// Reacts only when the event's cell is the very actor this listener sits on.
				if (e.cell.actor == actor){
					final Actor fill = ((Group)e.cell.actor).getChildren().get(0);
					if (e.fill){
						// A 0.02 s tween to cyan, then a snap to the colour matching
						// cell.isFilled(); if the cell was emptied during the tween, the final
						// colour still matches the model.
						fill.addAction(Actions.sequence(Actions.color(filledColor, 0.02f), Actions.run(new Runnable() {
							@Override
							public void run() {
								if (e.cell.isFilled()){
									fill.setColor(filledColor);
								}else {
									fill.setColor(unFilledColor);
								}
							}
						})));
					}else {
						// Preview of a selected shape. The shape index selects an int[] of
						// directions, and the walk paints the start cell plus three neighbours,
						// each reached from the previous one: four cells in all. Every step must
						// land on a cell with an actor.
						if (e.shape!=-1&&e.selected) {
							int[] shape = hexfrvr.shape.get(e.shape);
							com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr.Cell p = e.cell;
							((Group)p.actor).getChildren().get(0).setColor(e.shapeColor);
							for (int i = 0; i < 3; i++) {
								p = p.get(shape[i]);
								((Group)p.actor).getChildren().get(0).setColor(e.shapeColor);
							}
						}else if (e.shape!=-1) {
							int[] shape = hexfrvr.shape.get(e.shape);
							com.doodlemobile.selvaria.HundredRooms.LittleGame.Hexfrvr.Cell p = e.cell;
							if (p!=null&&p.actor!=null){
								if (p.isFilled()) {
									((Group)p.actor).getChildren().get(0).setColor(filledColor);
								}
								else
									((Group)p.actor).getChildren().get(0).setColor(unFilledColor);
							}
							for (int i = 0; i < 3&&p!=null; i++) {
								p = p.get(shape[i]);
								if (p!=null&&p.actor!=null){
									if (p.isFilled())
										((Group)p.actor).getChildren().get(0).setColor(filledColor);
									else
										((Group)p.actor).getChildren().get(0).setColor(unFilledColor);
								}
							}
						}
						if (e.needClear){
							// Random durations keep cleared cells from flashing in lockstep; both
							// branches finish by resyncing the fill with the cell's filled state.
							if (!isResetting) {
								fill.addAction(Actions.sequence(Actions.color(Color.YELLOW, MathUtils.random(0.1f, 0.25f), Interpolation.elastic),
										Actions.color(unFilledColor, MathUtils.random(0.2f, 0.4f), Interpolation.elastic), Actions.run(new Runnable() {
									@Override
									public void run() {
										if (e.cell.isFilled())
											fill.setColor(filledColor);
										else
											fill.setColor(unFilledColor);
									}
								})));
							}else {
								fill.addAction(Actions.sequence(Actions.color(Color.RED, MathUtils.random(0.1f, 0.4f)),
										Actions.color(unFilledColor, MathUtils.random(0.3f, 0.7f), Interpolation.elastic), Actions.run(new Runnable() {
									@Override
									public void run() {
										if (e.cell.isFilled())
											fill.setColor(filledColor);
										else
											fill.setColor(unFilledColor);
									}
								})));
							}
						}
					}
				}
			}
		}
	}
}
