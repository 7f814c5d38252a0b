/*
 * Builds a shape-matching room with four draggable pieces, I2, I6, I3 and I4, each with its own
 * target slot. Dragging moves a piece by the touch change between events. On release, if the
 * piece's origin point lies inside its slot, the piece hides and the matching S shape appears;
 * otherwise it slides back to its start. When all four slots are filled, the shapes and rectangles
 * are cleared, and after a delay the dialog closes and the default win runs.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.DragListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage64 extends BaseStage{
	int num = 0;
	int found = 0;
	/**
	 * One flag per piece, indexed by the i passed to setListener rather than by the piece name.
	 */
	boolean [] fi = new boolean[]{false, false, false, false};
	
	MyDialog dialog;
	
	public Stage64() {
		mapFile = "stage64.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile ,uiFile);

		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
		setActorListener("Box", new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				dialog.openDialog();
			}
		});
		
		// Index and name are independent: index 0 tracks piece "2", index 1 tracks piece "6", and
		// so on.
		setListener(0, "2");
		setListener(1, "6");
		setListener(2, "3");
		setListener(3, "4");
		
		hintManager.setHint(2, "OTHER", new Runnable(){
			@Override
			public void run() {
				// Shows in translucent red every S1 to S7 shape that is still hidden.
				for (int i = 1; i<=7; i++)
					if (!findActor("S"+i).isVisible()){
						findActor("S"+i).setColor(new Color(1, 0, 0, 0.8f));
						findActor("S"+i).setVisible(true);
					}
				hintManager.finish();
			}
		});
	}
	
	private void setListener(final int i, final String name){
		// The target area comes from actor S<name>I<name>, e.g. "S2I2" for piece "2", and is
		// frozen into a rectangle at construction.
		final Actor actor = findActor("S"+name+"I"+name);
		final Rectangle aim = new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
		
		setActorListener("I"+name, new DragListener(){
			float lastX, lastY;
			// Start position, captured when the listener is created, used to send a missed drop
			// back.
			float ox = findActor("I"+name).getX(), oy = findActor("I"+name).getY();
			@Override
			public void dragStart(InputEvent event, float x, float y,
					int pointer) {
				super.dragStart(event, x, y, pointer);
				lastX = event.getStageX();
				lastY = event.getStageY();
				
				SoundActor sda = (SoundActor) findActor("Sound2");
				if (sda != null) sda.play();
			}
			@Override
			public void drag(InputEvent event, float x, float y,
					int pointer) {
				super.drag(event, x, y, pointer);
				// Difference in stage coordinates since the last drag event, subtracted so the
				// piece moves with the finger.
				float dx = (lastX - event.getStageX());
				float dy = (lastY - event.getStageY());
				event.getListenerActor().setPosition(
						event.getListenerActor().getX()-dx, 
						event.getListenerActor().getY()-dy);
				lastX = event.getStageX();
				lastY = event.getStageY();
			}
			@Override
			public void dragStop(InputEvent event, float x, float y,
					int pointer) {
				// Tests the piece's origin point, not its whole area, against the slot rectangle.
				if (aim.contains(event.getListenerActor().getX() + event.getListenerActor().getOriginX(), 
						event.getListenerActor().getY() + event.getListenerActor().getOriginY())){
					fi[i] = true;
					event.getListenerActor().setVisible(false);
					findActor("S"+name).setVisible(true);
					findActor("S"+name).setColor(Color.WHITE);
					
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) sda.play();
				}
				// Once a piece is placed its flag stays true, so it is never sent back afterward.
				if (!fi[i])
					event.getListenerActor().addAction(Actions.moveTo(ox, oy));
				// check runs on every release, even a miss.
				check();
				super.dragStop(event, x, y, pointer);
			}
		});
	}
	
	
	public void check(){
		for (boolean f: fi)
			if (!f) return;
		win();
	}
	
	public void win(){
		findActor("Rect2").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
		findActor("Shapes").addAction(Animation.ObjectAnimation.fadeHide(0.2f));
		// Rect1 vanishes at once while the other two fade over 0.2 s.
		findActor("Rect1").setVisible(false);
		
		// The 0.7 s delay lets the 0.2 s fades finish before the dialog closes and the win runs.
		allGameObject.addAction(Actions.sequence(
				Actions.delay(0.7f),
				Actions.run(new Runnable(){
					@Override
					public void run() {
						dialog.closeDialog();
						defaultWin();
					}
				})
		));
	}
	
	public void show(){
		super.show();
	}
}
