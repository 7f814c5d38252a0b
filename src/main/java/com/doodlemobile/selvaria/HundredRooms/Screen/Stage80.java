/*
 * A one-stroke drawing puzzle over four lights. A drag always starts at Light4; whenever the
 * pointer enters a different light's rectangle, checkNext looks up the undirected segment between
 * the two. A segment that is not allowed, or is already drawn, resets all progress. Drawing all
 * four allowed segments wins, and releasing the drag before that resets. The hint animates the
 * hand along the solving path Light4, Light1, Light3, Light2, Light1.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.DragListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage80 extends BaseStage{
	/**
	 * Undirected link between two light indices, with a fixed so that a is at least b. equals
	 * compares both ends, so Edge(3,0) equals Edge(0,3).
	 */
	private class Edge{
		boolean used = false;
		int a, b;
		public Edge(int from, int current){
			if (from>current){
				a = from;
				b = current;
			}
			else{
				a = current;
				b = from;
			}
		}
		public boolean isUsed(){
			return used;
		}
		public void setUsed(boolean _used){
			used = _used;
		}
		@Override
		public boolean equals (Object obj){
			if (obj instanceof Edge){
				Edge e = (Edge)obj;
				return e.a == a && e.b == b;
			}
			return false;
		}
	}
	boolean startDrag, startDraw = false;
	Rectangle[] rect = new Rectangle[4];
	int last = 0;
	boolean win = false;
	/**
	 * Allowed segments in 0-based light indices: 1-4, 1-3, 1-2 and 2-3 in light names. The puzzle
	 * is solved when each of them is used exactly once.
	 */
	Array<Edge> edges = new Array<Edge>(new Edge[]{new Edge(0,3), new Edge(0,2), new Edge(0,1), new Edge(1,2)});
	public Stage80(){
		mapFile = "stage80.tmx";
        uiFile = "stage_ui.tmx";
		load(mapFile, uiFile);
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		// The rectangles are taken once here from the actors' positions, so later moves of the
		// lights are not reflected in hit tests.
		final Array<Rectangle> lights = new Array<Rectangle>(new Rectangle[]{
				getRect(findActor("Light1")),
				getRect(findActor("Light2")),
				getRect(findActor("Light3")),
				getRect(findActor("Light4"))
		});
		setActorListener(findActor("Light4"),new DragListener(){
			Rectangle from = null;
			public void dragStart(InputEvent event, float x, float y, int pointer){
				super.dragStart(event, x, y, pointer);
				// The stroke's origin is always index 3, Light4.
				from = lights.get(3);
				startDrag = true;
			}
			public void drag(InputEvent event, float x, float y, int pointer){
				super.drag(event, x, y, pointer);
				Rectangle current = null;
				for (int i = 0; i < 4; i++){
					// The pointer is tested in stage coordinates against the stored rectangles.
					Vector2 vector2 = new Vector2(event.getStageX(), event.getStageY());
					if (lights.get(i).contains(vector2)){
						current = lights.get(i);
						break;
					}
				}
				if (current != null){
					// Identity comparison: moving within the same light does nothing, and only
					// entering a new one records a segment.
					if (current != from){
						checkNext(lights.indexOf(from, true), lights.indexOf( current, true));
						// from advances even when checkNext just reset, so the next segment
						// continues from this light.
						from = current;
					}
				}
			}
			public void dragStop(InputEvent event, float x, float y, int pointer){
				super.dragStop(event, x, y, pointer);
				// Releasing an unfinished stroke clears every drawn segment.
				if (!win)
					fail();
			}
		});
		hintManager.setHint(2, "OTHER", new Runnable(){
			public void run(){
				Actor actor = findActor("SG");
				actor.setColor(1,1,1,0);
				actor.clearActions();
				actor.addAction(Actions.sequence(
						Actions.moveTo(findActor("Light4").getX()+50,findActor("Light4").getY()),
						Actions.fadeIn(0.3f),
						Actions.moveTo(findActor("Light1").getX()+50,findActor("Light1").getY(), 0.8f),
						Actions.moveTo(findActor("Light3").getX()+50,findActor("Light3").getY(), 0.8f),
						Actions.moveTo(findActor("Light2").getX()+50,findActor("Light2").getY(), 0.8f),
						Actions.moveTo(findActor("Light1").getX()+50,findActor("Light1").getY(), 0.8f),
						Actions.fadeOut(0.3f)));
				// The hint is marked finished as soon as the animation is queued, not when it
				// ends.
				hintManager.finish();
			}
		});
	}
	Rectangle getRect(Actor actor){
		return new Rectangle(actor.getX(),actor.getY(),actor.getWidth(), actor.getHeight());
	}
	public void checkNext(int from, int current){
		// Passing false makes indexOf use Edge.equals, so a freshly built edge finds its stored
		// twin. Example: the path 3,0,2,1,0 hits (3,0), (2,0), (2,1) and (1,0), which are all four
		// edges.
		int ind = edges.indexOf(new Edge(from, current), false);
		if (ind==-1 || edges.get(ind).isUsed()){
			fail();
		}
		else{
			SoundActor sda = (SoundActor) findActor("Sound2");
			if (sda != null)
				sda.play();
			edges.get(ind).setUsed(true);
			// The O marker of the light just reached is shown.
			findActor("O"+(current+1)).setVisible(true);
			// Returns while any edge is still unused; falling through means all four are drawn.
			for (int i = 0; i < edges.size; i++)
				if (!edges.get(i).isUsed())
					return;
			win();
		}
	}
	
	public void fail(){
		// Clears the used flags and every marker, O1 to O4.
		for (Edge e: edges)
			e.setUsed(false);
		for (int i =1;i<=4;i++)
			findActor("O"+i).setVisible(false);
	}
	
	public void win(){
		win = true;
		findActor("DoorLeft").addAction(Animation.ObjectAnimation.fadeHide(0.5f));
		findActor("DoorRight").addAction(Animation.ObjectAnimation.fadeHide(0.5f));
		findActor("Warning").addAction(Animation.ObjectAnimation.fadeHide(0.5f));
		defaultWin(3, 0.5f);
	}
	
	public void show(){
		 super.show();	
	}
}
