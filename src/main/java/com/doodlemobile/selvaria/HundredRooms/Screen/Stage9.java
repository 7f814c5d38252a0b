/*
 * Runs a word puzzle on nine letter tiles loaded from the stage map. Each click passes a tile's
 * letter to putChar, which keeps a rolling nine-letter buffer and starts the win sequence once the
 * buffer reads "explosion". A clicked tile turns untouchable, so a round is nine clicks with each
 * tile used at most once. On the ninth click putChar clears the tiles' actions and makes them
 * touchable again. The buffer and clickCount are shared by all nine listeners and carry over from
 * one round to the next.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.CharArray;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage9 extends BaseStage {

	protected BaseStage next;
	/**
	 * Sliding window of the last nine letters clicked. It is seeded with '0' characters, which
	 * appear nowhere in the target word, so no match is possible before nine letters have been
	 * added.
	 */
	private CharArray buffer;
	ParticleActor explodeActor;

	public Stage9() {
		super();
		clickCount = 0;
		buffer = new CharArray(9);
		
		mapFile = "stage9.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		
		buffer.clear();
		// Sets the window to its fixed length of nine. putChar removes one entry and adds one per
		// click, so the length never changes.
		buffer.addAll("000000000".toCharArray());
		
		// Clicking a tile disables its touch and appends its letter in one parallel action. The O
		// and O_2 tiles both give 'o', so either tile can fill either 'o' in the word.
		setActorListener("E", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('e');								
							}
						}));
					}
				});
		setActorListener("X", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('x');
							}
						}));
					}
				});
		setActorListener("P", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('p');
							}
						}));
					}
				});
		setActorListener("L", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('l');
							}
						}));
					}
				});
		setActorListener("O", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('o');
							}
						}));
					}
				});
		setActorListener("S", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('s');
							}
						}));
					}
				});
		setActorListener("I", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('i');
							}
						}));
					}
				});
		setActorListener("O_2", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('o');
							}
						}));
					}
				});
		setActorListener("N", GameStage.LISTENER.CLICK,
				new ActionFactory() {

					@Override
					public Action obtain() {
						return Actions.parallel(Actions.touchable(Touchable.disabled), Actions.run(new Timer.Task() {
							
							@Override
							public void run() {
								putChar('n');
							}
						}));
					}
				});
		// Scaling.none draws each tile's image at its own size instead of fitting it to the actor
		// bounds.
		Image image = (Image)findActor("E");
		image.setScaling(Scaling.none);
		image = (Image)findActor("X");
		image.setScaling(Scaling.none);
		image = (Image)findActor("P");
		image.setScaling(Scaling.none);
		image = (Image)findActor("L");
		image.setScaling(Scaling.none);
		image = (Image)findActor("O");
		image.setScaling(Scaling.none);
		image = (Image)findActor("S");
		image.setScaling(Scaling.none);
		image = (Image)findActor("I");
		image.setScaling(Scaling.none);
		image = (Image)findActor("O_2");
		image.setScaling(Scaling.none);
		image = (Image)findActor("N");
		image.setScaling(Scaling.none);
		
		// Factory for a looping jump animation. It is registered on every letter tile as a second
		// CLICK listener, after the letter listeners above.
		ActionFactory actionFactory = new ActionFactory() {
			
			@Override
			public Action obtain() {
				return Actions.forever(Animation.ObjectAnimation.jumpObject());
			}
		};
		
		setActorListener("E", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("X", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("P", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("L", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("O", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("S", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("I", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("O_2", GameStage.LISTENER.CLICK, actionFactory);
		setActorListener("N", GameStage.LISTENER.CLICK, actionFactory);

	}

	/**
	 * Clicks in the current round. It lies between 0 and 8 between calls and is reset to 0 on the
	 * ninth click.
	 */
	int clickCount;

	/**
	 * Records one clicked letter. It plays Sound2 if the map has it, ends the round on the ninth
	 * click, then shifts the letter into the window and tests for the word.
	 */
	private void putChar(char c) {
		clickCount++;

		SoundActor actor = (SoundActor)findActor("Sound2");
		if(actor != null){
			actor.play();
		}
		
		// Ninth click of a round. Clearing actions stops any looping animation still on the tiles,
		// and re-enabling touch lets all nine be clicked again. The ninth letter is still added to
		// the window below, so the word test sees it.
		if (clickCount == 9) {
			clickCount = 0;

			findActor("E").clearActions();
			findActor("X").clearActions();
			findActor("P").clearActions();
			findActor("L").clearActions();
			findActor("O").clearActions();
			findActor("S").clearActions();
			findActor("I").clearActions();
			findActor("O_2").clearActions();
			findActor("N").clearActions();

			findActor("E").setTouchable(Touchable.enabled);
			findActor("X").setTouchable(Touchable.enabled);
			findActor("P").setTouchable(Touchable.enabled);
			findActor("L").setTouchable(Touchable.enabled);
			findActor("O").setTouchable(Touchable.enabled);
			findActor("S").setTouchable(Touchable.enabled);
			findActor("I").setTouchable(Touchable.enabled);
			findActor("O_2").setTouchable(Touchable.enabled);
			findActor("N").setTouchable(Touchable.enabled);

		}

		// keep only the last nine letters clicked
		buffer.removeIndex(0);

		// Example: clicks e, x, p, l, o, s, i, o, n in that order leave the window as "explosion".
		// The window is not reset between rounds, so a round ending in e, x, p followed by a round
		// starting with l, o, s, i, o, n also matches.
		buffer.add(c);

		// On a match, the fade-out and defaultWin run 0.2 s later through an action on
		// allGameObject. Each tile fades over 0.15 s.
		if ("explosion".equals(String.valueOf(buffer.toArray()))) {

			allGameObject.addAction(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
				
				@Override
				public void run() {
					findActor("E").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("X").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("P").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("L").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("O").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("S").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("I").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("O_2").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					findActor("N").addAction(Animation.ObjectAnimation.fadeHide(0.15f));
					
					defaultWin(0, 0.2f);
				}
			})));
		}
	}

	@Override
	public void show() {
		super.show();
	}
}
