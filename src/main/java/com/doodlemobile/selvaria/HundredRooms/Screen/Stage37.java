/*
 * Runs a gem-placing room. Each of the four boxes opens the shared dialog and shows only its own
 * picture. The three gems can be picked into the inventory, and tapping an AimGem slot while an
 * item is selected moves that item into the slot with a fade-in. Only the matching gem lights the
 * slot and raises count. When count reaches 3, check closes the dialog, locks Box4 and hands out
 * Jewelry1. Using Jewelry1 on Paper runs win, a timed chain that ends in defaultWin(99).
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage37 extends BaseStage {
      /**
       * Number of gems placed in their own slot; it jumps to 100 on completion so the count == 3
       * branch of check can run only once.
       */
      int count=0;
      MyDialog dialog;
      public Stage37() {
    	  mapFile = "stage37.tmx";
			uiFile = "stage_ui.tmx";
			load(mapFile, uiFile);
			StageFunction.initUI(this);
			StageFunction.initWin(this);
			StageFunction.initCamera(this);
			dialog=new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));
			// Shared by all box listeners: each one hides all four pictures and then shows its
			// own, so at most one picture is visible in the dialog.
			final Actor pic[]=new Actor[4];
    	  for(int i=1;i<=4;i++){
    		  final Actor p=findActor("Pic"+i);
    		  pic[i-1]=p;
    		  setActorListener("Box"+i, new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					for(Actor actor:pic){
						actor.setVisible(false);
					}
					p.setVisible(true);
					dialog.openDialog();
				}
    		  });
    	  }
    	  
    	  for(int i=0;i<3;i++){
    		  final int ind=i+1;
    		  final Actor gem=findActor("Gem"+ind);
    		  final Actor aim=findActor("AimGem"+ind);
    		  gem.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					
					// Rotation is reset so the gem sits upright in the inventory.
					event.getListenerActor().setRotation(0);
					addItem(event.getListenerActor());
					SoundActor sda = (SoundActor) findActor("Sound2");
					if (sda != null) {
						sda.play();
					}
				}
    			  
    		  });
    		  
    		  aim.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					 if(currentSelected!=null){
						 SoundActor sda = (SoundActor) findActor("Sound2");
							if (sda != null) {
								sda.play();
							}
						 // The cast requires the selected item to be an Image; it is taken before
						 // delItem clears the selection.
						 Image actor=(Image) currentSelected;
						 delItem();
						 // Re-parents the item into the slot's parent, then centres it on the
						 // slot: x = aim.x + aim.originX - actor.originX, and the same for y.
						 aim.getParent().addActor(actor);
						 
						 actor.setPosition(aim.getX()+aim.getOriginX()-actor.getOriginX(), aim.getY()+aim.getOriginY()-actor.getOriginY());
						 actor.clearActions();
						 actor.setVisible(true);
						 // Alpha starts at 0 so the fade-in that follows runs from fully
						 // transparent.
						 actor.setColor(1,1,1,0);
						 actor.addAction(Actions.fadeIn(0.3f));
						 actor.setScaling(Scaling.none);
						 // the right gem lights up its slot instead of staying as a placed item
						 if(actor==gem){
							 // The gem itself is hidden and the slot image fades in instead; a
							 // wrong gem stays visible in the slot.
							 actor.setVisible(false);
							 aim.addAction(Actions.fadeIn(0.3f));
							  count++;
							  // This listener is passed so check can call useAll(ClickHint.class)
							  // on it.
							  check(this);
						 }
					 }
				}
    			  
    		  });
    		  setActorListener("Paper", new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Only Jewelry1, handed out by check, triggers the win; any other selection is
					// ignored.
					if(currentSelected==findActor("Jewelry1")){
						win();
						 delItem();
						 SoundActor soundActor=(SoundActor) findActor("Sound2");
						 if(soundActor!=null){
							 soundActor.play();
						 }
					}
				}
    			  
    		  });
    	  }
    	  
      }
      
      /**
       * At count 3 it closes the dialog, locks Box4 and, after 0.2 s, adds Jewelry1 to the
       * inventory; useAll(ClickHint.class) runs in both branches, in the completion case only
       * after that delay.
       */
      public void check(final ClickListener clickListener){
    	  if(count==3){
    		  count=100;
    		  dialog.closeDialog();
    		  findActor("Box4").setTouchable(Touchable.disabled);
    		  allGameObject.addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					addItem(findActor("Jewelry1"));
					clickListener.useAll(ClickHint.class);
					
				}
			})));
    		  
    	  }else{
    		  clickListener.useAll(ClickHint.class);
    	  }
      }
      
      /**
       * Jewelry2 fades in over 0.2 s; after 1 s Trigger fades out and the dialog closes; 0.2 s
       * later defaultWin(99) runs.
       */
      public void win(){
    	  findActor("Jewelry2").addAction(Animation.ObjectAnimation.fadeShow(0.2f));
  		allGameObject.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {

			@Override
			public void run() {
				findActor("Trigger").addAction(Animation.ObjectAnimation.fadeHide(0.3f));
				dialog.closeDialog();
				stage.addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						defaultWin(99);
					}
				})));
				
			}
		
  		})));
  		
      }
      
      @Override
  	public void gameAct(float delta) {
    	  super.gameAct(delta);
      }
      
      @Override
  	public void show() { 
    	  super.show();
      }

	
}
