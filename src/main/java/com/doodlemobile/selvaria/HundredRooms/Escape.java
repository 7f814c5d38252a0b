/*
 * Root game object that boots the game, owns the table of up to 100 stage classes and moves the
 * player through it. create() must load persisted data before it builds the stage table, because
 * initStages reads the saved shuffle seed from dataCenter. The next stage is made from that table
 * by reflection, and currentStage plus the visited flags are written to preferences on every move,
 * so progress survives a restart. Shared UI groups are built lazily by getters or all at once by
 * loadAllGroup, and goBack turns an empty screen stack into an exit dialog. Static fields expose
 * the game instance, data and hint data to other classes.
 */
package com.doodlemobile.selvaria.HundredRooms;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StreamUtils;
import com.doodlemobile.selvaria.DoodlePlatform.IPlatform;
import com.doodlemobile.selvaria.GdxFramwork.Properties;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;
import com.doodlemobile.selvaria.HundredRooms.Objects.AchievementGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.AllGameGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.DailyBonus;
import com.doodlemobile.selvaria.HundredRooms.Objects.ExitDialog;
import com.doodlemobile.selvaria.HundredRooms.Objects.Factory.AnimationFactory;
import com.doodlemobile.selvaria.HundredRooms.Objects.Factory.HintFactory;
import com.doodlemobile.selvaria.HundredRooms.Objects.Factory.ItemBoxFactory;
import com.doodlemobile.selvaria.HundredRooms.Objects.GameOverGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.GuideGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.NoCoinDialog;
import com.doodlemobile.selvaria.HundredRooms.Objects.RewardGroup;
import com.doodlemobile.selvaria.HundredRooms.Objects.SpecialSell;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseLittleGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;
import com.doodlemobile.selvaria.HundredRooms.Screen.BoomGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.EliminationGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.FlappyBirdGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.FlipGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.Game2048;
import com.doodlemobile.selvaria.HundredRooms.Screen.Hexfrvr;
import com.doodlemobile.selvaria.HundredRooms.Screen.HouseGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.KrakoutGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.LineGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.LoadingScreen;
import com.doodlemobile.selvaria.HundredRooms.Screen.NumGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.Shop;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage1;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage10;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage11;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage12;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage13;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage14;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage15;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage16;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage17;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage18;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage19;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage2;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage20;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage21;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage22;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage23;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage24;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage25;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage26;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage27;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage28;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage29;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage3;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage30;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage31;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage32;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage33;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage34;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage35;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage36;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage37;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage38;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage39;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage4;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage40;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage41;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage43;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage44;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage45;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage46;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage47;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage48;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage49;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage5;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage50;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage51;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage52;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage53;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage54;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage56;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage57;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage58;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage59;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage6;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage60;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage61;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage62;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage63;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage64;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage65;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage66;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage67;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage68;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage69;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage7;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage70;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage71;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage72;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage73;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage74;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage75;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage76;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage77;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage78;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage79;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage8;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage80;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage81;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage82;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage83;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage84;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage85;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage86;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage87;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage88;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage89;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage9;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage90;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage91;
import com.doodlemobile.selvaria.HundredRooms.Screen.Stage92;
import com.doodlemobile.selvaria.HundredRooms.Screen.Start;
import com.doodlemobile.selvaria.HundredRooms.Screen.Test;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class Escape extends YcGame {
    public static DataCenter dataCenter;
    public static Escape game;
    public static HintData hintData;
    /**
     * Stage classes indexed by stage position; initStages and _initStages fill it, and
     * getStage/getNextStage instantiate entries through their no-argument constructors.
     */
    public static Array<Class> stages = new Array<Class>(100);
    /**
     * When true, create() raises the log level to debug and initDebug scans asset directories as
     * well as reading the resource list.
     */
    public static boolean debug = false;
    public static int restartNumber = 0;
    /**
     * Selects _initStages, a fixed unshuffled table, instead of initStages in create().
     */
    public static boolean test = false;
    public static Properties gameProperties = new Properties();
    public Sound uiClick = null;
    public Sound uiMoney = null;
    public Sound uiSpecialClick = null;
    public Music music = null;
    private AchievementGroup achievement;
    private AllGameGroup allGameGroup;
    private DailyBonus dailyBonus;
    ExitDialog exit;
    private GameOverGroup gameOverGroup;
    private GuideGroup guideGroup;
    private LoadingScreen loadingScreen;
    private NoCoinDialog noCoinDialog;
    private Shop shopScreen;
    private SpecialSell specialSell;
    /**
     * Counts calcAd calls; only every third one shows a full-screen ad.
     */
    private int adSum = 0;
    /**
     * Index into stages of the stage being played, 0 to 99 in normal play; restored from and
     * written to the "CurrentStage" preference.
     */
    private int currentStage = 0;
    /**
     * True while the exit dialog is showing; goBack sets it and closeExit clears it, so a second
     * back press closes the dialog instead of opening another.
     */
    boolean exitDialog = false;

    /**
     * Created on first request and reused after that, like the other lazy getters below;
     * loadAllGroup replaces them with new instances.
     */
    public GameOverGroup getGameOverGroup() {
        if (gameOverGroup == null) gameOverGroup = new GameOverGroup();
        return gameOverGroup;
    }

    public SpecialSell getSpecialSell() {
        if (specialSell == null) specialSell = new SpecialSell();
        return specialSell;
    }

    public NoCoinDialog getNoCoinDialog() {
        if (noCoinDialog == null) noCoinDialog = new NoCoinDialog();
        return noCoinDialog;
    }

    public DailyBonus getDailyBonusGroup() {
        if (dailyBonus == null) dailyBonus = new DailyBonus();
        return dailyBonus;
    }

    /**
     * sortAll runs on every call, not just on creation, so the returned group reflects achievement
     * state as of this call.
     */
    public AchievementGroup getAchievementGroup() {
        if (achievement == null) achievement = new AchievementGroup();
        achievement.sortAll();
        return achievement;
    }

    public LoadingScreen getLoadingScreen() {
        if (loadingScreen == null) loadingScreen = new LoadingScreen();
        return loadingScreen;
    }

    public GuideGroup getGuideGroup() {
        if (guideGroup == null) guideGroup = new GuideGroup();
        return guideGroup;
    }

    /**
     * initAnimation runs on every call, so each time the shop is fetched its animation is set up
     * again.
     */
    public Shop getShopScreen() {
        if (shopScreen == null) shopScreen = new Shop();
        shopScreen.initAnimation();
        return shopScreen;
    }

    /**
     * Example: the 3rd, 6th and 9th calls show an ad; calls 1, 2, 4 and 5 only raise the count.
     * Nothing is shown when no platform is registered.
     */
    public void calcAd() {
        adSum++;
        if (adSum % 3 == 0) {
            if (IPlatform.platform != null) IPlatform.platform.showFullAd();
        }
    }

    /**
     * Advances currentStage by one, saves progress and returns a new instance of that stage, or a
     * Start screen when the table runs out or instantiation fails. Example: at stage 4 it moves to
     * 5, marks "Stage6" visited (keys are one-based), saves CurrentStage 5 and builds
     * stages.get(5).
     */
    public YcScreen getNextStage() {
        try {
            // At the last index it opens the back/exit handling, but execution continues, so
            // currentStage still becomes 100.
            if (currentStage == 99) {
                goBack();
            }
            currentStage++;
            // Both preference writes are flushed before the instance is built, so progress is
            // stored even if construction then fails.
            dataCenter.visited.putBoolean("Stage" + (currentStage + 1), true);
            dataCenter.visited.flush();
            dataCenter.preferences.putInteger("CurrentStage", currentStage);
            dataCenter.preferences.flush();
            YcScreen screen = (YcScreen) stages.get(currentStage).newInstance();
            // Mini-game stages are reported to dataCenter so they are counted separately.
            if (screen instanceof BaseLittleGame) {
                dataCenter.playLittleGame();
            }
            return screen;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            dataCenter.preferences.putBoolean("FinishGame", true);
            dataCenter.preferences.flush();
        }
        return new Start();
    }

    /**
     * Peeks at the following stage without changing currentStage or preferences. Example: with
     * currentStage 99 and 100 entries, 100 < 100 fails and Start.class is returned.
     */
    public Class getNextStageClass() {
        return (currentStage + 1 < stages.size) ? stages.get(currentStage + 1) : Start.class;
    }

    /**
     * Jumps straight to stage i, wrapping i into 0 to 99, and persists it the same way
     * getNextStage does. The visited key uses i itself, so i = 105 plays index 5 but marks
     * "Stage106".
     */
    public YcScreen getStage(int i) {
        currentStage = i % 100;
        dataCenter.visited.putBoolean("Stage" + (i + 1), true);
        dataCenter.visited.flush();
        dataCenter.preferences.putInteger("CurrentStage", currentStage);
        dataCenter.preferences.flush();
        try {
            YcScreen screen = (YcScreen) stages.get(currentStage).newInstance();
            if (screen instanceof BaseLittleGame) {
                dataCenter.playLittleGame();
            }
            return screen;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return new Start();
    }

    public int getCurrentStage() {
        return currentStage;
    }

    public void closeExit() {
        exitDialog = false;
    }

    /**
     * With no screen to return to, the first back press opens the exit dialog and a second one
     * closes it; otherwise the previous screen is restored.
     */
    @Override
    public void goBack() {
        if (screenStack.size() == 0) {
            if (!exitDialog) {
                exitDialog = true;
                exit = new ExitDialog(currentScreen);
                // The exit ad runs 0.3 s after the dialog opens, as an action on the dialog, so it
                // only fires if the dialog is on a stage that calls act on it.
                exit.addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (IPlatform.platform != null) {
                            IPlatform.platform.showExitAd();
                        }
                    }
                })));
                if (currentScreen.stage != null) {
                    currentScreen.stage.addActor(exit);
                }

                // Brings the dialog above every other actor on the stage so it is not hidden
                // behind the scene.
                exit.toFront();
            } else {
                exit.close();
            }
        } else {
            super.goBack();
            // Resets the root tint to white so the screen being returned to is not drawn with a
            // color left over from earlier actions.
            currentScreen.stage.getRoot().setColor(Color.WHITE);
        }
    }

    /**
     * Steps run in a fixed order: data and preferences first, then config, assets, object
     * factories, the stage table, and finally the loading screen that brings up Start. Sounds and
     * menu music are created last and released in dispose().
     */
    public void create() {
        super.create();
        game = this;
        Gdx.app.debug("Start", "Begin");
        Gdx.app.debug("Start", "Data");
        // Must come before the stage table is built, because initStages reads the saved seed
        // through dataCenter.
        initGameData();
        Gdx.app.debug("Start", "Config");
        initConfig();
        initDebug();
        Gdx.app.debug("Start", "Factory");
        initFactory();
        Gdx.app.debug("Start", "Stages");
        if (!test) initStages();
        else _initStages();
        if (debug) Gdx.app.setLogLevel(Application.LOG_DEBUG);
        Gdx.app.debug("Start", "Loading");
        // Assigned directly so that getLoadingScreen returns this instance instead of making one
        // lazily.
        loadingScreen = new LoadingScreen();
        getLoadingScreen().load(Start.class);
        uiClick = Gdx.audio.newSound(Gdx.files.internal("sfx/jifen2.ogg"));
        uiMoney = Gdx.audio.newSound(Gdx.files.internal("sfx/jinbihuode.ogg"));
        uiSpecialClick = Gdx.audio.newSound(Gdx.files.internal("sfx/maoyan.ogg"));
        music = Gdx.audio.newMusic(Gdx.files.internal("music/menu.ogg"));
    }

    /**
     * Desktop-only shortcuts: T opens the test screen, N advances to the next stage. isKeyPressed
     * is true on every frame the key is held, so holding N skips one stage per frame.
     */
    public void render() {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (Gdx.input.isKeyPressed(Input.Keys.T)) {
                setScreen(new Test());
            }
        }
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            if (Gdx.input.isKeyPressed(Input.Keys.N)) {
                setScreenAndDispose(getNextStage());
            }
        }
        // dataCenter is ticked with the frame delta before the current screen renders.
        dataCenter.update(Gdx.graphics.getDeltaTime());
        super.render();
    }

    public void initGameData() {

        hintData = new HintData();
        dataCenter = new DataCenter();
        // Restores the saved stage index, or 0 on a first run.
        currentStage = dataCenter.preferences.getInteger("CurrentStage", 0);
    }

    /**
     * Reads data.properties from internal files as UTF-8 into the shared gameProperties. On an
     * IOException the trace is printed and loading goes on with whatever was read; the reader is
     * closed in the finally block either way.
     */
    public void initConfig() {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(Gdx.files.internal("data.properties").read(), "UTF-8");
            gameProperties.load(reader);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    /**
     * Both branches read the resource list and then block on finishLoading until every queued
     * asset is in memory. Debug mode also scans the asset root, "" on Android and "." elsewhere.
     */
    public void initDebug() {
        if (debug) {
            getResourceManager().resourceListRead();
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                getResourceManager().readDir(Gdx.files.internal(""));
            } else {
                getResourceManager().readDir(Gdx.files.internal("."));
            }
            getResourceManager().assetManager.finishLoading();
        } else {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                getResourceManager().resourceListRead();
            } else {
                getResourceManager().resourceListRead();
            }
            getResourceManager().assetManager.finishLoading();
        }
    }

    /**
     * Registers one layer factory and two object factories with the object manager so they can
     * build item boxes, hints and animations.
     */
    public void initFactory() {
        getObjectManager(null).getLayerFactory().addType(new ItemBoxFactory());
        getObjectManager(null).getObjectFactory().addType(new HintFactory());
        getObjectManager(null).getObjectFactory().addType(new AnimationFactory());
    }

    /**
     * Builds every shared UI group at once, replacing any instance a lazy getter made earlier.
     * allGameGroup is only created here.
     */
    public void loadAllGroup() {
        shopScreen = new Shop();
        achievement = new AchievementGroup();
        dailyBonus = new DailyBonus();
        noCoinDialog = new NoCoinDialog();
        specialSell = new SpecialSell();
        gameOverGroup = new GameOverGroup();
        allGameGroup = new AllGameGroup();
        guideGroup = new GuideGroup();
    }

    /**
     * Returns null until loadAllGroup has run, since there is no lazy creation here.
     */
    public AllGameGroup getAllGameGroup() {
        return allGameGroup;
    }

    /**
     * Builds a 100-slot table: slots 0 to 9 are fixed, the last slot of each later block of ten is
     * a mini-game, slots x4 and x6 take shuffled hard and very hard stages, and the 63 shuffled
     * default stages fill what is left. Fixed, mini-game, hard and very hard stages take 37 slots,
     * so the 63 defaults fill exactly the remaining 63.
     */
    public void initStages() {
        Array<Class> defaultStages = new Array<Class>();
        Array<Class> hardStages = new Array<Class>();
        Array<Class> veryHardStages = new Array<Class>();
        hardStages.add(Stage9.class);
        hardStages.add(Stage15.class);
        hardStages.add(Stage30.class);
        hardStages.add(Stage57.class);
        hardStages.add(Stage67.class);
        hardStages.add(Stage65.class);
        hardStages.add(Stage78.class);
        hardStages.add(Stage85.class);
        hardStages.add(Stage90.class);
        veryHardStages.add(Stage17.class);
        veryHardStages.add(Stage31.class);
        veryHardStages.add(Stage38.class);
        veryHardStages.add(Stage46.class);
        veryHardStages.add(Stage51.class);
        veryHardStages.add(Stage60.class);
        veryHardStages.add(Stage68.class);
        veryHardStages.add(Stage75.class);
        veryHardStages.add(Stage87.class);
        defaultStages.add(Stage6.class);
        defaultStages.add(Stage7.class);
        defaultStages.add(Stage8.class);
        defaultStages.add(Stage10.class);
        defaultStages.add(Stage11.class);
        defaultStages.add(Stage12.class);
        defaultStages.add(Stage13.class);
        defaultStages.add(Stage14.class);
        defaultStages.add(Stage16.class);
        defaultStages.add(Stage18.class);
        defaultStages.add(Stage20.class);
        defaultStages.add(Stage21.class);
        defaultStages.add(Stage22.class);
        defaultStages.add(Stage23.class);
        defaultStages.add(Stage24.class);
        defaultStages.add(Stage25.class);
        defaultStages.add(Stage26.class);
        defaultStages.add(Stage28.class);
        defaultStages.add(Stage29.class);
        defaultStages.add(Stage32.class);
        defaultStages.add(Stage33.class);
        defaultStages.add(Stage34.class);
        defaultStages.add(Stage35.class);
        defaultStages.add(Stage36.class);
        defaultStages.add(Stage37.class);
        defaultStages.add(Stage39.class);
        defaultStages.add(Stage40.class);
        defaultStages.add(Stage41.class);
        defaultStages.add(Stage91.class);
        defaultStages.add(Stage43.class);
        defaultStages.add(Stage44.class);
        defaultStages.add(Stage45.class);
        defaultStages.add(Stage47.class);
        defaultStages.add(Stage48.class);
        defaultStages.add(Stage49.class);
        defaultStages.add(Stage50.class);
        defaultStages.add(Stage52.class);
        defaultStages.add(Stage53.class);
        defaultStages.add(Stage54.class);
        defaultStages.add(Stage84.class);
        defaultStages.add(Stage56.class);
        defaultStages.add(Stage58.class);
        defaultStages.add(Stage59.class);
        defaultStages.add(Stage61.class);
        defaultStages.add(Stage63.class);
        defaultStages.add(Stage64.class);
        defaultStages.add(Stage66.class);
        defaultStages.add(Stage69.class);
        defaultStages.add(Stage70.class);
        defaultStages.add(Stage71.class);
        defaultStages.add(Stage73.class);
        defaultStages.add(Stage74.class);
        defaultStages.add(Stage76.class);
        defaultStages.add(Stage77.class);
        defaultStages.add(Stage79.class);
        defaultStages.add(Stage80.class);
        defaultStages.add(Stage81.class);
        defaultStages.add(Stage82.class);
        defaultStages.add(Stage83.class);
        defaultStages.add(Stage92.class);
        defaultStages.add(Stage86.class);
        defaultStages.add(Stage88.class);
        defaultStages.add(Stage89.class);
        // A persisted seed keeps the shuffled stage order the same across launches
        if (dataCenter.preferences.getInteger("Seed", -1) == -1) {
            // MathUtils.random(100000) returns 0 to 100000, so a stored seed can never equal the
            // -1 sentinel.
            dataCenter.preferences.putInteger("Seed", MathUtils.random(100000));
            dataCenter.preferences.flush();
        }
        int seed = dataCenter.preferences.getInteger("Seed");
        // All three pools use the same seed, but they are shuffled independently, so each pool's
        // order depends only on the seed and its own contents.
        shuffle(defaultStages, seed);
        shuffle(hardStages, seed);
        shuffle(veryHardStages, seed);
        int i;
        // Array.set only accepts indices below size, so 100 null placeholders are appended first
        // to make slots 0 to 99 addressable.
        for (i = 0; i < 100; i++) stages.add(null);
        stages.set(0, Stage1.class);
        stages.set(1, Stage2.class);
        stages.set(2, Stage4.class);
        stages.set(3, Stage3.class);
        stages.set(4, Stage27.class);
        stages.set(5, Stage5.class);
        stages.set(6, Stage19.class);
        stages.set(7, Stage72.class);
        stages.set(8, Stage62.class);
        stages.set(9, Game2048.class);
        stages.set(19, KrakoutGame.class);
        stages.set(29, EliminationGame.class);
        stages.set(39, FlappyBirdGame.class);
        stages.set(49, Hexfrvr.class);
        stages.set(59, HouseGame.class);
        stages.set(69, FlipGame.class);
        stages.set(79, NumGame.class);
        stages.set(89, BoomGame.class);
        stages.set(99, LineGame.class);
        // Each block of ten gets a hard stage at slot 4 and a very hard one at slot 6
        for (i = 0; i < 9; i++) {
            stages.set((i + 1) * 10 + 4, hardStages.get(i));
            stages.set((i + 1) * 10 + 6, veryHardStages.get(i));
        }
        // Fills every slot still null, taking defaults from the end of the shuffled list with pop.
        for (i = 0; i < 100; i++)
            if (stages.get(i) == null) {
                stages.set(i, defaultStages.pop());
            }
    }

    /**
     * Test-mode table with no shuffle: 90 numbered stages in listed order followed by the 10
     * mini-games, 100 entries in all, so the i % 100 wrap in getStage still lands on a real entry.
     */
    public void _initStages() {
        Array<Class> defaultStages = new Array<Class>();
        defaultStages.add(Stage1.class);
        defaultStages.add(Stage2.class);
        defaultStages.add(Stage3.class);
        defaultStages.add(Stage4.class);
        defaultStages.add(Stage5.class);
        defaultStages.add(Stage6.class);
        defaultStages.add(Stage7.class);
        defaultStages.add(Stage8.class);
        defaultStages.add(Stage9.class);
        defaultStages.add(Stage10.class);
        defaultStages.add(Stage11.class);
        defaultStages.add(Stage12.class);
        defaultStages.add(Stage13.class);
        defaultStages.add(Stage14.class);
        defaultStages.add(Stage15.class);
        defaultStages.add(Stage16.class);
        defaultStages.add(Stage17.class);
        defaultStages.add(Stage18.class);
        defaultStages.add(Stage19.class);
        defaultStages.add(Stage20.class);
        defaultStages.add(Stage21.class);
        defaultStages.add(Stage22.class);
        defaultStages.add(Stage23.class);
        defaultStages.add(Stage24.class);
        defaultStages.add(Stage25.class);
        defaultStages.add(Stage26.class);
        defaultStages.add(Stage27.class);
        defaultStages.add(Stage28.class);
        defaultStages.add(Stage29.class);
        defaultStages.add(Stage30.class);
        defaultStages.add(Stage31.class);
        defaultStages.add(Stage32.class);
        defaultStages.add(Stage33.class);
        defaultStages.add(Stage34.class);
        defaultStages.add(Stage35.class);
        defaultStages.add(Stage36.class);
        defaultStages.add(Stage37.class);
        defaultStages.add(Stage38.class);
        defaultStages.add(Stage39.class);
        defaultStages.add(Stage40.class);
        defaultStages.add(Stage41.class);
        defaultStages.add(Stage91.class);
        defaultStages.add(Stage43.class);
        defaultStages.add(Stage44.class);
        defaultStages.add(Stage45.class);
        defaultStages.add(Stage46.class);
        defaultStages.add(Stage47.class);
        defaultStages.add(Stage48.class);
        defaultStages.add(Stage49.class);
        defaultStages.add(Stage50.class);
        defaultStages.add(Stage51.class);
        defaultStages.add(Stage52.class);
        defaultStages.add(Stage53.class);
        defaultStages.add(Stage54.class);
        defaultStages.add(Stage84.class);
        defaultStages.add(Stage56.class);
        defaultStages.add(Stage57.class);
        defaultStages.add(Stage58.class);
        defaultStages.add(Stage59.class);
        defaultStages.add(Stage60.class);
        defaultStages.add(Stage61.class);
        defaultStages.add(Stage62.class);
        defaultStages.add(Stage63.class);
        defaultStages.add(Stage64.class);
        defaultStages.add(Stage65.class);
        defaultStages.add(Stage66.class);
        defaultStages.add(Stage67.class);
        defaultStages.add(Stage68.class);
        defaultStages.add(Stage69.class);
        defaultStages.add(Stage70.class);
        defaultStages.add(Stage71.class);
        defaultStages.add(Stage72.class);
        defaultStages.add(Stage73.class);
        defaultStages.add(Stage74.class);
        defaultStages.add(Stage75.class);
        defaultStages.add(Stage76.class);
        defaultStages.add(Stage77.class);
        defaultStages.add(Stage78.class);
        defaultStages.add(Stage79.class);
        defaultStages.add(Stage80.class);
        defaultStages.add(Stage81.class);
        defaultStages.add(Stage82.class);
        defaultStages.add(Stage83.class);
        defaultStages.add(Stage92.class);
        defaultStages.add(Stage85.class);
        defaultStages.add(Stage86.class);
        defaultStages.add(Stage87.class);
        defaultStages.add(Stage88.class);
        defaultStages.add(Stage89.class);
        defaultStages.add(Stage90.class);
        stages.addAll(defaultStages);
        stages.add(KrakoutGame.class);
        stages.add(FlappyBirdGame.class);
        stages.add(FlipGame.class);
        stages.add(HouseGame.class);
        stages.add(EliminationGame.class);
        stages.add(Game2048.class);
        stages.add(NumGame.class);
        stages.add(BoomGame.class);
        stages.add(Hexfrvr.class);
        stages.add(LineGame.class);
    }

    /**
     * Game data is saved before anything is released. Group references are dropped, and the sounds
     * and music created in create() are disposed before the framework's own teardown.
     */
    public void dispose() {
        dataCenter.save();
        shopScreen = null;
        achievement = null;
        dailyBonus = null;
        noCoinDialog = null;
        specialSell = null;
        gameOverGroup = null;
        allGameGroup = null;
        guideGroup = null;
        uiClick.dispose();
        uiMoney.dispose();
        uiSpecialClick.dispose();
        music.dispose();
        super.dispose();

    }

    /**
     * Blocks until the asset manager has no pending loads before the framework resumes the screen.
     */
    public void resume() {
        getResourceManager().assetManager.finishLoading();
        super.resume();
    }

    /**
     * Music is paused after the framework pause.
     */
    public void pause() {
        super.pause();
        music.pause();
    }

    /**
     * Shows a reward dialog on the current screen. If that screen is not a BaseStage, the cast
     * fails, the exception is printed and no reward is shown; a null screen is skipped.
     */
    public void VideoReward() {
        try {
            BaseStage screen = (BaseStage) getCurrentScreen();
            if (screen != null) {
                RewardGroup rewardGroup = new RewardGroup();
                screen.stage.addActor(rewardGroup);
                rewardGroup.open();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shuffles with a generator seeded by seed, so the same seed always gives the same order.
     */
    private static void shuffle(Array<?> array, int seed) {
        // The list from Arrays.asList writes through to array.items, so the shuffle reorders the
        // libGDX Array in place. subList limits it to the first size elements so spare capacity
        // slots are never moved into the live range.
        Collections.shuffle(Arrays.asList(array.items).subList(0, array.size), new Random(seed));
    }
}
