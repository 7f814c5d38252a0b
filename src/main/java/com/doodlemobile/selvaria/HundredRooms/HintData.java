/*
 * Loads a table of hint steps from a CSV file and turns one step (a type and a value) into a
 * Runnable that plays that hint on a stage. factory chooses the behaviour by type. It can fade
 * matching objects in and out, circle a particle effect around an actor, fill and show a text box
 * or image box, or step through numbered gesture actors with GestureRun. When a hint ends or its
 * box is dismissed, the variants call enableHint, which tells the screen's hint manager to finish.
 * The static hints table is filled only by constructing HintData, so construction must come before
 * any read of hints.
 */
package com.doodlemobile.selvaria.HundredRooms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Camera.Listener.CameraMoveListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.HintActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

public class HintData {
	/**
	 * Holds 100 rows, one per CSV record after the header, each row being that record's fields.
	 * Each construction replaces it.
	 */
	public static String[][] hints;
	/**
	 * Read through Gdx.files.internal, so the name resolves among the internal asset files.
	 */
	final public static String HINT_FILE = "Hints.csv";
	/**
	 * Type keys that factory compares with equals. Any other type gets a Runnable that does
	 * nothing.
	 */
	final public static String SHOW = "SHOW";
	final public static String HIGHLIGHT = "HIGHLIGHT";
	final public static String TEXT_BOX = "TEXTBOX";
	final public static String IMAGE_BOX = "IMAGEBOX";
	/**
	 * Names of scene actors that factory's Runnables look up with findActor.
	 */
	final public static String ImageBoxName = "HintImageBox";
	final public static String ImageBoxImageName = "HintImageBoxImage";
	final public static String TextBoxName = "HintTextBox";
	final public static String TextBoxLabelName = "HintTextBoxLabel";
	final public static String GESTURE = "GESTURE";
	final public static String OTHER = "OTHER";
	public HintData(){
		FileHandle hintFile = Gdx.files.internal(HINT_FILE);
		// Splits only on newlines followed by an even number of quote characters up to the end of
		// the text, meaning newlines outside quoted cells, so a quoted cell spanning lines stays
		// in one record.
		String[] hintData=hintFile.readString().split(
				"\n(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
		// Record 0 is skipped as the header and records 1 to 100 are read, so the file must hold
		// at least 101 records or indexing throws.
		hints = new String[100][];
		for (int i = 1; i <= 100; i++) {
			// Uses the same even-quote lookahead for commas, so commas inside quotes stay in the
			// field. The quotes are kept, and factory strips them.
			hints[i - 1] = hintData[i].split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
		}
		
	}
	/**
	 * Builds a Runnable for one hint step. Surrounding quotes are stripped from value first, so
	 * "\"a,b\"" becomes a,b. Each call returns a new instance with its own state.
	 */
	public static Runnable factory(final BaseStage screen,String type, String value) {
		String tx = value;
		if (tx.startsWith("\"")&&tx.endsWith("\"")) {
			tx = tx.substring(1, tx.length()-1);
		}
		Runnable run=null;
		if(type.equals(SHOW))
		{
			final String s=tx;
			run=new Runnable() {

				@Override
				public void run() {
					// Matches by id prefix, and objects with a null id are skipped. Every match
					// runs showAction followed by enableHint, so two matching objects finish the
					// hint twice.
					for (GameObject object : screen.stage.objects.values()) {
						if (object.id != null && object.id.startsWith(s)) {
							object.obj.addAction
							(Actions.sequence
							(HintData.showAction.obtain(),
							Actions.run(new Runnable() {
								public void run() {
									HintData.enableHint.run(screen);
								}
							})));
						}
					}
				}

			};
		}
		else if(type.equals(HIGHLIGHT)){
			final String s=tx;
			run=new Runnable(){
				
				public void run(){
					// The particle is created bound to the actor named s, then unbound and driven
					// by hand below.
					final ParticleActor highlight=
					Animation.ParticleAnimation.ParticleFileAnimation(
							Gdx.files.internal("particle/fire.p"),
							Gdx.files.internal("particle/"),
							screen.findActor(s)
							);
					// Only emitter 0 is changed: it is made continuous so it keeps emitting for
					// the whole orbit, with a fixed velocity of 10.
					highlight.getParticleEffect().getEmitters().get(0).setContinuous(true);
					highlight.getParticleEffect().getEmitters().get(0).getVelocity().setLow(10);
					highlight.getParticleEffect().getEmitters().get(0).getVelocity().setHigh(10);
					
					highlight.unbind();
					screen.allUIObject.addActor(highlight);
					// Added to the UI group and sent behind its siblings so the effect draws under
					// the other UI actors.
					highlight.toBack();
					// A repeat over a run action fires one run per frame, so the orbit lasts 600
					// frames before the effect is removed.
					highlight.addAction(Actions.sequence(
							Actions.repeat(600,
									// move the particle in a circle around the target actor
									Actions.run(new Runnable(){
										// time lives in this Runnable instance and keeps growing
										// across repeats. At 1.2 radians per second, one full
										// circle of radius 64 around the target's x,y takes about
										// 5.24 seconds.
										float time=0;
										float R=64;
										public void run(){
											time+=Gdx.graphics.getDeltaTime();
											float posx,posy;
											// The target is looked up again every frame, so the
											// orbit follows it if it moves.
											posx=screen.findActor(s).getX()+
													R*MathUtils.cos(1.2f*time)
													;
											posy=screen.findActor(s).getY()+
													R*MathUtils.sin(1.2f*time)
													;
											highlight
													.getParticleEffect().
													getEmitters().get(0).
													setPosition(posx,posy
													);
										}
								
				})),
				
				Actions.removeActor(highlight)
				));
		}
			};
			
		}
		else if(type.equals(TEXT_BOX)){
			final String s=tx;
			 run=new Runnable(){
				// The listener is attached only on the first run of this instance. Another factory
				// call creates a new instance, which adds another listener to HintTextPad.
				boolean first=true;
				private void init(){
					first=false;
					CameraMoveListener.enable=false;
					screen.findActor("HintTextPad").addListener
				(new ClickListener()
						{
							@Override
							public void clicked(InputEvent event, float x, float y) {
								super.clicked(event, x, y);
								// Disables the pad during the 0.2s fade-out so repeated clicks
								// cannot stack fades. The pad is then re-enabled after enableHint
								// runs.
								screen.findActor(TextBoxName)
										.addAction(
												Actions.sequence(
														
														Actions.addAction(
														Actions.touchable (Touchable.disabled),
														event.getListenerActor()),
												Animation.ObjectAnimation.fadeHide(0.2f),
												Actions.run(new Runnable() {

													@Override
													public void run() {
														HintData.enableHint.run(screen);
													}
												}),
														Actions.addAction(
																Actions.touchable (Touchable.enabled),
																event.getListenerActor())));
							}
						});
					
				}
			public void run() {
				if(first)
					init();
				String[] stringarray;
				
				Label l=(Label)screen.findActor(TextBoxLabelName);
				// The value is either plain text or "n#text". For example, "2#Open the drawer"
				// shows "Open the drawer". Every case reaches the same branch, so n only has to
				// parse as an int, and non-numeric n throws NumberFormatException.
				stringarray=s.split("#");
				if(stringarray.length==1)
				{
					l.setText(s);
				}
				else
				{
					int locate=Integer.parseInt(stringarray[0]);
					String resault=stringarray[1];
					switch (locate) {
					case 5:
					case 1:
					case 2:
					case 3:
					case 4:
					case 0:
					case 6:
					default:
						// Text longer than 20 characters is shown at 0.6 scale. Plain values
						// without '#' keep whatever scale was set before.
						if(resault.length()>20)
							l.setFontScale(0.6f);
						else
							l.setFontScale(1f);
						l.setText(resault);
						break;
					}
					
				}
				// Brought to the front before the fade-in so the box draws above the other
				// children of its parent.
				screen.findActor(TextBoxName).toFront();
				screen.findActor(TextBoxName).addAction(Animation.ObjectAnimation.fadeShow(0.2f));
				
			}
			};
		}
		else if(type.equals(IMAGE_BOX)){
			final String s=tx;
			run=new Runnable(){
				
				boolean first=true;
				private void init(){
					
					first=false;
					CameraMoveListener.enable=false;
					// The "Hint" actor is made untouchable once the image box has first been used.
					screen.findActor("Hint").setTouchable(Touchable.disabled);
					screen.findActor("HintImagePad").addListener
					(new ClickListener()
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							
							screen.findActor(ImageBoxName)
									.addAction(Actions.sequence(
											Actions.addAction(
													Actions.touchable (Touchable.disabled),
													event.getListenerActor()),
											Animation.ObjectAnimation.fadeHide(0.2f),
											Actions.addAction(
													Actions.touchable (Touchable.enabled),
													event.getListenerActor())));
							// Closing the box also resets the two-image toggle, fading out image
							// "2" and showing the first image. enableHint runs at once rather than
							// after the fade.
							screen.findActor(ImageBoxImageName+"2").addAction(Actions.fadeOut(0.3f));
							screen.findActor(ImageBoxImageName+"").addAction(Actions.show());
							HintData.enableHint.run(screen);
							
						}
					});
					
					
					// Clicking the background only resets the toggle and leaves the box open.
					screen.findActor(ImageBoxName+"Background").addListener
					(new ClickListener()//点击提示背景的  
					{
						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							screen.findActor(ImageBoxImageName+"2").addAction(Actions.fadeOut(0.3f));
							screen.findActor(ImageBoxImageName+"").addAction(Actions.show());
							
						}
					});
					
					
					// Clicking the first image hides it and fades in image "2", giving a toggle
					// between the two images.
					screen.findActor(ImageBoxImageName+"").addListener 
					(new ClickListener(){

						@Override
						public void clicked(InputEvent event, float x, float y) {
							super.clicked(event, x, y);
							
							
							screen.findActor(ImageBoxImageName+"2").addAction
							(Actions.fadeIn(0.3f));
							screen.findActor(ImageBoxImageName+"").addAction(Actions.hide());
						}
					});
					
				}
				
				
				
				
				public void run() {
				
					if(first)
					init();
					
					
					
					Label l=(Label)screen.findActor(ImageBoxName+"Label");
					Image i=(Image)screen.findActor(ImageBoxImageName+"");
					Image i2=(Image)screen.findActor(ImageBoxImageName+"2");
					String[] stringarray;
					// The value is "regionId" or "regionId#caption". The region is fetched from
					// the resource manager under this screen's class name, and both images get the
					// same region. Without a caption the label text is left as it was.
					stringarray=s.split("#");
					if(stringarray.length==1)
					{
						i.setDrawable(new TextureRegionDrawable((TextureRegion)
								YcGame.getResourceManager().getById(screen.getClass().getName(),s)));
						 i2.setDrawable(new TextureRegionDrawable((TextureRegion)
									YcGame.getResourceManager().getById(screen.getClass().getName(),s)));
					}
					else
					{
						i.setDrawable(new TextureRegionDrawable((TextureRegion)
								YcGame.getResourceManager().getById(screen.getClass().getName(),stringarray[0])));
						 i2.setDrawable(new TextureRegionDrawable((TextureRegion)
									YcGame.getResourceManager().getById(screen.getClass().getName(),stringarray[0])));
							if(stringarray[1].length()>20)
								l.setFontScale(0.6f);
							else
								l.setFontScale(1f);
						l.setText(stringarray[1]);
					}
					
					
					
					screen.findActor(ImageBoxName).toFront();
					
					screen.findActor(ImageBoxName).addAction(Animation.ObjectAnimation.fadeShow(0.2f));
					
				}
			};
		
		
		}
		else if(type.equals(GESTURE)){
			// Gesture step actors are named "Real" + "H" + value + "{n}". For example, value 3
			// gives RealH3{1}, RealH3{2}, and so on.
			final String GestureTitle="H"+tx;
			run=new GestureRun(screen,GestureTitle);
		}
		else {
			run=new Runnable() {
				
				@Override
				public void run() {
					
				}
			};
		}
		return run;
	}
	
	
	
	
	/**
	 * Fades in over 0.5s, holds for 4s, then fades out over 0.5s, 5s in total. obtain builds a new
	 * sequence each call because an action instance can be attached to only one actor.
	 */
	final public static ActionFactory showAction = new ActionFactory() {

		@Override
		public Action obtain() {
			return Actions.sequence
					(Animation.ObjectAnimation.fadeShow
					(0.5f),
					Actions.delay(4f),
					Animation.ObjectAnimation.fadeHide
					(0.5f));
		}
		
	};
	/**
	 * Builds the same 5-second show, hold and hide sequence as showAction.
	 */
	final public static ActionFactory boxAction = new ActionFactory() {

		@Override
		public Action obtain() {
			return Actions.sequence
					(Animation.ObjectAnimation.fadeShow
					(0.5f),
					Actions.delay(4f),
					Animation.ObjectAnimation.fadeHide
					(0.5f));
		
		}
		
	};
	
		
	  /**
	   * The first run gets a restarted screen from hintRestart once and caches it, then hands it
	   * to the optional callback. Later runs alternate between starting and stopping the gesture
	   * sequence, switching on running.
	   */
	  public static class GestureRun implements Runnable{
		  HintActor current;
		  Run newScreenRunnable;
		  public BaseStage getNewScreen() {
			return newScreen;
		}
		BaseStage newScreen =null;
		  
		  /**
		   * The 1-based index of the current gesture step, shared by the start runnable and the
		   * polling runnable.
		   */
		  int i=1;
		  public static interface Run{
			  public void run(BaseStage screen);
		  }
		   BaseStage screen;
		  public void newScreenRun(Run r)
		  {
			  this.newScreenRunnable=r;
			  
		  }
		  boolean running=false;
		  String GestureTitle;
			public GestureRun(final BaseStage  screen,String GestureTitle) {
				super();
				this.GestureTitle=GestureTitle;
				this.screen = screen;
			}

			@Override
			public void run() {
				if(newScreen==null)
					{
						newScreen=screen.hintRestart();
						if(newScreenRunnable!=null)
							newScreenRunnable.run(newScreen);
					}
				
				if(!running)
				{
					i=1;
					// A helper actor hosts the polling actions. The stop path finds it by this
					// name to remove it.
					final Actor gestureTemp=new Actor();
					gestureTemp.setName("HintGestureManager");
					newScreen.stage.addActor(gestureTemp);
					gestureTemp.addAction
					(Actions.run(new Runnable(){

										// Makes step 1 visible. If it is missing, the exception is
										// printed and the sequence continues.
										public void run() {
												try{
												newScreen.stage.getRoot().findActor(
														"Real"+GestureTitle+
													"{"+i+"}").setVisible(true);
												}catch (Exception e) {
													e.printStackTrace();
												}
										}
							
						}));
					//判断是否完成的线程
					gestureTemp.addAction
					(Actions.sequence
					(Actions.delay(0.1f),
							Actions.forever(Actions.run(new Runnable(){
								boolean addFlag=true;
									public void run(){
							try{
								current=(HintActor)newScreen.stage.getRoot().
										findActor("Real"+GestureTitle+
												"{"+i+"}");
								
										// Step 1 is faded in only on the first poll. Later steps
										// are faded in as the index advances.
										if(addFlag)
										{
											current.addAction(
											Animation.ObjectAnimation.fadeShow
											(0.2f));
										addFlag=false;
										}
								// When the current step reports it was used, the index advances
								// and that step fades out. If no actor exists for the next index,
								// polling stops and the hint finishes. The helper actor stays and
								// running stays true, so the next run() takes the stop path.
								if(current.isUsed())//是否达到应该被使用的效果了
								{
									Gdx.app.debug("Gesture",i+"finish");
									i++;
									current.addAction(Animation.ObjectAnimation.fadeHide
									(0.2f));
									HintActor temp=(HintActor)newScreen.stage.getRoot().
											findActor("Real"+GestureTitle+
													"{"+i+"}");
									if(temp==null)//本关所有手势完成了
									{
										gestureTemp.clearActions();
										HintData.enableHint.run(screen);
									}
									else
									{
										temp.addAction(
												Animation.ObjectAnimation.fadeShow
												(0.2f));
										current=temp;
										
									}
								}
								}
							catch (Exception e) {
								// Any exception stops polling and finishes the hint, for example a
								// missing first step causing a null dereference.
								e.printStackTrace();
								gestureTemp.clearActions();
								HintData.enableHint.run(screen);
							}
							}
							}))
							));
					running=true;
				}
				else{
					//完成
					i=1;
					running=false;
					newScreen.stage.getRoot().findActor(
							"HintGestureManager").addAction(Actions.removeActor());
					HintData.enableHint.run(screen);
				
				}
					
				
			}
			
		  }
		  /**
		   * Has the same shape as GestureRun.Run, and enableHint is typed by this one.
		   */
		  interface Run{
			  public void run(BaseStage screen);
		  }
		  /**
		   * Finishes the current hint through the screen's hint manager. Exceptions are printed
		   * and swallowed so an action chain calling it keeps running.
		   */
		  static Run enableHint=new Run() {
			
			@Override
			public void run(BaseStage screen) {
				try{
					screen.getHintManager().finish();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

		
	};
}
