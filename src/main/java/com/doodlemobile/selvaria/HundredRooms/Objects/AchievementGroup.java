/*
 * Shows a scrolling list of achievement rows built from a layout. Each row reads the state stored
 * in the shared preferences for one key of achievesName: 0 shows a gray reward, 1 a white
 * claimable reward, and 2 hides the reward. sortAll rebuilds the list ordered by state, while open
 * and close animate the dialog in and out. Each row polls preferences in act, so its look follows
 * state changes made elsewhere. Clicking a claimable row grants its coins through AddCoinGroup and
 * moves the row to the bottom, where claimed rows go.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class AchievementGroup extends Group{
	public static String achievesName[] = {"Play5Min", "Play30Min", "Play1Hour",
			"Play2Hours", "Play5Hours", "Buy1Hint", "Buy10Hint", "Buy20Hint", 
			"Buy50Hint", "PlayLittleGame5Times","PlayLittleGame10Times", "PlayLittleGame20Times",
			"PlayLittleGame50Times","GetDailyBonus3Days", "GetDailyBonus5Days", "GetDailyBonus7Days",
			"Buy3Hints1Level","Buy3Hints3Level", "Buy1Game", "Buy3Game", "Buy5Game", "Buy10Game"};
	
	/**
	 * Indexed directly by a row's state, so stored values must be 0, 1 or 2; any other value would
	 * throw when the row draws.
	 */
	TextureRegion AchieveStates[] = {(TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "AchLock1"),
			(TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "AchLock2"),
			(TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "AchLock3")};
	
	VerticalGroup achieves;
	
	public AchievementGroup() {
		// The layout must be loaded first, since every findActor below looks up actors it creates,
		// such as AchMain.
		TmxGroup.addToGroup(this, "achievement_stage");
		// Pivot for the scale animation in open, which starts from scale 0.
		this.setOrigin(240, 400);
		
		achieves = new VerticalGroup();
		ScrollPane scroll = new ScrollPane(achieves);
		// The pane is sized to the AchMain panel and added inside it, so the list scrolls within
		// that panel's bounds.
		scroll.setSize(findActor("AchMain").getWidth(), findActor("AchMain").getHeight());
		((Group)findActor("AchMain")).addActor(scroll);
		
		scroll.addListener(new InputListener()
		{
			@Override
			public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor)
			{
				super.enter(event, x, y, pointer, fromActor);
			}
		});
		
		sortAll();
		
		initListener();
		
	}
	
	// Lists claimable achievements first, then locked ones, then already claimed ones
	public void sortAll() {
		// Three passes over the same names set the order, and a key holding any value other than
		// 0, 1 or 2 gets no row. Example: Play5Min=2, Buy1Hint=1 and Buy10Hint=0 are listed as
		// Buy1Hint, Buy10Hint, Play5Min.
		achieves.clear();
		for (String name : achievesName) {
			if (Escape.dataCenter.preferences.getInteger(name, 0) == 1)
				achieves.addActor(new AchievementObject(name));
		}
		for (String name : achievesName) {
			if (Escape.dataCenter.preferences.getInteger(name, 0) == 0)
				achieves.addActor(new AchievementObject(name));
		}
		for (String name : achievesName) {
			if (Escape.dataCenter.preferences.getInteger(name, 0) == 2)
				achieves.addActor(new AchievementObject(name));
		} 
	}
	
	public void open() {
		setScale(0);
		// Opening the dialog counts as seeing the new achievements, so the pending list is
		// emptied.
		Escape.dataCenter.newAchievementList.clear();
		this.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						// Input on the whole stage stays off while the show animation runs, and
						// the last step turns it back on, so the dialog can't be clicked
						// mid-animation. This needs the group to be on a stage when the actions
						// run.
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
	
	public void initListener() {
		findActor("AchClose").addListener(Animation.ButtonAnimation.ClickAnimation());
		findActor("AchClose").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		// Tapping the background behind the panel closes the dialog, just like the close button.
		findActor("bg").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
	}
	
	public class AchievementObject extends Group {
		int state = 0;
		String key;
		Image image; Label label;
		Group display;
		Image display_image;
		Label display_label;
	
		public AchievementObject(String key) {
			this.key = key;
			TmxGroup.addToGroup(this, "AchObjGroup");
			image = (Image)findActor("AchImage");
			label = (Label)findActor("AchLabel");
			display = (Group)findActor("Display");
			display_image = (Image)findActor("Coin");
			display_label = (Label)findActor("Label");
			
			// A missing key reads as 0, the locked state.
			state = Escape.dataCenter.preferences.getInteger(this.key, 0);
			label.setText(Escape.gameProperties.getProperty(key + "Text"));
			
			this.setSize(image.getWidth(), image.getHeight());
			this.addListener(new ObjClickListener());
			updateDraw();
		}
		
		public void updateDraw() {
			image.setDrawable(new TextureRegionDrawable(AchieveStates[this.state]));
			// Brings the reward badge above the row image placed by the layout.
			display.toFront();
			if (state == 0) {
				display.setVisible(true);
				display_image.setColor(Color.GRAY);
				display_label.setColor(Color.GRAY);
				// The reward amount is the property stored under the key itself and must parse as
				// an integer; otherwise parseInt throws while the row is built or redrawn.
				display_label.setText("+" + Integer.parseInt(Escape.gameProperties.getProperty(key)));
			}
			else if (state == 1) {
				display.setVisible(true);
				display_image.setColor(Color.WHITE);
				display_label.setColor(Color.WHITE);
				display_label.setText("+" + Integer.parseInt(Escape.gameProperties.getProperty(key)));
			} else if (state == 2) {
				display.setVisible(false);
			}
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Polled every frame, so a preference changed elsewhere, such as an achievement being
			// earned, redraws this row without rebuilding the list.
			if (state != Escape.dataCenter.preferences.getInteger(key, 0)) {
				state = Escape.dataCenter.preferences.getInteger(key, 0);
				updateDraw();
			}
		}
		
		private class ObjClickListener extends ClickListener {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Only claimable rows react to clicks; locked and claimed rows ignore them.
				if (state == 1) {
					state = 2;
					AddCoinGroup.gainCoin(Escape.dataCenter.getReward(key), getStage());
					achieves.invalidate();
					// Removing and re-adding the row puts it at the end of the list, matching
					// where sortAll places claimed rows. The invalidate and validate calls around
					// it relayout the list right away.
					achieves.removeActor(AchievementObject.this);
					achieves.addActor(AchievementObject.this);
					achieves.validate();
					
					updateDraw();
				}
			}
		}
	}
}
