/*
 * Game root that builds the shared resource and object managers, an input multiplexer and a Bus in
 * create, and keeps them in static fields so other code can reach them. Screens change through
 * setScreen, which pushes the old screen onto a stack for goBack, or through setScreenAndDispose,
 * which hides the old screen and disposes it later on the render thread. A libGDX Timer calls
 * bus.update about every 5 ms with the measured elapsed seconds, apart from render.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Timer;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.DefaultLayerFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.DefaultObjectFactory;

import java.util.Stack;

public class YcGame extends Game{
	public Bus bus;
	private static ResourceManager resourceManager;
	private static ObjectManager objectManager;
	
	public static InputMultiplexer input;
	public static boolean debug = true;

	public static Timer timer;
	
	public static YcGame game;
	
	public Stack<YcScreen> screenStack;
	
	public YcScreen currentScreen;
	
	public static ResourceManager getResourceManager(){
		return resourceManager;
	}
	
	/**
	 * Sets the caller as parent in both default factories before returning the shared manager, so
	 * the factories keep that parent until the next call.
	 */
	public static ObjectManager getObjectManager(Object o){
		DefaultObjectFactory.parent = o;
		DefaultLayerFactory.parent = o;
		
		return objectManager;
	}
	
	public YcGame(){
		
	}
	
	
	protected YcScreen nextScreen = null;
	
	public YcScreen getCurrentScreen() {
		return currentScreen;
	}

	public void setCurrentScreen(YcScreen currentScreen) {
		this.currentScreen = currentScreen;
	}

	
	public Bus getBus() {
		return bus;
	}
	
	@Override
	public void create() {	
		game = this;
		
		timer = new Timer();
		
		input = new InputMultiplexer();
		
		resourceManager = new ResourceManager();
		objectManager = new ObjectManager();
		bus = new Bus();
		
		screenStack = new Stack<YcScreen>();
	

		bus.addUpdater(resourceManager);
		
		// Runs on the Timer's own thread; the delta is measured rather than assumed, so 7 ms
		// between runs passes 0.007.
		timer.scheduleTask(new Timer.Task() {
			
			long last = System.currentTimeMillis();
			@Override
			public void run() {
				long time = System.currentTimeMillis();
				
				long delta = time - last;
				bus.update(delta / 1000f);
				last = time;
			}
		}, 0f, 0.005f);
		
				
		Gdx.input.setInputProcessor(input);
	}
	
	/**
	 * Replaces every registered processor with the given one.
	 */
	public void setInputProcessor(InputProcessor inputProcessor){
		input.clear();
		input.addProcessor(inputProcessor);
	}
	
	public void addInputProcessor(InputProcessor inputProcessor){
		if(!input.getProcessors().contains(inputProcessor, true))
			input.addProcessor(inputProcessor);
	}
	
	public void removeInputProcessor(InputProcessor inputProcessor){
		if(input.getProcessors().contains(inputProcessor, true))
			input.removeProcessor(inputProcessor);
	}
	
	/**
	 * Returns to the previous screen and disposes the one being left; does nothing when the stack
	 * is empty.
	 */
	public void goBack(){
		if(screenStack.size()!=0)
			setScreenAndDispose(screenStack.pop());
	}
	
	/**
	 * A screen that is already current is ignored. The old screen is pushed and hidden, then the
	 * new one is shown and resized to the window; a screen that is not a YcScreen throws
	 * ClassCastException.
	 */
	@Override
	public void setScreen(Screen screen) {
		if(currentScreen != screen){
			if(currentScreen != null){
				screenStack.push(currentScreen);
				currentScreen.hide();
			}
			
			setCurrentScreen((YcScreen)screen);
			this.screen = screen;
			
			if(currentScreen != null){
				currentScreen.show();
				currentScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			}			
		}
	}
	
	/**
	 * Holds the screen left by setScreenAndDispose until render disposes it after the next frame,
	 * or until another switch disposes it first.
	 */
	Screen disposeScreen = null;
	
	public void setScreenAndDispose(YcScreen screen){
		if(currentScreen != screen){			
			if(currentScreen != null){
				currentScreen.hide();
			}
			
			if(disposeScreen != null){
				disposeScreen.dispose();
				disposeScreen = null;
			}
			
			disposeScreen = currentScreen;
			// Clearing currentScreen keeps setScreen from hiding the old screen again and from
			// pushing it onto the stack.
			currentScreen = null;
			
			setScreen(screen);
		}
	}
	
	
	@Override
	public void render() {
		// An exception from a screen's render is printed and swallowed, so the pending disposal
		// below still runs.
		try {
			if(currentScreen != null)
				currentScreen.render(Gdx.graphics.getDeltaTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(disposeScreen != null){
			disposeScreen.dispose();
			disposeScreen = null;		
		}
			
	}
	
}
