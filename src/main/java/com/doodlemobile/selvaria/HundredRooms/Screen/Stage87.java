/*
 * Runs a continent-ordering puzzle: after opening the map dialog, the player taps the five
 * continents and wins only if the tap order matches answer. Each tap queues the continent actor,
 * greys it out and makes it untouchable, then check compares the queue with answer by identity
 * once it holds five entries. Reopening the box resets the queue and the continents, which is the
 * way to retry after a wrong order.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Queue;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage87 extends BaseStage {
	MyDialog paperDialog;
	MyDialog mapDialog;

	boolean startDraw = false;
	/**
	 * Winning order of continent actors: EU, AF, SA, NA, AS.
	 */
	Actor answer[];
	Queue<Actor> list;
	
	
	@Override
	public void show() {
		super.show();
	}

	public Stage87() {
		mapFile = "stage87.tmx";
		uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		StageFunction.initCamera(this);
		answer = new Actor[] { findActor("EU"), findActor("AF"),
				findActor("SA"), findActor("NA"), findActor("AS") };

		list = new Queue<Actor>(answer.length);

		paperDialog = new MyDialog(this, findActor("Dialog1"),
				findActor("DialogPad1"));
		mapDialog = new MyDialog(this, findActor("Dialog2"),
				findActor("DialogPad2"));

		setActorListener("Letter", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				paperDialog.openDialog();
				SoundActor sda = (SoundActor) findActor("Sound3");
				if (sda!=null)
					sda.play();
			}

		});

		setActorListener("Box", new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mapDialog.openDialog();
				// Earlier picks are dropped and the continents restored, so each opening of the
				// map starts a new sequence.
				list.clear();
				for (Actor a : answer) {
					a.setTouchable(Touchable.enabled);
					a.setColor(Color.WHITE);
				}
				SoundActor sda = (SoundActor) findActor("Sound3");
				if (sda!=null)
					sda.play();
			}

		});

		// The same five actors as answer in another order; this order only sets when listeners are
		// registered, not the solution.
		String names[] = new String[] { "NA", "SA", "AS", "EU", "AF" };

		for (String s : names) {
			setActorListener(s, new ClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// The action below disables the actor after this tap, so each continent is
					// normally queued once per opening and the queue stops at five.
					list.addLast(event.getListenerActor());
					event.getListenerActor().addAction(
							Actions.sequence(
									Actions.touchable(Touchable.disabled),
									Actions.color(Color.LIGHT_GRAY, 0.5f,
											Interpolation.fade)));
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda!=null)
						sda.play();
					check();
				}

			});
		}
	}

	public void check() {
		// With fewer than five picks nothing is checked; five in the wrong order return here and
		// leave the puzzle stuck until the box is reopened.
		if (list.size == answer.length) {
			for (int i = 0; i < answer.length; i++) {
				// Compares actor references, not names.
				if (list.get(i) != answer[i])
					return;
			}
			win();
		}
	}

	public void win() {
		// Touch on allGameObject is off during the 0.4 s pause so no taps land while the dialogs
		// close, and is restored as the last step.
		allGameObject.addAction(Actions.sequence(
				Actions.touchable(Touchable.disabled), Actions.delay(0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						mapDialog.closeDialog();
						paperDialog.closeDialog();
						findActor("Item").addAction(
								Animation.ObjectAnimation.fadeHide(0.4f));
						defaultWin(0, 0.5f);
					}

				}), Actions.touchable(Touchable.enabled)));
	}

}
