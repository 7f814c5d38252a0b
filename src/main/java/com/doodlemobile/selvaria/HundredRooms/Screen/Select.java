/*
 * Builds the level-select screen from a tiled map. It moves twenty-five level groups of four doors
 * each into one tall group inside a scroll pane, and wires each door to open its stage once that
 * stage is marked visited, or always in test mode. Repeating scene2d actions keep reading shared
 * preferences and game state to refresh door art, the free-coin timer, the achievement badge and
 * music playback. The constructor records each door's height, which show() later uses to scroll to
 * the current stage. hide() stops the music and the feature view.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.DoodlePlatform.Flurry;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.DoodlePlatform.Notification;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.ImageFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.EscapeStage;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.AchievementGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.AddCoinGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.AllGameGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.AnimationActor;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

import java.util.HashMap;

public class Select extends BaseStage {
    /**
     * Static, so every Select instance shares one music actor; each constructor repoints its music
     * and adds it to that instance's stage.
     */
    public static SoundActor music = new SoundActor();

    float currentY;
    Array<TextureRegion> doors = new Array<TextureRegion>();
    Array<TextureRegion> passed = new Array<TextureRegion>();
    /**
     * Both flags are read once per construction; firstLogin is set to false in memory and in
     * preferences when the last intro image is touched.
     */
    boolean haveAd = Escape.dataCenter.preferences.getBoolean("HaveAd", true);
    boolean firstLogin = Escape.dataCenter.preferences.getBoolean("FirstLogin", true);
    /**
     * Each screen instance creates its own sound, and dispose() releases it.
     */
    private Sound doorOpen = Gdx.audio.newSound(Gdx.files.internal("sfx/button1--2.ogg"));
    Pool<Label> labelPool = new Pool<Label>(){
        BitmapFont bitmapFont = (BitmapFont) YcGame.getResourceManager().getById(getClass().getName(), "default");
        @Override
        protected Label newObject() {
            Label label = new Label("", new Label.LabelStyle(bitmapFont, Color.WHITE));
            label.setAlignment(Align.center, Align.center);
            return label;
        }
    };
    /**
     * Maps a zero-based stage number to its door's y inside the Doors group; the constructor fills
     * it and show() reads it to pick the scroll position.
     */
    HashMap<Integer, Float> height= new HashMap<Integer, Float>();
    /**
     * Door drawables: an open door for passed stages, a spinning marker for the current stage, and
     * the door art for every tenth stage with its open version.
     */
    TextureRegionDrawable selected = new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "SelectDoorOpen"));
    TextureRegionDrawable current= new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "SelectCurrent"));
    TextureRegionDrawable littleGame= new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "SelectDoor2"));
    TextureRegionDrawable select2= new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "SelectDoorOpen2"));
    /**
     * Guards hideAds so the bottom bar is shifted down by the ad height at most once.
     */
    boolean haveAdFlag = true;
    private ScrollPane MainGroup;
    /**
     * While true, the half-second music loop stops the music instead of restarting it.
     */
    boolean hide = false;
    Actor ad;
    public Select(){
        autoReload = false;
        mapFile = "select.tmx";
        load(mapFile, null);
        StageFunction.initUI(this);
        TextureRegion[] anim = {(TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "chatu01"),
                (TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "chatu02"),
                (TextureRegion) YcGame.getResourceManager().getById(getClass().getName(), "chatu03")};
        allGameObject.clearActions();
        allUIObject.clearActions();

        initAnimation();
        // With ads turned off, the ad slot is hidden before any layout below depends on its space.
        if(!haveAd){
            hideAds();
        }
        ((EscapeStage)stage).getClickActor().setVisible(false);
        // The fixed height gives the scroll pane its full scroll range; readMap then fills the
        // group from its own map.
        final Group Doors = new Group();
        Doors.setHeight(4778);
        readMap(Doors, "Groups/Doors.tmx", false);

        // Iterates a copy because addActor takes each actor out of BottomGroup, which would change
        // the list being walked.
        for(Actor actor:new Array<Actor>(((Group)findActor("BottomGroup")).getChildren())){
            Doors.addActor(actor);
        }
        // Each level is raised by (i - 1) * 183, so Level1 stays in place and Level25 moves up 24
        // * 183 = 4392.
        float levelHeight = 183;
        for(int i = 1; i <= 25; i++) {
            final Group level = (Group) findActor("Level"+i);
            level.setPosition(level.getX(), level.getY() + (i - 1) * levelHeight);
            for (final Actor actor : level.getChildren()) {
                String name = actor.getName();
                if(name != null){
                    if (name.contains("Door")) {
                        // the last character of the door name is its index within the level
                        int index = Integer.parseInt(name.subSequence(name.length() - 1, name.length()).toString());
                        // Stages count down from the top level: Level25 Door1 gives 0 - 0 + 0 = 0
                        // (stage 1), and Level1 Door4 gives 3 + 24 * 4 = 99 (stage 100).
                        final int stageNum = index - 1 + (25 - i) * 4;
                        actor.addListener(new ClickListener(){
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                try {
                                    // A door opens only if the preference for its one-based stage
                                    // is set; if loading the stage throws, a fresh Select screen
                                    // replaces this one.
                                    if (Escape.dataCenter.visited.getBoolean("Stage" + (stageNum + 1)) || Escape.test) {
                                        doorOpen.play(SoundActor.SoundVol);
                                        YcGame.game.setScreen(((Escape) YcGame.game).getStage(stageNum));
                                    }
                                } catch (Exception e) {
                                    YcGame.game.setScreenAndDispose(new Select());
                                }
                            }
                        });
                        final Label label = (Label) level.findActor("Label"+index);
                        label.setColor(Color.valueOf("d45046ff"));
                        label.setText(""+(stageNum+1));
                        // The level background stops taking touches so it cannot block the doors
                        // drawn over it.
                        level.findActor("Background").setTouchable(Touchable.disabled);
                        // Reparenting is deferred to the first act of Doors, because moving the
                        // label now would change level's child list during this loop.
                        Doors.addAction(Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Doors.addActor(label);
                                label.addAction(Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        label.toFront();
                                    }
                                }));
                            }
                        }));
                        // Runs every frame for the life of Doors, so door art follows progress and
                        // current-stage changes without rebuilding the screen.
                        Doors.addAction(Actions.forever(Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                boolean passed = Escape.dataCenter.visited.getBoolean("Stage" + (stageNum + 1), false);
                                boolean game = false;
                                // Every tenth stage (stageNum 9, 19, …) uses the other door art.
                                // Other doors have their scaling reset to fit below on each frame,
                                // so this test passes again every frame and game stays true for
                                // them.
                                if((stageNum+1)%10 == 0){
                                    Image door =(Image)actor;
                                    if(ImageFactory.getScaling(door) != Scaling.fillY){
                                        door.setScaling(Scaling.fillY);
                                        door.setDrawable(littleGame);
                                        game = true;
                                    }
                                }
                                // The current stage's door gets the marker, which spins by 2
                                // degrees per act forever and is sent behind its neighbours. The
                                // drawable check keeps these actions from being added again on
                                // each frame.
                                if (Escape.game.getCurrentStage() == stageNum) {
                                    final Image door =(Image)actor;
                                    if(door.getDrawable() != current) {
                                        door.setScaling(Scaling.fillY);
                                        door.setDrawable(current);
                                        door.addAction(Actions.forever(Actions.rotateBy(2)));
                                        door.addAction(Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                door.toBack();
                                            }
                                        }));
                                    }
                                } else {
                                    Image door =(Image)actor;
                                    door.setRotation(0);
                                    door.setScaling(Scaling.fit);
                                    // Passed doors drop their actions and show the open art,
                                    // picking the tenth-stage version when game is set.
                                    if (passed) {
                                        door.clearActions();
                                        if(!game) {
                                            door.setDrawable(selected);
                                        }
                                        else {
                                            door.setDrawable(select2);
                                        }
                                    }
                                }
                            }
                        })));
                        // Recorded in Doors coordinates: the door's own y plus the level's shifted
                        // y.
                        height.put(stageNum, actor.getY() + level.getY());
                    }
                }
                // Converts the child's position from level space to Doors space before the
                // deferred reparent, so it keeps its place on screen.
                actor.setPosition(actor.getX() + level.getX(), actor.getY() + level.getY());
                Doors.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Doors.addActor(actor);
                    }
                }));
            }
            // Queued once per level, so DoorsBottom is re-added after each level's actors in the
            // action order.
            Doors.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    Doors.addActor(findActor("DoorsBottom"));
                }
            }));
            // Removing the level is also deferred, so it happens after the queued reparenting has
            // emptied it.
            level.addAction(Actions.removeActor());
        }
        MainGroup = new ScrollPane(Doors);
        MainGroup.setSmoothScrolling(true);
        // The scroll pane takes its bounds from the DoorsGroup placeholder in the map.
        MainGroup.setBounds(findActor("DoorsGroup").getX(),findActor("DoorsGroup").getY(),
                findActor("DoorsGroup").getWidth(),findActor("DoorsGroup").getHeight());
        ((Group)findActor("Main")).addActor(MainGroup);
        // Lays out the pane now so its scroll limits exist before show() positions it.
        MainGroup.layout();
        // Back gets two listeners: one navigates and one plays the press animation.
        setActorListener("SelectBack", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                YcGame.game.goBack();
            }
        });
        setActorListener("SelectBack", Animation.ButtonAnimation.ClickAnimation());
        setActorListener("SelectShop", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
            }
        });
        setActorListener("LittleGame", Animation.ButtonAnimation.ClickAnimation());
        setActorListener("LittleGame", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The shared all-games panel is attached to the UI layer each time and then
                // opened.
                AllGameGroup group = Escape.game.getAllGameGroup();
                allUIObject.addActor(group);
                group.open();
            }
        });
        setActorListener("Continue", Animation.ButtonAnimation.ClickAnimation());
        setActorListener("Continue", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // If the current stage cannot be loaded, the error is printed and the select
                // screen stays shown.
                try {
                    YcGame.game.setScreen(((Escape)YcGame.game).getStage(Escape.game.getCurrentStage()));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Actor freeCoin = findActor("FreeCoin");
        // Checked once a second: while the FreeCoin preference is false, the button is grey and
        // ignores touches.
        freeCoin.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(!Escape.dataCenter.preferences.getBoolean("FreeCoin", false)){
                    freeCoin.setTouchable(Touchable.disabled);
                    freeCoin.setColor(Color.GRAY);
                }
                else{
                    freeCoin.setTouchable(Touchable.enabled);
                    freeCoin.setColor(Color.WHITE);
                }
            }
        }), Actions.delay(1f))));

        final Label label = (Label) findActor("FreeCoinLabel");
        setActorListener("FreeCoin", new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Touch is turned off at once so a second tap cannot grant the bonus again before
                // the one-second check greys the button.
                event.getListenerActor().setTouchable(Touchable.disabled);
                if(Flurry.flurry != null){
                    Flurry.flurry.onEvent("online bonus", "online bonus");
                }
                if(Notification.notification != null){
                    // Notification 1 is cancelled and then scheduled again, restarting its
                    // reminder from this claim.
                    Notification.notification.internalCancelNotification(1);
                    Notification.notification.internalSetNotification(1);
                }
                // Five coins are shown being gained and also added to the saved balance. Then the
                // claim flag and the claim time are written and flushed.
                AddCoinGroup.gainCoin(5, stage);
                Escape.dataCenter.buyMoney(5);
                Escape.dataCenter.preferences.putBoolean("FreeCoin", false);
                Escape.dataCenter.preferences.flush();
                Escape.dataCenter.preferences.putLong("FreeCoinTime",System.currentTimeMillis());
                Escape.dataCenter.preferences.flush();
                AnimationActor animationActor = (AnimationActor) findActor("FreeCoinAnimation");
                animationActor.stop();
                event.getListenerActor().setColor(Color.GRAY);
            }
        });
        final AnimationActor animationActor = (AnimationActor) findActor("FreeCoinAnimation");
        // Runs each frame: the countdown shows while the coin is not ready; once it is ready the
        // label hides and the ready animation is started if it is not already playing.
        label.addAction(Actions.forever(Actions.run(new Runnable() {
            @Override
            public void run() {
                if(!Escape.dataCenter.preferences.getBoolean("FreeCoin", false)){
                    label.setVisible(true);
                }
                else{
                    label.setVisible(false);
                    if(!animationActor.isPlaying()){
                        animationActor.play();
                    }
                }
                long time = Escape.dataCenter.preferences.getLong("FreeCoinTime");
                // seconds left in the eight-hour free coin cycle
                long during = (8*60*60-(System.currentTimeMillis()+Escape.dataCenter.timeOffset-time)/1000)%(8*60*60+1);
                // When the count reaches zero, the data center's free-coin task runs.
                if(during == 0){
                    Escape.dataCenter.freeCoinTask.run();
                }
                label.setText(String.format("%02d",during/60/60)+":"+String.format("%02d", (during/60)%60)+":"+String.format("%02d", during%60));
            }
        })));

        // First launch shows three full-screen intro images, and the feature view stays hidden
        // until they are dismissed.
        if(firstLogin){
            if(IPlatform.platform != null && haveAd) {
                IPlatform.platform.hideFeatureView();
            }
            final Image[] image1 = {new Image(anim[0]), new Image(anim[1]), new Image(anim[2])};
            // Adding from index 2 down and calling toFront each time leaves image 0 on top, so the
            // images are seen in order 0, 1, 2.
            for(int t = 2; t>=0; t--) {
                image1[t].addListener(new ActorGestureListener(){
                    boolean flag = false;
                    @Override
                    public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        super.touchDown(event, x, y, pointer, button);
                        // The flag makes the first touch schedule removal 0.4 s later; further
                        // touches before then are ignored.
                        if(!flag) {
                            flag = true;
                            event.getListenerActor().addAction(Actions.sequence(Actions.delay(0.4f), Actions.removeActor()));
                        }
                    }
                });
                stage.addActor(image1[t]);
                image1[t].toFront();
            }
            ad = findActor("Advertisement");
            image1[2].addListener(new ActorGestureListener(){
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchDown(event, x, y, pointer, button);
                    if(IPlatform.platform != null && haveAd) {
                        // Showing the feature view is queued as a stage action rather than run
                        // inside the touch handler.
                        stage.addAction(Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                IPlatform.platform.showFeatureView(ad);
                            }
                        }));
                    }
                    // Clears first-login in memory and in preferences, so later show() calls bring
                    // up the feature view directly.
                    firstLogin = false;
                    Escape.dataCenter.preferences.putBoolean("FirstLogin", false);
                    Escape.dataCenter.preferences.flush();
                    image1[2].setTouchable(Touchable.disabled);
                }
            });
        }

        // Actions.after waits for the actions already queued on DoorsBottom, then raises it and
        // DoorBottomGroup above the doors.
        findActor("DoorsBottom").addAction(Actions.after(Actions.run(new Runnable() {
            @Override
            public void run() {
                findActor("DoorsBottom").toFront();
                findActor("DoorBottomGroup").toFront();
            }
        })));

        music.music = Escape.game.music;
        stage.addActor(music);
        // Every half second, playback is matched to the hide flag: stopped while it is set,
        // restarted when not set and not playing.
        music.addAction(Actions.forever(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                if(hide){
                    music.stop();
                }
                if(!hide && !music.music.isPlaying()){
                    music.play();
                }
            }
        }))));

        // UIMessage moves to the stage root and to the front, so messages draw over all screen
        // content.
        stage.addActor(findActor("UIMessage"));
        findActor("UIMessage").toFront();

        final Actor achNotice = findActor("AchievementNotice");
        achNotice.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                // The badge shows if any achievement preference equals 1. Each name checked before
                // a match sets it hidden, and an empty name list leaves it unchanged.
                for(String s:AchievementGroup.achievesName){
                    int i = Escape.dataCenter.preferences.getInteger(s, 0);
                    if(i == 1){
                        achNotice.setVisible(true);
                        break;
                    }
                    achNotice.setVisible(false);
                }
            }
        }), Actions.delay(1f))));
    }

    @Override
    protected void backAction() {
        Escape.game.goBack();
    }

    /**
     * Frees the ad's space by moving the bottom bar down by the ad's height, then hides the ad.
     */
    public void hideAds(){
        if(haveAdFlag){
            float height = findActor("Advertisement").getHeight();
            findActor("SelectBottom").addAction(Actions.moveBy(0, -height));
            findActor("Advertisement").setVisible(false);
            haveAdFlag = false;
        }
    }

    public void initAnimation(){

    }

    @Override
    public void show() {
        super.show();
        if(IPlatform.platform != null && haveAd && !firstLogin) {
            IPlatform.platform.showFeatureView(ad);
        }
        if(height.containsKey(Escape.game.getCurrentStage())) {
            final float y = height.get(Escape.game.getCurrentStage());
            currentY = y;
            MainGroup.addAction(Actions.sequence(Actions.after(Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Scroll y runs from the top, while door heights run from the bottom. For
                    // example, with maxY 4000 and door y 1000, the scroll becomes 4000 - 1000 +
                    // 549 = 3549. Running after the pane's queued actions lets its layout settle
                    // first.
                    MainGroup.setScrollY(MainGroup.getMaxY() - currentY + 550 - 1);
                    MainGroup.updateVisualScroll();
                }
            }))));
        }
    }

    @Override
    public void hide() {
        super.hide();

        music.stop();
        if(IPlatform.platform != null && haveAd) {
            IPlatform.platform.hideFeatureView();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        doorOpen.dispose();
    }

}
