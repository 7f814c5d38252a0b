/*
 * Runs a sliding-block puzzle: each Car wraps a scene actor that moves when the player drags it.
 * Walls are fixed obstacles. Every drag step is checked through collisions against all other cars
 * and walls before the actor moves. Each car keeps a Rectangle copy of its actor's bounds; update
 * refreshes it every frame, and collisions shifts it for a moment to test a candidate position. If
 * that test finds a moving car touching a car whose target equals its own nonzero target,
 * finishGame is called, which reports a win to the GameState listener at most once.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;

public class RushHour extends LittleGame {

	GameState listener; 
	boolean won;
	Array<Car> cars = new Array<Car>();
	Array<Wall> walls = new Array<Wall>(); 
	public SoundActor soundActor;
	
	public interface GameState {
		public void gameOver();
		public void gameWin();
	}

	/**
	 * The won flag makes gameWin fire only the first time. With no listener set nothing happens
	 * and won stays false, so a later call after setListener can still report the win.
	 */
	void finishGame() {
		if (listener != null && !won) {
			won = true;
			listener.gameWin();
		}
	}
	
	public void setListener(GameState listener) {
		this.listener = listener;
	}
	
	public void addWall(Actor actor) {
		walls.add(new Wall(actor));
	}
	
	public void addCar(Actor actor) {
		cars.add(new Car(actor));
	}
	
	public void addCar(Actor actor, int target) {
		Car car = new Car(actor);
		cars.add(car);
		car.setTarget(target);
	}
	
	public Array<Car> getCars() { return cars; }
	public Array<Wall> getWalls() { return walls; }
	
	/**
	 * Bounds are copied once at construction and never refreshed, so the actor must already be in
	 * its final place when addWall is called. Disabling touch keeps walls from catching drags
	 * meant for cars.
	 */
	public class Wall extends LittleGame.Obj {
		Rectangle rectangle = new Rectangle();
		
		public Wall(Actor wall) {
			super();
			this.actor = wall;
			rectangle = new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
			wall.setTouchable(Touchable.disabled);
		}
	}
	
	public class Car extends LittleGame.Obj {
		Rectangle rectangle;
		int target = 0;
		public Car(final Actor actor) {
			super();
			this.actor = actor;
			rectangle = new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
			final Car car = this;
			actor.addListener(new ActorGestureListener() {
				@Override
				public void touchDown (InputEvent event, float x, float y, int pointer, int button) {
					super.touchDown(event, x, y, pointer, button);
					if (soundActor != null)
						soundActor.play();
				}
				@Override
				public void pan (InputEvent event, float x, float y, float deltaX, float deltaY) {
					float ox, oy;
					ox = event.getListenerActor().getX();
					oy = event.getListenerActor().getY();
					
					float new_x, new_y;
					
					// Each step is clamped to 12 units per pan event on each axis, so a fast drag
					// cannot jump a car past a thin obstacle between two tests. For example, a
					// 30-unit drag moves the car only 12.
					new_x = ox + MathUtils.clamp(deltaX, -12f, 12f);
					new_y = oy + MathUtils.clamp(deltaY, -12f, 12f);
					
					// Try the full move, then slide along one axis if blocked
					if (!collisions(car, new_x, oy))
					{
						// The horizontal step alone is clear here. If adding the vertical step
						// collides, the car keeps only the horizontal part.
						if(!collisions(car, new_x, new_y))
						{
							event.getListenerActor().addAction(Actions.moveTo(new_x, new_y));
						}
						else
						{
							event.getListenerActor().addAction(Actions.moveTo(new_x, oy));
						}
					}
					else if (!collisions(car, ox,  new_y))
					{
							// Reached only when the horizontal step is blocked, so the car slides
							// along the vertical axis alone if that is clear.
							event.getListenerActor().addAction(Actions.moveTo(ox, new_y));
					}
					resetRect();
					
				}
			});
		}
		
		public void resetRect() {
			rectangle.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
		}
		
		public void setTarget(int target) {
			this.target = target;
		}
		
		public void checkTarget(int value) {
			// Zero means no target, so cars left at the default never finish the game, even when
			// two of them touch.
			if (target != 0 && target == value) {
				finishGame();
			}
		}
		
		/**
		 * Called on the moving car with each other car, so the win check compares the mover's
		 * target with the car it bumps into. Wall hits never trigger it.
		 */
		public boolean collision(Car other) {
			if (other.rectangle.overlaps(rectangle)) {
				checkTarget(other.target);
				return true;
			}
			return false;
		}
		
		public boolean collision(Wall wall) {
			return wall.rectangle.overlaps(rectangle); 
		}
		
		@Override
		public void update(float delta) {
			// Keeps the rectangle in step with the actor after its moveTo actions have run, so the
			// next pan's tests start from the actor's real position.
			rectangle.set(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
		}
	}
	
	
	// Tests the car at the given position against other cars and walls, then restores its rectangle
	public boolean collisions(Car car, float new_x, float new_y) {
		// The rectangle is shared by every later test, so each return path puts it back at the
		// saved x and y. Otherwise a rejected candidate would become the car's recorded position.
		float x = car.rectangle.getX();
		float y = car.rectangle.getY();
		car.rectangle.setPosition(new_x, new_y);
		for (Car c : cars)	{
			if (c != car && car.collision(c)) {
				car.rectangle.setPosition(x, y);
				return true;
			}
		}
		for (Wall wall : walls) {
			if (car.collision(wall)) {
				car.rectangle.setPosition(x, y);
				return true;
			}
		}
		
		car.rectangle.setPosition(x, y);
		return false;
	}
	
	
	@Override
	public void update(float delta) {
		for (Car car : cars)
			car.update(delta);
	}	
}
