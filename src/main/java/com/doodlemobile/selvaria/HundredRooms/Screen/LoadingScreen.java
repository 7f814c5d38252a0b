/*
 * Shows a loading screen while the resource manager reads the assets of a target screen class,
 * with a dotted progress label and a random proverb. load starts the reading and registers this
 * screen as the loading listener; the manager then reports progress through setProcess and
 * completion through loadFinish. On completion this either runs a supplied callback or flags
 * render, which builds the target by reflection and swaps it in. The first load with a platform
 * present is held for at least five seconds.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.Loading;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class LoadingScreen extends BaseStage implements Loading{
	

	YcScreen backup;
	long start;
	boolean cheat = true;
	Class next;
	boolean first = true;
    long startTime;

    private boolean loadingFinish = false;
	
	String[] tmp = new String[]{
			"Failure is the mother of success",
			"More haste,less speed",
			"Time and tide wait for no man",
			"Little strokes fell great oaks",
			"Nothing is difficult if he would try",
            "No way is impossible to courage",
			"Where there is life,there is hope",
			"Great hopes make great man",
	};
	
	char[] chars = new char[7];
	
	Label label;
	Label str;
	
	
	Runnable runnable = null;
	
	public LoadingScreen(){
		mapFile = "Loading";
		allGameObject.clearActions();
		
		stage = new GameStage(this);
		stage.clear();
		this.setStage(stage);
		
		// Input to the loading stage is removed so touches are not handled while loading.
		Escape.game.removeInputProcessor(stage);
		
		label = new Label("Loading", new Label.LabelStyle((BitmapFont)Escape.getResourceManager().getById(LoadingScreen.class.getName(), "default"), Color.WHITE));
		str = new Label(tmp[MathUtils.random(tmp.length - 1)], new Label.LabelStyle((BitmapFont)Escape.getResourceManager().getById(LoadingScreen.class.getName(), "candara"), Color.WHITE));
		TextureRegion texture = (TextureRegion)Escape.getResourceManager().getById(LoadingScreen.class.getName(), "escapeUIBackground");

        // Blocks until all queued assets finish loading.
        Escape.getResourceManager().assetManager.finishLoading();

		Image image = new Image(texture);
		
		image.setBounds(0, 0, 480, 800);
		str.setBounds(0, 0, 480, 90);
		str.setPosition(0, 100);
		str.setAlignment(Align.center);
		str.setFontScale(0.5f);
		
		
		stage.addActor(image);
		stage.addActor(label);
		stage.addActor(str);
	}
	
	@Override
	protected void backAction() {

	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		if(loadingFinish){
			// On the first load with a platform set, all groups are loaded on every frame of the
			// wait, and the switch happens only once 5 seconds have passed since startTime; later
			// loads switch at once.
			if(first && IPlatform.platform != null){
				Escape.game.loadAllGroup();
                long current = System.currentTimeMillis();
                float time = (current - startTime) / 1000f;
				System.out.print("Loading time:" + time);
				if(time >= 5.0f){
					first = false;
                    loadingFinish = false;
					hide();
					switchScreen();
				}
			}else{
				hide();
				switchScreen();
                loadingFinish = false;
			}
		}
	}

	@Override
	public void setProcess(float t) {
		Gdx.app.debug("Process", t + "");
		// Scales progress to a dot index: t = 0.5 gives n = 3, so chars 0 to 3 become four dots,
		// and t = 1 fills all seven. Unused slots hold the zero char.
		int n = (int)(t * 6);
		for(int i = 0; i < 7; i++ ){
			if( i <= n){
				chars[i] = '.';
			}else{
				chars[i] = (char)0;
			}
		}
		
		label.setText("Loading" + new String(chars));
	}

	public void load(Class screen){
		load(screen, null);
	}
	
	public void load(Class screen, Runnable run){
        next = screen;
		runnable = run;
		if(Escape.game.getCurrentScreen() != null)
			Escape.game.getCurrentScreen().hide();
		Escape.game.setScreen(this);
		Escape.getResourceManager().setLoadingListener(this);
        Escape.getResourceManager().readAll(screen.getName());
		// startTime is taken only while first is set, since only that load is held to the minimum
		// time.
		if(first){
			startTime = System.currentTimeMillis();
		}
		setProcess(0);
	}

    @Override
    public void show(){
        str.setText(tmp[MathUtils.random(tmp.length - 1)]);
        super.show();
    }

	/**
	 * With a callback, the callback replaces the screen switch and loadingFinish stays false, so
	 * render does nothing; otherwise the label fills and render switches to next.
	 */
	public void loadFinish(){
		if(runnable != null){
            this.hide();
			runnable.run();
			runnable = null;
			loadingFinish = false;
		}else{
			setProcess(1);
			loadingFinish = true;
		}
	}
	
	private void switchScreen(){
		try {
			if(next != null){
				// next needs an accessible no-argument constructor; reflection failures are
				// printed and the current screen stays.
				YcScreen screen = (YcScreen)next.newInstance();
				Escape.game.setScreenAndDispose(screen);
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public BaseStage restart() {
		setProcess(0);
		return this;
	}

    @Override
    public void dispose(){
        hide();
    }

}
