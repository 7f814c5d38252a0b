/*
 * Runs a drag-a-path puzzle on a 5×6 grid of cells with hidden bombs. The player drags from a
 * start cell to an end cell through orthogonally adjacent cells. `render` watches the touch state
 * and tells the `Cell` enter-listener when dragging is active. Each new step visits a cell and
 * draws an `Edge`. Touching a bomb calls `gameOver`; reaching the end calls `gameWin`. Both go
 * through `play`, which reveals the bombs and then calls `MineMap.reset`. `reset` places a fresh
 * set of bombs, each one checked with a flood fill so the end stays reachable.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class BoomGame extends BaseLittleGame {

    /**
     * Index 0 is an unvisited cell, index 1 a visited cell (or the always-shown end), and index 2
     * a cell showing a bomb.
     */
    TextureRegion[] region = new TextureRegion[]{
            (TextureRegion) YcGame.getResourceManager().getById(
                    getClass().getName(), "button3_2"),
            (TextureRegion) YcGame.getResourceManager().getById(
                    getClass().getName(), "button3_1"),
            (TextureRegion) YcGame.getResourceManager().getById(
                    getClass().getName(), "GameBoom1"),

    };

    /**
     * Bomb count for the next layout. It is a float compared against an int counter, so a
     * fractional value rounds up: 3.5 places 4 bombs.
     */
    float BoomNum = Float.parseFloat(Escape.gameProperties.getProperty(
            "避雷初始数量"));
    /**
     * Upper limit that `gameWin` clamps `BoomNum` to after each increase.
     */
    int BoomMax = Integer.parseInt(Escape.gameProperties.getProperty(
            "避雷最大数量"));
    /**
     * Row and column indices into `MineMap.list`: the path starts at row 0, column 5 (top row,
     * last column) and must reach row 4, column 0.
     */
    int[] startXY = new int[]{0, 5};
    int[] endXY = new int[]{4, 0};

    /**
     * Grid position of the last cell the drag passed through; each new step must be one orthogonal
     * move away from it.
     */
    int lastX = startXY[0];
    int lastY = startXY[1];

    /**
     * Points for the next win: 10, then 20, 30 and so on for each win in a row; `gameOver` drops
     * it back to 10.
     */
    int ds = 10;

    public BoomGame() {
        GameName = "Boom";
        mapFile = GameName;
        StageFunction.initUI(this);
        visitSound = new SoundActor();
        visitSound.setSound("kaiguan");
        allGameObject.addActor(visitSound);

        Group bgG = (Group) findActor("Background");
        bgG.clear();
        bgG.addActor(new Image(
                (TextureRegion) YcGame.getResourceManager().getById(
                        getClass().getName(), "background27")));
        // The pool must be assigned before `MineMap` is built, because the `MineMap` constructor
        // calls `pool.obtain()` for every cell.
        pool = new Pool<Cell>() {
            @Override
            protected Cell newObject() {
                final Cell cell = new Cell();
                cell.addListener(new InputListener() {
                    @Override
                    public void enter(InputEvent event, float x, float y,
                                      int pointer, Actor fromActor) {

                        // Reacts only while the pointer is held down, so sliding a finger across
                        // cells extends the path.
                        if (touched) {
                            super.enter(event, x, y, pointer, fromActor);
                            int[] pos = map.getPosition((Cell) event
                                    .getListenerActor());
                            int m = pos[0];
                            int n = pos[1];
                            Cell c = ((Cell) event.getListenerActor());
                            // A Manhattan distance of exactly 1 allows only up, down, left or
                            // right steps; diagonal moves and jumps are ignored.
                            if (Math.abs(m - lastX) + Math.abs(n - lastY) == 1) {
                                if (!c.visited) {
                                    // `visit()` returns false when the cell holds a bomb; it has
                                    // already called `gameOver`, so the path stops here.
                                    if (!c.visit())
                                        return;
                                    if (visitSound != null)
                                        visitSound.play();
                                    VisitEvent ve = new VisitEvent();
                                    ve.lastX = lastX;
                                    ve.lastY = lastY;
                                    ve.x = m;
                                    ve.y = n;
                                    // `VisitEvent` is not a `CellEvent`, so the cell's own second
                                    // listener returns false for it.
                                    c.fire(ve);
                                    map.addEdge(lastX, lastY, m, n);
                                    if (m == endXY[0] && n == endXY[1]) {// 胜利

                                        // Setting `finish` makes `render` skip `map.release()`
                                        // when the finger lifts, so the revealed board stays until
                                        // `play` resets it.
                                        finish = true;
                                        winSound.play();
                                        gameWin();
                                        return;
                                    }
                                }

                                // An already-visited cell only moves the path's head, with no edge
                                // and no sound, which lets the player step back along the trail.
                                lastX = m;
                                lastY = n;
                            }
                        }
                    }
                });
                // Handles the `CellEvent`s that a cell fires on itself, such as `addBoom`'s
                // `ADD_BOOM`.
                cell.addListener(new EventListener() {
                    @Override
                    public boolean handle(Event event) {
                        boolean handled;
                        if (event instanceof CellEvent) {
                            final CellEvent ce = (CellEvent) event;
                            switch (ce.type) {
                                case ADD_BOOM:
                                    // Briefly flashes the bomb for the configured number of
                                    // seconds, then restores the normal look. The map is paused
                                    // until the game starts, so these queued actions play once the
                                    // map begins to act.
                                    cell.addAction(Actions
                                            .sequence(Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cell.setDrawable(new TextureRegionDrawable(
                                                            region[2]));
                                                }
                                            }), Actions.delay(Float
                                                    .parseFloat(Escape.gameProperties
                                                            .getProperty("避雷初始显示时间"))),
                                                    Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cell.updateDrawable();
                                                        }
                                                    })));
                                    break;
                                case BOOM:
                                    cell.addAction(Actions
                                            .sequence(Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cell.setDrawable(new TextureRegionDrawable(
                                                            region[3]));
                                                    finish = true;
                                                    gameOver();
                                                }
                                            })));
                                    break;
                                case CLEAR:
                                    break;
                                case VISITED:
                                    break;
                            }
                            handled = true;
                        } else {
                            handled = false;
                        }
                        return handled;
                    }
                });
                return cell;
            }
        };
        // Five rows by six columns. Each cell is sized 310/5 = 62 wide by 450/6 = 75 high, which
        // gives half-sizes `hw` = 31 and `hh` = 37.5.
        map = new MineMap(5, 6, new Vector2(310, 450));
        map.setPosition(85, 160);
        main.addActor(map);
        // Builds the first bomb layout; the `ADD_BOOM` flashes it queues wait for the map to
        // unpause.
        map.reset();
        scoreAdd.setColor(Color.RED);

        Image bg = new Image(
                (TextureRegion) YcGame.getResourceManager().getById(
                        getClass().getName(), "GameBoom2"));
        // The frame image goes into the map's parent and is sent to the back, so it sits behind
        // the grid.
        map.getParent().addActor(bg);
        bg.setScaling(Scaling.none);
        bg.toBack();
        bg.setPosition(55, 160);
        // Holds the grid still, including the initial bomb flashes, until `render` sees
        // `gameStart`.
        map.setPause(true);
        loadSetting();
    }

    @Override
    public void gameOver() {
        // The `gameover` guard ignores repeat calls until the delayed action clears it after the
        // configured failure display time.
        if (!gameover) {
            gameover = true;
            scoreAdd.setText("- 5s");
            scoreAdd.setScale(1.2f);
            scoreAdd.addAction(Actions.sequence(Actions.alpha(0), Actions
                    .fadeIn(0.2f), Actions.fadeOut(0.6f)));
            allGameObject.addAction(Actions.sequence(Actions.delay(Float
                            .parseFloat(Escape.gameProperties.getProperty("避雷失败显示时间"))),
                    Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            gameover = false;
                        }
                    })));
            // Ends the win streak, so the next win scores 10 again.
            ds = 10;
            finish = true;
            // The penalty runs as a queued action on `allGameObject`. Endless mode ends the run
            // through `timeUp`; otherwise it costs 5 seconds and shows -5.
            allGameObject.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (forever)
                        timeUp();
                    else {
                        useTime(5);
                        playAdd(-5);
                    }
                }
            }));
            play(false);
        }
    }

    /**
     * Blocks input on the map and reveals every bomb: after a win each bomb shows texture 1 and
     * fades from red to white; after a loss each shows texture 2. After the display time plus 0.6
     * s it calls `reset` to lay new bombs, then re-enables touch.
     */
    public void play(final boolean win) {
        map.addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        for (Cell[] cells : map.list) {
                            for (Cell cell : cells) {
                                if (cell.haveBoom) {
                                    if (win) {
                                        cell.setDrawable(new TextureRegionDrawable(
                                                region[1]));
                                        cell.addAction(Actions.sequence(
                                                Actions.color(Color.RED),
                                                Actions.color(Color.WHITE,
                                                        Float.parseFloat(Escape.gameProperties
                                                                .getProperty("避雷胜利显示时间")))));
                                    } else
                                        cell.setDrawable(new TextureRegionDrawable(
                                                region[2]));
                                }

                            }
                        }
                    }
                }), Actions.delay(Float.parseFloat(Escape.gameProperties
                        .getProperty("避雷胜利显示时间")) + 0.6f), Actions.run(new Runnable() {

            @Override
            public void run() {
                map.reset();
            }
        }), Actions.touchable(Touchable.enabled)));
    }

    public void gameWin() {
        // With three wins in a row this adds 10 + 20 + 30 = 60 points.
        score += ds;
        playAdd(ds);
        ds += 10;
        // Each win raises the next layout's bomb count by the configured step, up to `BoomMax`.
        BoomNum += Float.parseFloat(Escape.gameProperties
                .getProperty("避雷过关增长数量"));
        if (BoomNum > BoomMax)
            BoomNum = BoomMax;
        play(true);

    }

    Pool<Cell> pool;
    MineMap map;
    boolean finish = false;
    boolean touched = false;
    boolean gameover;
    Sound winSound = (Sound) Escape.getResourceManager().getById(
            getClass().getName(), "win1");

    /**
     * Time limit and the three score thresholds, with defaults of 100 s and 10 / 30 / 40 points.
     */
    private void loadSetting() {
        setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty(
                "避雷时间限制/s", "100")));
        level1 = Integer.parseInt(Escape.gameProperties.getProperty(
                "避雷第1档得分", "10"));
        level2 = Integer.parseInt(Escape.gameProperties.getProperty(
                "避雷第2档得分", "30"));
        level3 = Integer.parseInt(Escape.gameProperties.getProperty(
                "避雷第3档得分", "40"));
    }

    SoundActor visitSound;

    @Override
    public void render(float delta) {
        // Unpauses the map once play starts, so its queued actions begin to run.
        if (gameStart) {
            map.setPause(false);
        }
        // Compares this frame's touch state with the last frame's to detect a press or a release.
        boolean tmp = touched;
        touched = Gdx.input.isTouched();
        if (tmp != touched) {
            // On release, a path that did not end in a win or a loss is wiped back to the start
            // cell.
            if (tmp) {
                if (!finish)
                    map.release();
            } else {
                // A new press clears `finish`, so the next release can wipe an unfinished path
                // again.
                finish = false;
            }
        }
        super.render(delta);
    }

    /**
     * Records one step of the path: the cell it came from and the cell it entered.
     */
    public class VisitEvent extends Event {

        int lastX;
        int lastY;
        int x;
        int y;
    }

    private class CellEvent extends Event {
        CellEventType type;

        public CellEvent(CellEventType type) {
            this.type = type;
        }
    }

    enum CellEventType {
        ADD_BOOM, BOOM, CLEAR, VISITED
    }

    /**
     * Table of pooled cells. It holds the bomb layout, the path edges and a pause switch that
     * stops all of its actions.
     */
    private class MineMap extends Table {
        Array<Edge> edgeArray = new Array<Edge>();
        // While paused, the map and its cells do not act.
        boolean pause;

        void setPause(boolean pause) {
            this.pause = pause;
        }

        @Override
        public void act(float delta) {
            if (!pause)
                super.act(delta);
        }

        /**
         * `m` is the number of rows and `n` the number of columns; `row()` after each outer pass
         * starts a new table row.
         */
        public MineMap(int m, int n, Vector2 size) {
            this.m = m;
            this.n = n;
            setSize(size.x, size.y);
            list = new Cell[m][n];
            hw = size.x / m / 2;
            hh = size.y / n / 2;
            for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    Cell c = pool.obtain();
                    list[i][j] = c;
                    add(c).size(size.x / m, size.y / n);
                }
                row();
            }
            // The end cell is always drawn with the visited texture, so the target stays visible.
            list[endXY[0]][endXY[1]].always = true;
        }

        /**
         * Reports whether the end cell can still be reached from the start cell through bomb-free
         * cells, given the trial layout in `booms`.
         */
        public boolean fullTest(boolean[][] booms) {
            boolean[][] test = new boolean[m][n];
            for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    test[i][j] = false;
                }
            }
            test2(test, booms, startXY[0], startXY[1]);
            return test[endXY[0]][endXY[1]];
        }

        /**
         * Recursive four-way flood fill that marks reachable bomb-free cells in `visited`. An
         * out-of-range index throws `ArrayIndexOutOfBoundsException`, which is caught here as the
         * grid edge. Callers read `visited`; the boolean result is not used.
         */
        public boolean test2(boolean[][] visited, boolean[][] booms, int i,
                             int j) {
            boolean boom;
            try {
                boom = booms[i][j];
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
            boolean result = true;
            if (!boom && !visited[i][j]) {
                visited[i][j] = true;
                test2(visited, booms, i - 1, j);
                test2(visited, booms, i + 1, j);
                test2(visited, booms, i, j - 1);
                test2(visited, booms, i, j + 1);
            } else {
                result = false;
            }
            return result;
        }

        /**
         * Clears the current path but keeps the bombs: edges are queued for removal, cells are
         * unmarked, and the path restarts at the start cell.
         */
        public void release() {
            for (Edge edge : edgeArray) {
                edge.addAction(Actions.removeActor());
            }
            for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    list[i][j].visited = false;
                    list[i][j].updateDrawable();
                }
            }
            list[startXY[0]][startXY[1]].visit();
            lastX = startXY[0];
            lastY = startXY[1];
        }

        /**
         * Clears the cells and places `BoomNum` bombs one at a time. A candidate bomb is kept only
         * if the end stays reachable, otherwise it is undone and a new cell is drawn.
         */
        @Override
        public void reset() {
            for (Edge edge : edgeArray) {
                edge.addAction(Actions.removeActor());
            }
            for (int i = 0; i < m; i++) {
                for (int j = 0; j < n; j++) {
                    list[i][j].reset();
                }
            }
            list[startXY[0]][startXY[1]].visit();
            lastX = startXY[0];
            lastY = startXY[1];
            boolean[][] booms = new boolean[m][n];
            int boomI = 0;
            while (boomI < BoomNum) {
                i_for:
                while (true) {
                    int i = MathUtils.random(0, m - 1);
                    int j = MathUtils.random(0, n - 1);
                    // The end cell and cells that already hold a bomb are never picked.
                    if ((i == endXY[0] && j == endXY[1]) || booms[i][j])
                        continue;
                    booms[i][j] = true;
                    // The flood fill starts at the start cell, so a bomb placed there fails this
                    // test; the start cell therefore never receives a bomb.
                    if (fullTest(booms)) {
                        list[i][j].addBoom();
                        boomI++;
                        break i_for;
                    } else {
                        booms[i][j] = false;
                    }
                }
            }
            list[endXY[0]][endXY[1]].always = true;
        }

        /**
         * Linear search for the cell's grid position, returning {-1, -1} when the cell is not in
         * the grid.
         */
        public int[] getPosition(Cell actor) {
            for (int i = 0; i < list.length; i++) {
                for (int j = 0; j < list[0].length; j++) {
                    if (list[i][j] == actor) {
                        return new int[]{i, j};
                    }
                }
            }
            return new int[]{-1, -1};
        }

        /**
         * Adds a 3×75 wire between two neighbouring cells, placed behind the cells.
         */
        public void addEdge(int x1, int y1, int x2, int y2) {
            Edge edge = null;
            // For a row change, the unrotated bar is centred horizontally on the upper cell and
            // starts `hh` below its bottom edge. With a cell height of 75, it runs from the lower
            // cell's centre to the upper cell's centre.
            if (x1 - x2 == 1) {
                edge = new Edge(false);
                Actor actor = list[x2][y2];
                actor.getParent().addActor(edge);
                edge.setPosition(actor.getX() + hw - 2, actor.getY() - hh);
                edge.toBack();
            } else if (x2 - x1 == 1) {
                edge = new Edge(false);
                Actor actor = list[x1][y1];
                actor.getParent().addActor(edge);
                edge.setPosition(actor.getX() + hw - 2, actor.getY() - hh);
                edge.toBack();
            } else if (y1 - y2 == 1) {
                edge = new Edge(true);
                Actor actor = list[x2][y2];
                actor.getParent().addActor(edge);
                edge.setPosition(actor.getX() + hw * 2, actor.getY());
                edge.toBack();
            } else if (y2 - y1 == 1) {
                edge = new Edge(true);
                Actor actor = list[x1][y1];
                actor.getParent().addActor(edge);
                edge.setPosition(actor.getX() + hw * 2, actor.getY());
                edge.toBack();
            }
            if (edge != null)
                edgeArray.add(edge);
        }

        int m, n;
        Cell[][] list;
        float hw, hh;
    }

    /**
     * Pooled grid cell holding bomb, visited and always-shown flags.
     */
    public class Cell extends Image implements Pool.Poolable {

        boolean haveBoom;
        boolean visited = false;
        /**
         * Set only for the end cell; it makes `updateDrawable` show texture 1 even when the cell
         * is unvisited.
         */
        boolean always = false;

        public Cell() {
            super(region[0]);
            setScaling(Scaling.none);
        }

        /**
         * Visited cells (such as the start cell) never take a bomb. The `ADD_BOOM` event queues
         * the flash before `haveBoom` is set.
         */
        public void addBoom() {
            if (!visited) {
                fire(new CellEvent(CellEventType.ADD_BOOM));
                haveBoom = true;
            }
        }

        /**
         * Resets the tint to white, which removes any colour left by the win animation, then picks
         * the texture from `visited` or `always`.
         */
        public void updateDrawable() {
            setColor(1, 1, 1, 1);
            if (visited || always) {
                setDrawable(new TextureRegionDrawable(region[1]));
                setScaling(Scaling.none);
            } else {
                setDrawable(new TextureRegionDrawable(region[0]));
                setScaling(Scaling.none);
            }
        }

        /**
         * Shows the bomb and calls `gameOver` when the cell holds one; otherwise it marks the cell
         * visited. Callers rely on the return value to stop the path.
         */
        public boolean visit() {
            boolean success = true;
            if (haveBoom) {
                setDrawable(new TextureRegionDrawable(region[2]));
                gameOver();
                success = false;
            } else {
                visited = true;
                setDrawable(new TextureRegionDrawable(region[1]));
                setScaling(Scaling.none);
            }
            return success;
        }

        /**
         * `clearActions` drops any pending bomb flash. `MineMap.reset` calls this before new bombs
         * are added.
         */
        @Override
        public void reset() {
            haveBoom = false;
            visited = false;
            updateDrawable();
            clearActions();
        }
    }

    /**
     * Path segment image; it is vertical unless rotated.
     */
    public class Edge extends Image {
        public Edge(boolean vertical) {
            super(
                    (TextureRegion) YcGame.getResourceManager().getById(
                            BoomGame.class
                                    .getName(), "wire1"));
            // The 75-unit length matches the 75-unit cell height, so one segment spans the
            // distance between the centres of two adjacent cells.
            setSize(3, 75);
            setOrigin(getWidth() / 2, getHeight() / 2);
            if (vertical)
                rotateBy(90);
        }
    }
}
