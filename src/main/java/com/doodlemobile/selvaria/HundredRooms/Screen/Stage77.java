/*
 * Runs an item puzzle. The player flings away eight paper layers two at a time and flings the rope
 * down to change the stick's picture. Using the picked-up Stone on the stick then reveals Item,
 * and using Item on the wall wins. The rope flag is the only state the handlers share, and Stick
 * and Wall compare currentSelected with the Stone and Item actors. Finished steps call useAll with
 * FlipHint or ClickHint.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ActorGestureListener;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.ClickHint;
import com.doodlemobile.selvaria.HundredRooms.Objects.Hint.FlipHint;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage77 extends BaseStage {
	boolean rope = false;
	public Stage77() {
		mapFile = "stage77.tmx";
		uiFile = "stage_ui.tmx";
		
		load(mapFile, uiFile);
		
		StageFunction.initUI(this);
		StageFunction.initWin(this);
		
		// The second stick picture is fetched once, keyed by this class's name, and swapped in
		// after the rope falls.
		final TextureRegion stick2 = (TextureRegion)YcGame.getResourceManager().getById(getClass().getName(), "77stick2");
		
		setActorListener("Stone", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				addItem(event.getListenerActor());
				SoundActor sda = (SoundActor)findActor("Sound2");
				if(sda != null)
					sda.play();
			}
		});
		
		setActorListener("TouchArea", new ActorGestureListener() {
			// Counts down the paper layers. Each fling hides PaperTop i and then PaperTop i-1 and
			// lowers i by two, so the flings hide 8 and 7, then 6 and 5, and the fourth fling
			// leaves i at 0.
			int i = 8;
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY,
					int button) {
				super.fling(event, velocityX, velocityY, button);
				findActor("PaperTop"+(i--)).addAction(Animation.ObjectAnimation.fadeHide(.2f));
				findActor("PaperTop"+(i--)).addAction(Animation.ObjectAnimation.fadeHide(.2f));
				SoundActor sda = (SoundActor)findActor("Sound2");
				if(sda != null)
					sda.play();
				// At zero the touch area is hidden, so no further fling reaches it.
				if (i <= 0) {
					findActor("TouchArea").setVisible(false);
					useAll(FlipHint.class);
				}
			}
		});
		
		setActorListener("RopeTouchArea", new ActorGestureListener() {
			@Override
			public void fling(InputEvent event, float velocityX, float velocityY,
					int button) {
				super.fling(event, velocityX, velocityY, button);
				// The rope slides down 150 units and fades; then the stick fades out, takes the
				// new picture and fades back in.
				findActor("Rope").addAction(Actions.sequence(
						Actions.moveBy(0, -150, .3f),
						Actions.fadeOut(.3f),
						Actions.delay(.2f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								final Image stick = (Image)findActor("Stick");
								stick.addAction(Actions.sequence(
										Actions.fadeOut(.2f),
										Actions.run(new Runnable() {
											@Override
											public void run() {
												stick.setDrawable(new TextureRegionDrawable(stick2));
											}
										}),
										Actions.fadeIn(.2f)
										)
								);
							}
						})
						)
					);
				// Set at once rather than at the end of the animation, so the stick accepts the
				// Stone while the rope is still falling.
				rope = true;
				useAll(FlipHint.class);
			}
		});
		
		setActorListener("Stick", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Needs both the held Stone and the fallen rope; otherwise the tap is ignored.
				if (currentSelected == findActor("Stone") && rope) {
					delItem();
					findActor("Stick").addAction(Animation.ObjectAnimation.fadeHide(.2f));
					findActor("Item").addAction(Animation.ObjectAnimation.fadeShow(.2f));
					useAll(ClickHint.class);
				}
			}
		});
		
		setActorListener("Item", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				addItem(event.getListenerActor());
				SoundActor sda = (SoundActor)findActor("Sound2");
				if(sda != null)
					sda.play();
				useAll(ClickHint.class);
			}
		});
		
		setActorListener("Wall", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Only the held Item triggers the wall sound and win().
				if (currentSelected == findActor("Item")) {
					SoundActor sda = (SoundActor)findActor("Sound3");
					if(sda != null)
						sda.play();
					win();
				}
			}
		});
		
	}
	
	public void win() {
		defaultWin();
	}
	
	@Override
	public void show () {
		super.show();
	}	
}
