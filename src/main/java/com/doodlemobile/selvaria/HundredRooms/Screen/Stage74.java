/*
 * Runs a gear puzzle. Tapping a white gear turns it a quarter turn and carries along every
 * still-free piece whose center is within 50 units. Meanwhile each Aim checks every frame until
 * its matching piece is within 30 units, then snaps the piece in and sets its answer flag. Locking
 * a piece also drops it from objects, so gears stop carrying it. gameAct checks the flags every
 * frame.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage74 extends BaseStage {
	/**
	 * The slot for ObjN is N-1.
	 */
	boolean[] answer = new boolean[]{false, false, false, false};
	boolean win = false;
	/**
	 * Pieces that gears may still carry; the list shrinks as each piece is locked.
	 */
	Array<Actor> objects;
	MyDialog dialog;
	
	public Stage74() {
		
		mapFile = "stage74.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		objects = new Array<Actor>(new Actor[]{
				findActor("Obj1"), 
				findActor("Obj2"), 
				findActor("Obj3"), 
				findActor("Obj4")
				});
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		
		for (final GameObject object: stage.objects.values()) {
			if (object.id != null && object.id.contains("Gear")) {
				object.obj.addListener(new ClickListener() {
					float distMin = 50f;
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						final Actor gear = event.getListenerActor();
						if (gear.getColor().equals(Color.WHITE)) {
							for (final Actor obj: objects)
								if (isNear(obj, gear, distMin) > -1000) {
									// Clearing drops any follower left by an earlier gear, so a
									// piece orbits only the gear tapped last.
									obj.clearActions();
									// Each frame this rotates the piece's center about the gear's
									// center by however much the gear has turned since the last
									// frame. Example: a piece centered 40 units to the right of
									// the gear ends 40 units above it after the 90-degree turn.
									obj.addAction(Actions.forever(Actions.run(new Runnable() {
										float lastAngle = gear.getRotation();
										@Override
										public void run() {
											Vector2 center = new Vector2(gear.getX()+gear.getOriginX(), gear.getY()+gear.getOriginY());
											Vector2 pos = new Vector2(obj.getX()+obj.getOriginX(), obj.getY()+obj.getOriginY());
											Vector2 tmp = pos.cpy().sub(center);
											tmp.rotate(gear.getRotation()-lastAngle);
											tmp.add(center);
											tmp.sub(obj.getOriginX(), obj.getOriginY());
											obj.setPosition(tmp.x, tmp.y);
											lastAngle = gear.getRotation();
										}
									})));
								}
							SoundActor actor = (SoundActor)findActor("Sound2");
							if(actor != null)
								actor.play();
							// The Objects group ignores touches during the 0.3-second turn.
							gear.addAction(
								Actions.sequence(
										Actions.addAction(Actions.touchable(Touchable.disabled), findActor("Objects")),
										Actions.rotateBy(90, .3f), 
										Actions.addAction(Actions.touchable(Touchable.childrenOnly), findActor("Objects"))
								)
							);
						}
					}
				});
			}
			if (object.id != null && object.id.contains("Aim")) {
				object.obj.addAction(Actions.forever(Actions.run(new Runnable() {
					private boolean finish = false;
					@Override
					public void run() {
						// The text after the first three characters picks the piece, so an id of
						// Aim3 gives Obj3 and answer[2].
						int index = Integer.parseInt(object.id.substring(3));
						Actor aim = object.obj;
						Actor obj = findActor("Obj"+index);
						// finish makes the lock happen once; after that this forever action keeps
						// running but does nothing.
						if (!finish && isNear(obj, aim, 30f) > -1000) {
							objects.removeValue(obj, true);
							obj.setTouchable(Touchable.disabled);
							// Removing the follower stops later gear turns from pulling the piece
							// away while it glides to the aim's center.
							obj.clearActions();
							obj.addAction(Actions.moveTo(
									aim.getX()+aim.getOriginX()-obj.getOriginX(), 
									aim.getY()+aim.getOriginY()-obj.getOriginY(), .3f, Interpolation.sineIn));
							finish = true;
							answer[index-1] = true;
						}
					}
				})));
			}
		}
		
		findActor("BoxMain").addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		
		// Runs once: opens the dialog and slides Obj1 onto O1 and Obj2 onto O2, skipping any that
		// are already locked.
		hintManager.setHint(2, "OTHER", new Runnable() {
			private boolean flag = false;
			@Override
			public void run() {
				if (!flag) {
					dialog.openDialog();
					if (!answer[0]) 
						findActor("Obj1").addAction(Actions.moveTo(findActor("O1").getX(), findActor("O1").getY(), .3f));
					if (!answer[1]) 
						findActor("Obj2").addAction(Actions.moveTo(findActor("O2").getX(), findActor("O2").getY(), .3f));
					flag = true;
					hintManager.finish();
				}
			}
		});
	}
	
	@Override
	public void gameAct(float delta) {
		super.gameAct(delta);
		check();
	}
	
	public void check() {
		for (boolean f: answer)
			if (!f) return;
		win();
	}
	
	public void win() {
		// check() reaches here every frame once the puzzle is solved, so this flag stops the
		// delayed ending from being queued again.
		if (!win) {
			allGameObject.addAction(
				Actions.sequence(
						Actions.delay(.8f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								dialog.closeDialog();
								findActor("BoxMain").addAction(Animation.ObjectAnimation.fadeHide(.6f));
								defaultWin(0, .8f);
							}
						})
				)
			);
			win = true;
		}
	}
	
	//判断两个物体中心是否在距离内，在则返回方向（上1 左2 下3 其他0），否则返回-1000
	private int isNear(Actor obj, Actor Gear, float dist) {
		// Within the distance, the angle of the vector from Gear to obj is matched to within 10
		// degrees; callers only compare the result with -1000. Example: obj centered at (100,140)
		// and Gear at (100,100) are 40 apart, under 50, at angle 90, so it returns 1.
		Vector2 origin1 = new Vector2(obj.getX()+obj.getOriginX(), obj.getY()+obj.getOriginY());
		Vector2 origin2 = new Vector2(Gear.getX()+Gear.getOriginX(), Gear.getY()+Gear.getOriginY());
		if (origin1.cpy().dst(origin2) < dist) {
			float angle = origin1.sub(origin2).angle();
			if (MathUtils.isEqual(angle, 90, 10)) return 1;
			if (MathUtils.isEqual(angle, 180, 10)) return 2;
			if (MathUtils.isEqual(angle, 270, 10)) return 3;
			return 0;
		}
		return -1000;
	}
}
