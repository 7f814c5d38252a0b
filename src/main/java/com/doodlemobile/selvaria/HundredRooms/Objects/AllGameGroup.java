/*
 * Builds a dialog listing ten mini-game buttons in a vertically scrolling pane laid over the
 * layout's Main actor. Each GameButton recomputes its state every frame from the shared
 * preferences, and a click acts on that state. An unlocked game switches the screen to the
 * matching stage, a played but locked game opens a purchase menu, and a never-played game shows a
 * hint message. open and close animate the dialog, with stage input disabled during the opening
 * animation.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;
import com.doodlemobile.selvaria.HundredRooms.Screen.BoomGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.EliminationGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.FlappyBirdGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.FlipGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.Game2048;
import com.doodlemobile.selvaria.HundredRooms.Screen.Hexfrvr;
import com.doodlemobile.selvaria.HundredRooms.Screen.HouseGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.KrakoutGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.LineGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.NumGame;

public class AllGameGroup extends Group{
	
	VerticalGroup context = new VerticalGroup();
	
	/**
	 * Time in milliseconds of the last hint message, shared by all buttons; -1 means none has been
	 * shown yet.
	 */
	public long time = -1;
	
	public AllGameGroup() {
		TmxGroup.addToGroup(this, "AllLittleGame");
		Actor main = findActor("Main");
		
		// The pane takes Main's bounds so it covers the same area. It is added to Main's parent at
		// the end of the constructor rather than inside Main.
		ScrollPane scrollPane = new ScrollPane(context,new ScrollPane.ScrollPaneStyle());
		scrollPane.setBounds(main.getX(), main.getY(), main.getWidth(), main.getHeight());
		scrollPane.setOrigin(scrollPane.getWidth() / 2, scrollPane.getHeight() / 2);
		
		// Pivot for the scale-from-zero animation in open.
		this.setOrigin(240, 400);
		this.findActor("Close").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		this.findActor("Close").addListener(Animation.ButtonAnimation.ClickAnimation());
		
		context.columnAlign(Align.center);
		context.setWidth(157);
		// Keeps the buttons top to bottom in the order they are added below.
		context.reverse(false);
	
		context.addActor(new GameButton("Game2048", "2048Image", Game2048.class));
		context.addActor(new GameButton("Krakout", "KrakoutImage", KrakoutGame.class));
		context.addActor(new GameButton("Elimination", "EliminationImage", EliminationGame.class));
		context.addActor(new GameButton("FlappyBird", "FlappyBirdImage", FlappyBirdGame.class));
		context.addActor(new GameButton("Hexfrvr", "HexfrvrImage", Hexfrvr.class));
		context.addActor(new GameButton("House", "HouseGameImage", HouseGame.class));
		context.addActor(new GameButton("Flip", "FlipGameImage", FlipGame.class));
		context.addActor(new GameButton("NumGame", "CompareGameImage", NumGame.class));
		context.addActor(new GameButton("Boom", "BoomGameImage", BoomGame.class));
		context.addActor(new GameButton("LineGame", "LineGameImage", LineGame.class));
		// Laying out the list and then the pane lets the pane know the full content height before
		// it is shown.
		context.layout();
		scrollPane.layout();
		// Only horizontal scrolling is turned off, so the list scrolls vertically.
		scrollPane.setScrollingDisabled(true, false);
		
		main.getParent().addActor(scrollPane);
	}
	
	public void open() {
		this.setScale(0);
		this.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Input on the whole stage stays off until the show animation finishes, so
						// a button can't be hit mid-animation.
						getStage().getRoot().setTouchable(Touchable.disabled);
					}}),
				Animation.DialogAnimation.showDialog(),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						getStage().getRoot().setTouchable(Touchable.enabled);
					}})));
	}
	
	public void close() {
		this.addAction(Animation.DialogAnimation.hideDialog());
	}
	
	private class GameButton extends Group {
		// 0: unlocked, 1: played but locked, 2: never played
		int state = -1;
		
		Image image = new Image();
		String name;
		
		/**
		 * game is the screen class looked up in Escape.stages, and name prefixes the preference
		 * keys name+"Unlock" and name+"Best".
		 */
		public GameButton(String name, String texture, final Class game) {
			image.setDrawable(new TextureRegionDrawable(
					(TextureRegion)Escape.getResourceManager().getById(AllGameGroup.class.getName(), texture)));	
			image.setScaling(Scaling.fit);
			this.name = name;
			
			addListener(Animation.ButtonAnimation.ClickAnimation());
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					try {
						if (state == 0) {
							// Rechecks the unlock flag from preferences rather than trusting state
							// alone, then switches to the stage whose entry in Escape.stages is
							// this class. If no entry matches, the click does nothing.
							if (Escape.dataCenter.preferences.getInteger(name + "Unlock", 0) == 1) {
								for (int i = 0; i < Escape.stages.size; i++) {
									if (Escape.stages.get(i) == game)
										YcGame.game.setScreen(Escape.game.getStage(i));	
								}
							}
						} else if (state == 2) {
							long current = System.currentTimeMillis();
							// Shows the hint at most once per 3.5s across all buttons. Example: a
							// first click at 1000 ms shows it, a click at 3000 is suppressed (2000
							// < 3500), and one at 4600 shows it again (3600 ≥ 3500).
							if (current - time >= 3500 || time == -1) {
							((BaseStage) ((GameStage) getStage()).getScreen()).sendMessage("Use hint3 in the \nspecial level to unlock \neach challenge mode.");
							time = current;
							}
						} else if (state == 1) {
							// A new menu is created on each click and added on top of the stage.
							FakeStageBuyMenu buyMenu = new FakeStageBuyMenu(name, 2);
							buyMenu.detailLabel.setText("Unlock this game.");
							getStage().addActor(buyMenu);
						}
					} catch (Exception e) {
						// Any exception from the click, such as the GameStage or BaseStage cast
						// failing, is printed and swallowed, so input handling carries on.
						e.printStackTrace();
					}
				}
			});
			// Origin at the center of the 354.5 by 157 button, so scaling actions turn about its
			// middle.
			image.setSize(354.5f, 157);
			image.setOrigin(177.25f, 78.5f);
			this.addActor(image);
			this.setSize(354.5f, 157);
			this.setOrigin(177.25f, 78.5f);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// State is derived each frame in priority order: the unlock flag wins, then having any
			// Best record, and otherwise the game counts as never played.
			if (Escape.dataCenter.preferences.getInteger(name + "Unlock", 0) == 1) {
				image.setColor(Color.WHITE);
				state = 0;
			} else if (Escape.dataCenter.preferences.contains(name + "Best")) 
			{
				state = 1;
				image.setColor(new Color(0.6f, 0.6f, 0.6f, 1));
			} else {
				state = 2;
				image.setColor(Color.DARK_GRAY);
			}
		}
		
	}

}
