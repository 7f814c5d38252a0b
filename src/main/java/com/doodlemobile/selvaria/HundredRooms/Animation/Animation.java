/*
 * Builds scene2d actions and listeners for the game's screens: stage transitions, fade show and
 * hide, frame playback, moving items into the item box, button press feedback, particles, and door
 * and dialog motion. Each nested class groups static factories that return fresh actions or
 * listeners, which callers attach to actors. StageAnimation darkens an optional "Black" actor and
 * switches screens when its sequence ends. TimeAnimation builds the frame animation once and
 * shares it, while each obtained action keeps its own clock.
 */
package com.doodlemobile.selvaria.HundredRooms.Animation;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.ActionFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Objects.ParticleActor;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

public class Animation {

	/*场景动画*/
	public static class StageAnimation{
		public static Action NextStage(BaseStage Current_Stage){
			
			// The black overlay is optional. When present it is reset to fully transparent and
			// faded to opaque over 0.4 s, the same time as the scale step, so the screen is dark
			// when the switch runs.
			Actor stageActor=Current_Stage.findActor("Black");			
			if(stageActor!=null)
			{
				Current_Stage.findActor("Black").setColor(new Color(0f,0f,0f,0f));
				Current_Stage.findActor("Black").addAction(Actions.alpha(1f, 0.4f));
			}
			
			// Nothing happens until the caller adds this to an actor. The screen change runs only
			// after the 0.4 s scale finishes.
			Action a=	Actions.sequence(	
					Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.4f)),
					Actions.run(new Runnable() {						
						@Override
						public void run() {
							YcGame.game.setScreenAndDispose( Escape.game.getNextStage());
						}
					})
					);	
			
			return a;
		}
		
	}
	
	/*Object动画*/
	public static class ObjectAnimation{
		public static synchronized Action fadeShow(float time) {
			// Alpha drops to 0 before the actor is made visible, so it never appears at full
			// opacity for a frame before fading in.
			AlphaAction alpha = new AlphaAction();
			alpha.setAlpha(0f);
			AlphaAction fadeIn = new AlphaAction();
			fadeIn.setAlpha(1f);
			fadeIn.setDuration(time);
			
			VisibleAction show = new VisibleAction();
			show.setVisible(true);

			SequenceAction doFade = new SequenceAction(alpha, show, fadeIn);
			return doFade;
		}
		
		/**
		 * Visibility goes off only after the fade ends. Alpha stays at 0, so fadeShow, which
		 * resets and restores it, is needed to bring the actor back.
		 */
		public static Action fadeHide(float time) {

			AlphaAction fadeout = new AlphaAction();
			fadeout.setDuration(time);
			fadeout.setAlpha(0f);

			VisibleAction hide = new VisibleAction();
			hide.setVisible(false);
			SequenceAction sequenceAction = new SequenceAction(fadeout, hide);
			return sequenceAction;
		}
		
		public static Action jumpObject(){
			// Bobs up 3 units and back in 0.2 s in all, with no net displacement.
			return Actions.sequence(Actions.moveBy(0, 3, 0.1f),Actions.moveBy(0, -3, 0.1f));
		}
	}
	
	public static class TimeAnimation{
		public static ActionFactory playAnimation(final Array<TextureRegion> keyFrames,final float frameDuration,final int playmode){
			// playmode indexes PlayMode.values(), so an out-of-range value throws. This one
			// Animation is shared by every action that obtain() creates.
			final com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> animation = new com.badlogic.gdx.graphics.g2d.Animation<TextureRegion>( frameDuration,keyFrames,com.badlogic.gdx.graphics.g2d.Animation.PlayMode.values()[playmode]);
            return new ActionFactory() {
				
				@Override
				public Action obtain() {
					return new AnimationAction(animation);
				}
			};
			
		}
		
		private static class AnimationAction extends Action{

			float time=0f;
			final com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> animation;//作用在Image对象但不在内部维护Image对象
			
			public AnimationAction(com.badlogic.gdx.graphics.g2d.Animation<TextureRegion> animation) {
				this.animation=animation;
				
			}

			@Override
			public boolean act(float delta) {
				Actor actor=this.getActor();
				if(actor instanceof Image){
					Image image=(Image)actor;
					// The frame is chosen before delta is added, so the first act shows the frame
					// at time 0. Non-Image actors still advance the clock.
					image.setDrawable(new TextureRegionDrawable(animation.getKeyFrame(time)));
				}
					
				time+=delta;
				// play modes below 2 do not loop
				if(animation.getPlayMode().ordinal()<2){
					// For example, 4 frames of 0.1 s report finished once time reaches 0.4.
					boolean ret=animation.isAnimationFinished(time);
					if(ret && actor instanceof AnimationActor){
						((AnimationActor) actor).stop();
					}
					return ret;
				}
				
				//为循环播放模式  
				return false;
			}

			@Override
			public void reset() {
				super.reset();
				// Zeroing the clock lets a reused or restarted action play again from the first
				// frame.
				time=0f;
			}
			
		}
		
	}
	
	public static class ButtonAnimation{
		
		public static Action MoveToItemBox(Actor actor,Actor star_item_box,float duration){
			// Puts the actor's origin point on the box centre: a box at x=100 with width 80 and an
			// origin x of 10 gives a target x of 100+40-10 = 130.
			return Actions.moveTo(star_item_box.getX()+(star_item_box.getWidth()/2-actor.getOriginX()), star_item_box.getY()+(star_item_box.getHeight()/2-actor.getOriginY()), duration);
		}
		
		public static Action SelectAnimation(Actor actor,Actor star_item_box,int times){
			float scaleTo=1f;
			
			// Takes the smaller of 56/width and 56/height, so the longer side fits 56 units: a
			// 112×56 actor gets 0.5.
			if(56f/actor.getWidth()<56f/actor.getHeight())
				scaleTo=56f/actor.getWidth();
			else
				scaleTo=56f/actor.getHeight();
			float preScaleTo=scaleTo;
			
			// The 0.1 s move runs beside times × 0.5 s of pulsing (4 s at the default of 8), then
			// the scale settles at the fit value in 0.08 s.
			return Actions.sequence(Actions.parallel(MoveToItemBox(actor,star_item_box,0.1f),//移动到星星选择栏的位置
					Actions.repeat(times,
							Actions.sequence(Actions.scaleTo(0.9f*preScaleTo, 0.9f*preScaleTo, 0.2f,Interpolation.sine),
									Actions.scaleTo(1.2f*preScaleTo, 1.2f*preScaleTo, 0.3f,Interpolation.sine)//先略为缩小 再呈现变大的效果  一共0.5秒
									)))
									,Actions.scaleTo(scaleTo, scaleTo, 0.08f));
		
		}
		
		public static Action SelectAnimation(Actor actor,Actor star_item_box){
			
			return SelectAnimation(actor,star_item_box,8);
		}
		
		public static InputListener ClickAnimation(){
			
			return new  ClickListener(){
				Action touchDownAction=null;
				Action touchUpAction=null;
				 @Override
				 public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
					 // Clearing both pending tweens and snapping the scale to 1 stops an earlier
					 // press or release tween from fighting the new one. The fields hold only the
					 // latest action of each kind for this listener.
					 event.getListenerActor().removeAction(touchUpAction);
					 event.getListenerActor().removeAction(touchDownAction);
					 event.getListenerActor().setScale(1f);//重设为1
					 //keep one touchDownAction;
					 touchDownAction=Actions.scaleTo(0.9f, 0.9f, 0.1f);
					 event.getListenerActor().addAction(touchDownAction);
					 return super.touchDown(event, x, y, pointer, button);
				 }
				 @Override
				 public void clicked(InputEvent event, float x, float y) {
					 super.clicked(event, x, y);
					 //点击音效
					 Escape.game.uiClick.play(SoundActor.SoundVol);
				 }
				 @Override
				 public void touchUp(InputEvent event, float x, float y,
				 int pointer, int button) { 
					 // Release cancels any running press tween and eases back to scale 1 over 0.1
					 // s from wherever the scale currently is.
					 event.getListenerActor().removeAction(touchUpAction);
					 event.getListenerActor().removeAction(touchDownAction);
					 
					 touchUpAction=Actions.scaleTo(1f, 1f, 0.1f);
					 event.getListenerActor().addAction(touchUpAction) ;
					 super.touchUp(event, x, y, pointer, button);
				 }
			};
		}

		public static Action AddItemAnimation(Actor actor,Actor star_item_box){
				Action a=null;
				if(actor instanceof Image){
					Image image=(Image)actor;
					float scale_fix,scale_fix_imagesize;
					// A centred origin makes the move below land the image's centre on the box
					// centre.
					image.setOrigin(image.getWidth()/2, image.getHeight() / 2);
					// Uses the laid-out image size when its width is nonzero, else the actor size.
					// In both cases the longer side is scaled to 56 units.
					if(image.getImageWidth()!=0){
						scale_fix_imagesize=56f/image.getImageWidth();
						if(scale_fix_imagesize<56f/image.getImageHeight())//调整作比较的单位
							scale_fix=56f/image.getImageWidth();
						else
							scale_fix=56f/image.getImageHeight();
					}
					else{
						scale_fix_imagesize=56f/image.getWidth();
						if(scale_fix_imagesize<56f/image.getHeight())
							scale_fix=56f/image.getWidth();
						else
							scale_fix=56f/image.getHeight();
					}
					
					//作为一系列的动作  缩放自动调节
					a= Actions.sequence(Actions.moveTo(star_item_box.getX()+
							(star_item_box.getWidth()/2-image.getOriginX()), 
							star_item_box.getY()+
							(star_item_box.getHeight()/2-image.getOriginY()), 0.2f),
								Actions.parallel(Actions.fadeIn(0.2f),
										Actions.scaleTo( scale_fix, scale_fix, 0.1f))
							);}
				else{
					// Other actors only move, using their existing origin.
					a=Actions.moveTo(star_item_box.getX()+(star_item_box.getWidth()/2-actor.getOriginX()), star_item_box.getY()+(star_item_box.getHeight()/2-actor.getOriginY()), 0.2f);
					
				}
				
			
			return a;
		}
		
	}
	
	
	public static class ParticleAnimation{
		public static ParticleActor ParticleFileAnimation(FileHandle effect_handle,FileHandle img_dir
				,Actor target_actor){
			ParticleActor a=new ParticleActor();			
			ParticleEffect e=new ParticleEffect();
			// Effect images are loaded from img_dir. The actor is then bound to target_actor.
			e.load(effect_handle, img_dir);
			a.setEffect(e);
			a.bind(target_actor);
			return a;
		}
	}
	
	public static class DoorOpen extends TemporalAction{
		
		private final float DoorSize=300;
		private float startX, startY;
		private float endX,endY;
		
		public DoorOpen() {
		}
		
		public DoorOpen(Actor actor){
			setActor(actor);
			// The end point is 300 units left of where the actor stands at construction, not at
			// start. If the actor moves in between, it still ends at that point.
			setPosition(actor.getX()-DoorSize,actor.getY());
			setInterpolation(Interpolation.sine);
			setDuration(0.8f);
		}
		
		
		@Override
		protected void begin() {
			// The start is captured when the action begins, so the slide runs from the actor's
			// position at that moment.
			startX=getActor().getX();
			startY=getActor().getY();
		}

		@Override
		protected void update(float percent) {
			// percent arrives already shaped by the sine interpolation set in the constructor.
			getActor().setPosition(startX + (endX - startX) * percent,
					startY + (endY - startY) * percent);
			
		}
		
		public void setPosition (float x, float y) {
			endX = x;
			endY = y;
		}
		/** Gets the x-coordinate to which this action is leading. */
		public float getX () {
			return endX;
		}

		/** Sets the x-coordinate to which this action is leading. */
		public void setX (float x) {
			this.endX = x;
		}

		/** Gets the y-coordinate to which this action is leading. */
		public float getY () {
			return endY;
		}

		/** Sets the y-coordinate to which this action is leading. */
		public void setY (float y) {
			this.endY = y;
		}
	}
	public static class DialogAnimation{

		public static Action showDialog(){
			// The instant steps reset the scale, show the dialog, block touches, restore alpha and
			// jump to 0.76. The dialog then overshoots to 1.1 and settles at 1 (0.29 s in all),
			// and taps are ignored until then.
			return Actions.sequence(Actions.scaleTo(0f, 0f),Actions.show(),Actions.touchable( Touchable.disabled)
					,Actions.alpha(1f),Actions.scaleTo(0.76f, 0.76f),Actions.scaleTo(1.1f, 1.1f,0.15f),Actions.scaleTo(1f, 1f,0.14f)
					
					,Actions.touchable( Touchable.enabled));
		}
		public static Action hideDialog(){
			// Takes 0.35 s in all and leaves scale at 0.7 and alpha at 0, which showDialog's reset
			// steps undo.
			return Actions.sequence(Actions.scaleTo(1.1f, 1.1f,0.15f),
					Actions.parallel(Actions.scaleTo(0.7f, 0.7f,0.2f,Interpolation.pow2),Actions.fadeOut(0.2f)),Actions.hide()
					);
		}
	}
	
	public static class DoorAnimation{
		public static Action DefaultDoor(Actor Door){
			// The target x is the absolute -300, whatever the door's width, reached in 1 s.
			return Actions.moveTo(-300, Door.getY(),1,Interpolation.sineIn);
		}
		
		public static Action TopDoor(Actor Door){
			// Slides to the absolute y of 1600 linearly over 1.6 s.
			return Actions.moveTo(Door.getX(), 1600,1.6f);
		}
	}

}
