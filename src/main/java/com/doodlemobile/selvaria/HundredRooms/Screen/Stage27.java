/*
 * Runs a room where the player collects every object whose id contains "Money" to make the door
 * touchable, and clicking the door then wins once. On first entry, or when hintManager.check(2) is
 * false, a guide starts half a second after construction. It pauses the game objects, dims the
 * screen with GuiderGroup and walks a pointing hand from "Hint" to "Hint3" and then to the "OK"
 * button of the "StageBuy" menu. At each step the current target is lifted above the dimming and
 * the previous one is returned to its old parent. finishGuider undoes all of it and stores the
 * seen flag.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.StageBuyMenu;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.HashMap;

public class Stage27 extends BaseStage {

	/**
	 * Keeps win() from calling defaultWin more than once when the door is clicked repeatedly.
	 */
	boolean win;

	/**
	 * num is fixed during construction as the count of "Money" objects, and found rises by one per
	 * click; updateMoney compares the two.
	 */
	int num = 0;
	int found = 0;

	// group to cover all object
	private class GuiderGroup extends Group
	{
		/**
		 * Remembers where each lifted actor came from so putBack can return it. The black overlay
		 * is added in the constructor with no parent, so its entry is null and putBack only drops
		 * the entry, leaving it in the group.
		 */
		HashMap<Actor, Group> parents = new HashMap<Actor, Group>();
		private Actor black = new Image(
				(TextureRegion) Escape.getResourceManager().getById(
						Game2048.class.getName(), "whitedot"));

		public GuiderGroup() {
			// Tinted black at 70% alpha and spanning -1000 to 1000 on both axes, so it shades
			// everything behind the group. Because it is added first, every actor lifted later
			// draws above it.
			black.setColor(0, 0, 0, 0.7f);
			black.setBounds(-1000, -1000, 2000, 2000);
			this.addActor(black);
		}

		@Override
		public void addActor(Actor actor) {
			// The old parent must be read before super.addActor, because adding moves the actor
			// and changes getParent().
			parents.put(actor, actor.getParent());
			super.addActor(actor);
		}

		@Override
		public void addActorBefore(Actor actorBefore, Actor actor) {
			parents.put(actor, actor.getParent());
			super.addActorBefore(actorBefore, actor);
		}

		public void putBack(Actor actor) {
			Group parent = parents.get(actor);
			if (parent != null) {
				parent.addActor(actor);
			}
			parents.remove(actor);
		}
	}

	GuiderGroup guider = new GuiderGroup();
	boolean guiderBegin = false;
	boolean firstEnter;
	Group hand;

	public Stage27() {
		mapFile = "stage27.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);

		// Defaults to true, so the guide always runs when the preference has never been written.
		firstEnter = Escape.dataCenter.preferences.getBoolean(
				"HintGuiderFirstEnter", true);

		for (final GameObject object : stage.objects.values()) {
			if (object.id != null) {
				if (object.id.contains("Money")) {
					num++;
					setActorListener(object.obj, new ClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							// The click action below disables touch before fading, so each money
							// object adds to found at most once.
							found++;
							// hide clicked object
							event.getListenerActor()
									.addAction(
											Actions.sequence(
													Actions.touchable(Touchable.disabled),
													Animation.ObjectAnimation.fadeHide(0.2f)));
							SoundActor sda = (SoundActor) findActor("Sound2");
							if (sda != null) {
								sda.play();
							}
							updateMoney();
						}
					});

				}
			}
		}

		setActorListener("Door", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				win();
			}
		});

		// The hand is untouchable so it never takes clicks meant for the targets it points at.
		hand = new Group();
		hand.setVisible(false);
		hand.setTouchable(Touchable.disabled);
		TmxGroup.addToGroup(hand, "HintClickGroup");
		stage.addActor(hand);
		// Scales to 0.8 over 0.5s and back to 1 over 0.5s, one time only, because the sequence is
		// not wrapped in forever.
		hand.findActor("HintClickAnimation").addAction(
				Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.5f),
						Actions.scaleTo(1f, 1f, 0.5f)));
		// The guide is queued on allUIObject after a 0.5s delay instead of being called here, so
		// it starts once the stage is acting.
		if (firstEnter || !hintManager.check(2)) {
			allUIObject.addAction(Actions.sequence(Actions.delay(0.5f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							addGuider();
						}
					})));
		}
	}

	private void addGuider() {
		guiderBegin = true;
		firstEnter = false;
		// The game objects stay paused until finishGuider, and backAction is blocked while
		// guiderBegin is true.
		allGameObject.setPause(true);
		// The flag is written here but only flushed in finishGuider.
		Escape.dataCenter.preferences.putBoolean("HintGuiderFirstEnter", false);
		stage.addActor(guider);
		guider.addActor(hand);
		hand.setColor(1, 1, 1, 0);
		final Actor aim1 = findActor("Hint");
		final Actor aim2 = findActor("Hint3");
		// The listener is registered for the capture phase, so it sees the click before the
		// target's own listeners do.
		aim1.addCaptureListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hand.clearActions();
				hand.setColor(1, 1, 1, 1);
				hand.addAction(Actions.sequence(Actions.delay(0.2f),
						Actions.moveTo(aim2.getX() + aim2.getOriginX(), aim2
								.getY() + aim2.getOriginY(), 0.5f)));
				// aim2 is inserted just below the hand, so it rises above the dimming while the
				// hand still draws on top of it; aim1 then returns to its former parent.
				guider.addActorBefore(hand, aim2);
				guider.putBack(aim1);
				enable = false;
			}
		});
		// Same layering for the first step: aim1 is placed under the hand. The hand jumps to
		// aim1's origin point and then fades in.
		guider.addActorBefore(hand, aim1);
		hand.addAction(Actions.sequence(Actions.moveTo(aim1.getX()
				+ aim1.getOriginX(), aim1.getY() + aim1.getOriginY()),Animation.ObjectAnimation.fadeShow(0.5f)));
		hand.toFront();
		aim2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The lookup is wrapped in a stage action, so it runs on a later act, after the
				// current click has been handled, rather than inside this listener.
				stage.addAction(Actions.sequence(Actions.run(new Runnable() {
					@Override
					public void run() {
						StageBuyMenu stageBuyMenu = (StageBuyMenu) stage
								.getRoot().findActor("StageBuy");
						if (stageBuyMenu != null) {
							final Actor aim3 = stageBuyMenu.findActor("OK");
							// For this guided purchase the close button is hidden and the price is
							// set to 0, which leaves OK as the only way forward.
							stageBuyMenu.findActor("Close").setVisible(false);
							stageBuyMenu.setCoin(0);
							Label label = new Label(
									"It is free for this Time.", stageBuyMenu.detailLabel.getStyle());
							label.setFontScale(stageBuyMenu.detailLabel.getFontScaleX());
							// The label starts fully transparent green, fades in after 0.3s, and
							// sits 24 units below the detail label with the same size, style and
							// scale.
							label.setColor(0, 1, 0, 0);
							label.setSize(stageBuyMenu.detailLabel.getWidth(),stageBuyMenu.detailLabel.getHeight());
							label.setAlignment(Align.center);
							stageBuyMenu.detailLabel.getParent().addActor(label);
							label.addAction(Actions.sequence(Actions.delay(0.3f),Actions.fadeIn(0.3f)));
							label.setPosition(stageBuyMenu.detailLabel.getX(), stageBuyMenu.detailLabel.getY() - 24);
							hand.clearActions();
							hand.setColor(1, 1, 1, 1);
							hand.addAction(Actions
									.sequence(
											Actions.delay(0.2f),
											Actions.moveTo(
													aim3.getX()
															+ aim3.getOriginX(),
													aim3.getY()
															+ aim3.getOriginY(),
													0.5f)));
							// The whole menu is lifted under the hand, and aim2 goes back to its
							// former parent.
							guider.addActorBefore(hand, stageBuyMenu);
							guider.putBack(aim2);
							aim3.addListener(new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x,
										float y) {
									super.clicked(event, x, y);

									finishGuider();
								}
							});
							enable = false;
						} else {
							// When no "StageBuy" actor exists, the guide ends at once, so the game
							// is never left paused.
							finishGuider();
						}
					}
				})));
			}
		});
	}

	/**
	 * Guarded by guiderBegin, so only the first call after addGuider does anything; the try/catch
	 * only prints an exception raised during teardown.
	 */
	private void finishGuider() {
		try {
			if (guiderBegin) {
				guiderBegin = false;
				allGameObject.setPause(false);
				// Iterates over an array copy because putBack moves children out of guider during
				// the loop. The hand and any lifted target return to their parents; the black
				// image stays.
				for (Actor actor : guider.getChildren().toArray()) {
					guider.putBack(actor);
				}
				// should make sure that guider group is not null here!
				guider.getParent().removeActor(guider);
				firstEnter = false;
				Escape.dataCenter.preferences
						.putBoolean("HintGuiderFirstEnter", false);
				Escape.dataCenter.preferences.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The door only becomes touchable when every counted money object has been clicked; with zero
	 * such objects, this is never called.
	 */
	public void updateMoney() {
		if (found == num) {
			findActor("Door").addAction(Actions.touchable(Touchable.enabled));
		}
	}

	public void win() {
		if (!win) {
			defaultWin(2,0.6f);
			win = true;
		}
	}

	@Override
	protected void backAction() {
		// The back action is ignored while the guide runs, so it cannot be left half-finished.
		if (!guiderBegin) {
			super.backAction();
		}
	}

	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
	}

	@Override
	public void show() {
		super.show();
	}
}
