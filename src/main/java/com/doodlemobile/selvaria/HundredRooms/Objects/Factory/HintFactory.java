/*
 * Makes an actor from a map object that later creates a hint bound to another actor. set reads
 * Bind and HintType and hands off to one of five setters. Each setter queues a run action on the
 * actor instead of building the hint at once, because the bound actor is found through the actor's
 * stage. Each hint is named "Real" plus this actor's name. A missing or unknown HintType adds no
 * action.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects.Factory;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ActorFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.MapReader;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.DragHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.FlipHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.LongClickHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.SelectHint;

public class HintFactory extends ActorFactory{

	@Override
	public String getName() {
		return "HintActor";
	}

	@Override
	protected void set(Actor actor, MapObject object) {
		super.set(actor, object);
		String value = MapReader.getValue(object, "Bind"); 
		// bind stays null when Bind is absent, and the later findActor call then receives null.
		final String bind = value;
		value = MapReader.getValue(object, "HintType"); 
		if (value != null) {
			if (value.equals("Click")) {
				setClickHint(actor, bind, object);
			}else if (value.equals("Drag")) {
				setDragHint(actor, bind, object);
			}else if (value.equals("LongClick")) {
				setLongClickHint(actor, bind, object);
			}else if (value.equals("Flip")) {
				setFlipHint(actor, bind, object);
			}else if (value.equals("Select")) {
				setSelectHint(actor, bind, object);
			}
		}
	}
	
	public void setClickHint(final Actor actor, final String bindActorName, final MapObject object) {
		final int count;
		// Count defaults to 1; this parse runs while the factory configures the actor, outside the
		// try below, so a bad Count throws from set.
		String value = MapReader.getValue(object, "Count");
		if (value != null) {
			count = Integer.parseInt(value);
		}else count = 1;
		
		value = MapReader.getValue(object, "Switcher");
		final boolean switcher;
		if (value != null) {
			// parseBoolean gives true only for "true" in any letter case, so any other text turns
			// the switcher off.
			switcher = Boolean.parseBoolean(value);
		}else switcher = false;
		
		value = MapReader.getValue(object, "CheckVisible");
		final String checkVisible;
		if (value != null) {
			checkVisible = value;
		}else checkVisible = null;
		
		value = MapReader.getValue(object, "VisibleFlag");
		final String visibleFlag;
		if (value != null) {
			visibleFlag = value;
		}else visibleFlag = null;
		
		value = MapReader.getValue(object, "UseItem");
		final String id;
		if (value != null) {
			id = value;
		}else id = null;
		
		// The run action is wrapped in an add action, which attaches it to the actor when the
		// actor's actions first run; the hint is then built during a later act pass, once the
		// actor is on a stage.
		actor.addAction(Actions.addAction(Actions.run(new Runnable() {
			// The screen is kept in the runnable, so the stage cast happens at most once per
			// runnable.
			YcScreen screen = null;
			@Override
			public void run() {
				try {
					if (screen == null) {
                        // This needs the stage to be a GameStage; otherwise a ClassCastException
                        // is thrown and caught below.
                        screen = ((GameStage)actor.getStage()).getScreen();
                    }
					// findActor searches the stage's root group by name and gives null when
					// nothing matches; that null is passed on to the hint.
					Actor item = actor.getStage().getRoot().findActor(bindActorName);
					ClickHint hint = new ClickHint(item, count);
					hint.setName("Real"+actor.getName());
					if (id!=null)hint.setItem(screen.findActor(id));
					// Both lists are needed and are paired by position, so CheckVisible "a,b" with
					// VisibleFlag "true,false" pairs a with true and b with false; their lengths
					// are not compared here.
					if (checkVisible != null && visibleFlag != null) {
						String[] names = checkVisible.split(",");
						Array<Actor> cv = new Array<Actor>();
						for (String name : names) {
							cv.add(screen.findActor(name));
						}
						names = visibleFlag.split(",");
						Array<Boolean> bv = new Array<Boolean>();
						for (String name : names) {
							bv.add(Boolean.parseBoolean(name));
						}
						hint.setCheckVisible(cv, bv);
					}
					hint.setSwitcher(switcher);
					hint.init();	
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		})));			
	}
	
	/**
	 * Has no extra properties, and unlike the click hint there is no try block, so an error while
	 * building the hint propagates out of the action.
	 */
	public void setDragHint(final Actor actor, final String bindActorName, MapObject object) {
		actor.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Actor item = actor.getStage().getRoot().findActor(bindActorName);
						DragHint hint = new DragHint(item);
						hint.setName("Real"+actor.getName());
						hint.init();
					}
				})
				));	
	}

	public void setSelectHint(final Actor actor, final String bindActorName, MapObject object) {
		actor.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Actor item = actor.getStage().getRoot().findActor(bindActorName);
						SelectHint hint = new SelectHint(item);
						hint.setName("Real"+actor.getName());
						hint.init();
					}
				})
				));	
	}
	public void setLongClickHint(final Actor actor, final String bindActorName, MapObject object) {
		actor.addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Actor item = actor.getStage().getRoot().findActor(bindActorName);
                        LongClickHint hint = new LongClickHint(item);
                        hint.setName("Real"+actor.getName());
                        hint.init();
                    }
                })
        ));
	}
	
	public void setFlipHint(final Actor actor, final String bindActorName, MapObject object) {
		// Direct defaults to 0 and is parsed when the factory configures the actor, not when the
		// action runs.
		int direct = 0;
		String value = MapReader.getValue(object, "Direct"); 
		if (value != null) {
			direct = Integer.parseInt(value);
		}
		
		final int dir = direct;
		actor.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Actor item = actor.getStage().getRoot().findActor(bindActorName);
						FlipHint hint = new FlipHint(item);
						hint.setDirect(dir);
						hint.setName("Real"+actor.getName());
						hint.init();
					}
				})
				));
	} 
	/**
	 * Adds nothing to the inherited behaviour; the hint setup comes from set, which the parent
	 * factory is expected to call.
	 */
	@Override
	public GameObject obtain(MapObject object) {
		return super.obtain(object);
	}

}
