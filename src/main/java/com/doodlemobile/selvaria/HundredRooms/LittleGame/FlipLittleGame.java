/*
 * Runs a sorting round: a queue of FlipActor pieces, each given a copy of a type drawn from the
 * left or right legend, is stacked on screen. addLeft or addRight takes the front piece, checks
 * whether its type belongs to that side, fires a FlipEvent on it and draws a replacement. Any
 * change sets the updated flag, and update then re-lays the stack once. A streak value raises the
 * reward for each correct sort in a row.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Queue;

public class FlipLittleGame extends Group {
	public class FlipEvent extends Event{
		public boolean isLeft;
		public boolean fail = false;
	}
	public class TYPE{
		int color;
		int shape;
		public TYPE() {
		}
		public void random(){
			// random(0) always yields 0, so only shape varies and there are just three distinct
			// types: shape 0, 1 or 2.
			color = MathUtils.random(0);
			shape = MathUtils.random(2);
		}
		@Override
		public boolean equals(Object obj) {
			if(obj instanceof TYPE){
				return color == ((TYPE) obj).color&&shape == ((TYPE) obj).shape;
			}else{
				return false;
			}
		}
		@Override
		protected Object clone() throws CloneNotSupportedException {
			TYPE type = new TYPE();
			type.color = this.color;
			type.shape = this.shape;
			return type;
		}
	}
	final int maxColor = 0;
	final int maxShape = 2;
	
	Queue<FlipActor> actors = new Queue<FlipActor>();
	/**
	 * Points for the next correct sort: three correct in a row add 1, 2 and 3, so score grows by
	 * 6; a miss resets this to 1 but keeps score.
	 */
	private int dscore = 1;
	private Array<TYPE> leftType = new Array<TYPE>();
	private Array<TYPE> rightType = new Array<TYPE>();
	VerticalGroup leftGroup;
	VerticalGroup rightGroup;
	private boolean updated = false;
	public int score = 0;
	Pool<FlipActor> pool;
	public FlipLittleGame(Pool<FlipActor> pool) {
		leftGroup = new VerticalGroup();
		rightGroup = new VerticalGroup();
		addActor(leftGroup);
		addActor(rightGroup);
		leftGroup.setBounds(0, 150-20, 150, 400);
		rightGroup.setBounds(325, 150-20, 150, 400);
		this.pool = pool;
		addRandomType(1);
		addRandomType(0);
		for (int i = 0; i < 5; i++) {
			getRandomActor();
		}
	}
	public boolean contains(TYPE type){
		boolean ans = false;
		if(leftType.contains(type, false)||rightType.contains(type, false))
			ans = true;
		return ans;
	}
	public void getRandomActor(){
		try {
			FlipActor actor = pool.obtain();
			addActor(actor);
			// pick one of the known left or right types at random
			int rn = leftType.size+rightType.size;
			// Indexes both lists with left entries first: with one type per side rn is 2, so lr 0
			// picks left[0] and lr 1 picks right[0].
			int lr = MathUtils.random(rn-1);
			TYPE type ;
			if(lr >=leftType.size)
				type = (TYPE)rightType.get(lr-leftType.size).clone();
			else
				type =(TYPE) leftType.get(lr).clone();
			actor.setType(type);
			actors.addLast(actor);
			updated = true;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
	public void addRandomType(int left){
		TYPE type = new TYPE();
		// The first candidate is the default color 0, shape 0, so the first legend gets it; later
		// calls draw random types until one is in neither legend.
		while(contains(type)){
			type = new TYPE();
			type.random();
		}
		FlipActor actor = new FlipActor();
		actor.setType(type);
		actor.setScale(0.3f);
		if(left == 1){
			leftType.add(type);
			leftGroup.addActor(actor);
		}
		else{
			rightType.add(type);
			rightGroup.addActor(actor);
		}
	}
	public void gameOver(){
		dscore = 1;
	}
	public void addLeft(){
		FlipActor rm = actors.removeFirst();
		if(!leftType.contains(rm.type, false)){
			FlipEvent e = new FlipEvent();
			e.isLeft = true;
			e.fail =true;
			rm.fire(e);
			gameOver();
		}else{
			FlipEvent e = new FlipEvent();
			e.isLeft = true;
			rm.fire(e);
			score+=dscore;
			dscore++;
		}
		getRandomActor();
	}
	public void addRight(){
		FlipActor rm = actors.removeFirst();
		if(!rightType.contains(rm.type, false)){
			FlipEvent e = new FlipEvent();
			e.isLeft = false;
			e.fail =true;
			rm.fire(e);
			gameOver();
		}else{
			FlipEvent e = new FlipEvent();
			e.isLeft = false;
			rm.fire(e);
			score+=dscore;
			dscore++;
		}
		getRandomActor();
	}
	public void update(float delta){
		int i;
		float total = 0;
		// Each slot is 0.6 times the previous one, so the front piece moves to y = 228.8 - 300 =
		// -71.2 and the next to 366.08 - 300 = 66.08.
		float size = 286*0.8f;
		total += size;
		if(updated){
			// stack the queued actors, each one smaller and more transparent than the previous
			for (i = 0; i < actors.size; i++) {
				actors.get(i).addAction(Actions.moveTo(0, total-300, 0.3f));
				// With five pieces alpha runs 1, 0.8, 0.6, 0.4, 0.2 and scale runs 1, 0.88, 0.76,
				// 0.64, 0.52; toBack puts later pieces behind earlier ones.
				actors.get(i).addAction(Actions.alpha((float)(actors.size-i)/(actors.size),0.3f));
				actors.get(i).addAction(Actions.scaleTo((float)(actors.size-i)/(actors.size)*0.6f+0.4f, (float)(actors.size-i)/(actors.size)*0.6f+0.4f,0.3f));
				actors.get(i).toBack();
				size = (float) (size*0.6);
				total+=size;
			}
			updated = false;
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
}
