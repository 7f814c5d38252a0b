/*
 * Keeps a four-slot inventory bar that holds picked-up actors, highlights one selected slot and
 * slides itself up or down. On its first act it wraps each child named ItemBox1 to ItemBox4 in a
 * slot group and gives every child a swipe listener. addItem moves an actor into the first empty
 * slot, fits it to the slot size from the game properties and plays an add animation. removeItem
 * puts the actor back the way it was and moves it to the stage root. select and unselect play or
 * stop the matching AnimationN child, and open and hide move the whole group by 80 and switch
 * touch on the slot and Restart actors.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ImageFactory;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class ItemBox extends Group {

	/**
	 * Slot groups indexed 0 to 3, filled by initListener; slot i holds the child named
	 * "ItemBox"+(i+1).
	 */
	Array<Group> itemGroups;
	
	ActionFactory openBox;
	ActionFactory hideBox;
	ActionFactory defaultAddAction;
	ActionFactory defaultDelAction;
	ActionFactory defaultSelectedAction;
	ActionFactory defaultUnSelectedAction;
	
	/**
	 * The entry whose AnimationN child is playing, or null when nothing is selected.
	 */
	ItemClass selected;
	
	/**
	 * Always four entries; a null entry marks an empty slot, which findEmpty reuses.
	 */
	Array<ItemClass> items;
	Timer autoHideTimer;
	
	/**
	 * True while the box is raised; open and hide only act when it differs from what they set.
	 */
	boolean show;
	
	/**
	 * Records an actor's bounds, origin and Image scaling from before it entered the box, so that
	 * removeItem can restore them.
	 */
	public class ItemClass{
		Actor item;
		Runnable runnable;
		ActionFactory selected;
		ActionFactory unselected;
		Rectangle backup;
		Scaling scaling;
		Vector2 origin;
		
		public ItemClass(Actor item){
			this.runnable = null;
			this.selected = null;
			this.unselected = null;
			
			this.item = item;
			// Taken after the actor is added to its slot group but before its position is shifted,
			// so it still holds the actor's original coordinates.
			backup = new Rectangle(item.getX(),item.getY(),item.getWidth(),item.getHeight());
			scaling = Scaling.fit;
			origin = new Vector2();
			origin.set(item.getOriginX(), item.getOriginY());
			if(item instanceof Image){
				Image image = (Image) item;
				scaling = ImageFactory.getScaling(image);
			}
		}
	}
	
	/**
	 * The constructor runs before the children exist, so wiring the slots is deferred to a run
	 * action that fires on the first act.
	 */
	public ItemBox() {
		super();
		startTimer();
		this.show = true;
		defaultAddAction = new ActionFactory(){
			@Override
			public Action obtain() {
				return Actions.color(Color.WHITE);
			}
			
		};
		defaultDelAction = new ActionFactory(){
			@Override
			public Action obtain() {
				return Actions.color(Color.WHITE);
			}
			
		};
		defaultSelectedAction = new ActionFactory(){
			@Override
			public Action obtain() {
				return Actions.color(Color.LIGHT_GRAY);
			}
			
		};
		defaultUnSelectedAction = new ActionFactory(){
			@Override
			public Action obtain() {
				return Actions.color(Color.WHITE);
			}
			
		};
		selected = null;
		itemGroups = new Array<Group>(4);
		items = new Array<ItemClass>(4);
		autoHideTimer = new Timer();
		initActions();
		// Runs delayTask once, on the first act after construction, when the named children have
		// been added.
		addAction(Actions.run(new Timer.Task() {
			@Override
			public void run() {
				delayTask();
			}
		}));
		
		
		// Fills both arrays with four nulls so that set(i, …) and get(i) work for each index from
		// 0 to 3.
		itemGroups.add(null);
		itemGroups.add(null);
		itemGroups.add(null);
		itemGroups.add(null);
		items.add(null);
		items.add(null);
		items.add(null);
		items.add(null);
	}
	
	/**
	 * Compares by reference, skipping empty slots.
	 */
	public boolean contains(Actor actor){
		boolean result = false;
		for(ItemClass itemClass : items)
			if(itemClass != null && itemClass.item == actor)
				result = true;
		return result;
	}
	
	private void startTimer(){
	}
	
	private void stopTimer(){
	}
	
	/**
	 * Needs children named Animation1 to Animation4; bringing them to the front draws them above
	 * the slot groups created just before.
	 */
	private void delayTask(){
		initListener();
		for(int i = 1;i<=4;i++)
			findActor("Animation"+i).toFront();
	}
	
	/**
	 * Iterates over a copy because the loop reparents children into new groups, which changes
	 * getChildren.
	 */
	private void initListener(){
		Array<Actor> actors = new Array<Actor>(getChildren());
		for(Actor actor : actors){
			actor.getName();
			for(int i = 0;i<4;i++)
				if(actor.getName().equals("ItemBox"+(i+1))){
					Group group = new Group();
					addActor(group);
					group.setBounds(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
					group.addActor(actor);
					actor.setPosition(0, 0);
					
					itemGroups.set(i, group);
					group.setName("ItemGroup"+(i+1));
					actor.addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
						}
					});
				}
			
			// swipe up opens the box, swipe down hides it
			actor.addListener(new ActorGestureListener(){
				@Override
				public void fling(InputEvent event, float velocityX,float velocityY, int button) {
					super.fling(event, velocityX, velocityY, button);
					if(!show){
						if(velocityY> 0){
							open();
						}
					}else
					if(velocityY< 0){
						hide();
					}
				}
			});
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	/**
	 * Both moves take 80 units, so an open followed by a hide brings the box back to where it
	 * started.
	 */
	private void initActions(){
		openBox = new ActionFactory() {
			@Override
			public Action obtain() {
				return Actions.moveBy(0, 80, 0.3f);
			}
		};
		hideBox = new ActionFactory() {
			@Override
			public Action obtain() {
				return Actions.moveBy(0, -80, 0.32f);
			}
		};
		// Replaces the color action set in the constructor, so addItem(Actor) uses the scaling pop
		// animation.
		defaultAddAction = new DefaultAddFactory();
	}
	
	public boolean addItem(Actor actor){
		return addItem(actor, defaultAddAction);
	}
	
	/**
	 * Returns the lowest free index from 0 to 3, or -1 when all four are taken.
	 */
	public int findEmpty(){
		int index = -1;
		for(int i = 0;i<4;i++)
			if(items.get(i)==null){
				index = i;
				break;
			}
		return index;
	}
	
	/**
	 * Returns false, and changes nothing, when the actor is already held or no slot is free.
	 */
	public boolean addItem(final Actor actor,ActionFactory action){
		final int index;
		boolean result = false;
		if(contains(actor))
		{
			Gdx.app.error("ItemBox", "Have");
		}
		else
		{
			index = findEmpty();
			if(items.size==4&& index == -1){
				Gdx.app.debug("ItemBox", "Full");
			}
			else
			{
				final float scaleX,scaleY;
				itemGroups.get(index).addActor(actor);
				items.set(index, new ItemClass(actor));
				// Turns the actor's coordinates into ones relative to the slot group, so it
				// appears in the same place before the deferred layout runs.
				actor.setPosition(actor.getX()-itemGroups.get(index).getX(), actor.getY()-itemGroups.get(index).getY());
				// Scale that would fit the actor into the slot size for this index, 60 by default;
				// for a 120×90 actor this gives 0.5 and about 0.667.
				scaleX = Float.parseFloat(Escape.gameProperties.getProperty("ItemBoxWidth"+(index),"60"))/actor.getWidth();
				scaleY = Float.parseFloat(Escape.gameProperties.getProperty("ItemBoxHeight"+(index),"60"))/actor.getHeight();
				// Queued as an action, so the layout is applied on the next act, ahead of the add
				// animation added after it.
				actor.addAction(Actions.run(new Runnable(){
					@Override
					public void run() {
						if(actor instanceof Image){
							Image image = (Image) actor;
							image.setScaling(Scaling.fit);
						}
						actor.setPosition(
								Float.parseFloat(Escape.gameProperties.getProperty("ItemBoxOffsetX"+index, "20")), 
								Float.parseFloat(Escape.gameProperties.getProperty("ItemBoxOffsetY"+index, "20")));
						actor.setOrigin(actor.getWidth()/2f, actor.getHeight()/2f);
						if(!(actor instanceof Group))
						actor.setSize(
								Float.parseFloat(Escape.gameProperties.getProperty("ItemBoxWidth"+index, "60")), 
								Float.parseFloat(Escape.gameProperties.getProperty("ItemBoxHeight"+index, "60")));
					}
				}));
				// Group actors are not resized, so they are shrunk to the smaller of the two
				// scales instead; for the 120×90 example the pop goes to 0.75, then 0.35, then
				// settles at 0.5.
				if(action instanceof DefaultAddFactory&& actor instanceof Group)
				{
					// setScale changes the single shared factory, so it has to come right before
					// obtain below.
					float scale = scaleX>scaleY ? scaleY:scaleX;
					((DefaultAddFactory)action).setScale(scale);
				}
				else if(action instanceof DefaultAddFactory)
				{
					((DefaultAddFactory)action).setScale(1);
				}
				// The slot actor is made untouchable, so a click on the slot reaches the ItemBox
				// actor beneath it.
				actor.addAction(action.obtain());
				actor.addAction(Actions.touchable(Touchable.disabled));
				open();
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * obtain reads scale when it is called, so each call starts from a 1.5× jump, shrinks to 0.7×
	 * and settles at 1× the set scale.
	 */
	private static class DefaultAddFactory implements ActionFactory{

		public float scale = 1;
		public void setScale(float scale)
		{
			this.scale = scale;
		}
		@Override
		public Action obtain() {
			return Actions.sequence(
					Actions.touchable(Touchable.disabled),
					Actions.scaleTo(scale*1.5f, scale*1.5f),
					Actions.scaleTo(scale*0.7f, scale*0.7f,0.3f),
					Actions.scaleTo(scale*1f, scale*1f,0.1f)
			);
		}
		
	}
	
	/**
	 * The default delete action only sets the color to white.
	 */
	public void removeItem(Actor actor){
		removeItem(actor, defaultDelAction.obtain());
	}
	
	/**
	 * An actor that is not in any slot is ignored; a selected actor is unselected first so its
	 * slot animation stops.
	 */
	public void removeItem(Actor actor, Action action){
		if(selected != null && actor == selected.item)
			unselect();
		ItemClass itemClass = null;
		int index = -1;
		for(int i = 0;i<items.size;i++)
			if(items.get(i) != null && items.get(i).item == actor){
				itemClass = items.get(i);
				index = i;
				break;
			}
		if(itemClass != null){
			// Restores the bounds, origin, Image scaling and touch state saved in ItemClass before
			// the actor is moved out.
			itemClass.item.setBounds(itemClass.backup.getX(), itemClass.backup.getY(), itemClass.backup.getWidth(), itemClass.backup.getHeight());
			itemClass.item.setOrigin(itemClass.origin.x, itemClass.origin.y);
			if(itemClass.item instanceof Image)
			{
				Image image = (Image) itemClass.item;
				image.setScaling(itemClass.scaling);
			}
			itemClass.item.setTouchable(Touchable.enabled);
			actor.addAction(action);
			actor.setVisible(false);
			// Moves the hidden actor from its slot group back to the stage root; the actor has to
			// still be on a stage.
			actor.getStage().addActor(actor);
			// Frees the slot so findEmpty can return it again.
			items.set(index,null);
		}
	}
	
	public void setSelectedAct(int i,Runnable runnable){
	}
	
	public void unselect(){
		startTimer();
		if(selected != null){
			// Looks the entry up by reference and adds 1, because the animation names start at 1.
			int ind = items.indexOf(selected, true)+1;
			AnimationActor actor = ((AnimationActor)findActor("Animation"+ind));
			actor.stop();
			selected = null;
		}
	}
	
	public void select(Actor actor){
		for(int i = 0;i<items.size;i++){
			if(items.get(i) != null && items.get(i).item == actor)
				select(i);
		}
	}
	
	/**
	 * Selecting the slot that is already selected turns it off and returns null; otherwise it
	 * returns the newly selected actor, or null for an empty or out-of-range slot.
	 */
	public Actor select(int i){
		Actor result = null;
		if(selected != null && i < items.size && items.get(i) != null && selected.item == items.get(i).item)
		{
			unselect();
			stopTimer();
		}
		else
		{
			unselect();
			stopTimer();
			if(i < items.size)
			{
				selected = items.get(i);
				// An empty slot leaves selected null, so nothing stays highlighted.
				if(selected == null){
					return null;
				}
				AnimationActor actor = ((AnimationActor)findActor("Animation"+(i+1)));
				actor.play();
			}
			else
			{
				selected = null;
				startTimer();
			}
			result = getSelected();
		}
		
		return result;
	}
	
	public Actor getSelected(){
		return selected == null ? null : selected.item;
	}
	
	public void clearSelected(){
		startTimer();
	}
	
	/**
	 * Turns touch back on for the four slots and Restart before sliding the box up by 80.
	 */
	public void open(){
		if(!show)
		{
			startTimer();
			findActor("ItemBox1").setTouchable(Touchable.enabled);
			findActor("ItemBox2").setTouchable(Touchable.enabled);
			findActor("ItemBox3").setTouchable(Touchable.enabled);
			findActor("ItemBox4").setTouchable(Touchable.enabled);
			findActor("Restart").setTouchable(Touchable.enabled);
			addAction(openBox.obtain());
			show=!show;
		}
	}
	
	/**
	 * Turns off touch on the slots and Restart so that the lowered box ignores taps.
	 */
	public void hide(){
		if(show)
		{
			stopTimer();
			addAction(hideBox.obtain());
			findActor("ItemBox1").setTouchable(Touchable.disabled);
			findActor("ItemBox2").setTouchable(Touchable.disabled);
			findActor("ItemBox3").setTouchable(Touchable.disabled);
			findActor("ItemBox4").setTouchable(Touchable.disabled);
			findActor("Restart").setTouchable(Touchable.disabled);
			show=!show;
		}
	}
}
