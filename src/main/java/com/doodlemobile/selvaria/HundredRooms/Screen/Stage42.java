/*
 * Builds a room whose dialog holds a line-drawing puzzle on an 8 by 5 grid of nodes. The player
 * drags from a numbered node across empty neighbours, and the line is kept only if it uses exactly
 * that node's number of cells. The stage seeds the five cells of row 0 with 7 and opens the dialog
 * when "Box" is tapped. It polls check every frame, and once every cell is wired or blocked it
 * closes the dialog, hides the box and runs the default win. LineGame owns the grid, the line in
 * progress and its wire images, and each Node's touch and enter listeners drive startDrag, visit
 * and endDrag in that order.
 */
package com.doodlemobile.selvaria.HundredRooms.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Objects.MyDialog;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class Stage42 extends BaseStage {
    protected BaseStage next;
    LineGame game;
    MyDialog dialog;
    private boolean won = false;

    public Stage42() {
        mapFile = "stage42.tmx";
        uiFile = "stage_ui.tmx";
        load(mapFile, uiFile);

        StageFunction.initUI(this);

        StageFunction.initWin(this);

        //关卡内容
        game = new LineGame();
        // Five start nodes of 7 cover the grid exactly: each kept line holds its start node plus 7
        // cells, so 5 × 8 = 40 = 8 × 5 nodes, which is what check needs before it calls win.
        game.get(0, 0).num = 7;
        game.get(0, 1).num = 7;
        game.get(0, 2).num = 7;
        game.get(0, 3).num = 7;
        game.get(0, 4).num = 7;

        dialog = new MyDialog(this, findActor("Dialog"), findActor("DialogPad"));

        ((Group) findActor("Dialog")).addActor(game.map);

        setActorListener("Box", new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                dialog.openDialog();
            }
        });
    }

    /**
     * check keeps finding a full board on every later frame, so the won flag makes the close, fade
     * and defaultWin happen once.
     */
    public void win() {
        if (won)
            return;
        won = true;
        dialog.closeDialog();
        findActor("Box").setTouchable(Touchable.disabled);
        findActor("Box").addAction(Animation.ObjectAnimation.fadeHide(0.1f));
        defaultWin();
    }

    /**
     * Returns at the first cell that is neither wired nor blocked, so only a board with none left
     * reaches win. Start nodes count as wired because commitDrag marks every path node, the first
     * one included.
     */
    public void check() {
        for (LineGame.Node[] nodes : game.mapData) {
            for (LineGame.Node node : nodes) {
                if (node.wired || node.blocked)
                    continue;
                return;
            }
        }
        win();
    }

    @Override
    public void gameAct(float delta) {
        check();
        super.gameAct(delta);
    }

    @Override
    public void show() {
        super.show();
    }

    public class LineGame {

        /**
         * Indexes into textureRegions for the three node looks.
         */
        final int DEFAULT = 0;
        final int NUM = 1;
        final int BLOCK = 2;
        public Pool<Edge> edgePool = new Pool<LineGame.Edge>() {
            @Override
            protected Edge newObject() {
                return new Edge();
            }
        };
        public TextureRegionDrawable[] textureRegions = new TextureRegionDrawable[3];
        public TextureRegionDrawable edgeRegion;
        public Table map;
        /**
         * Drag state: step is how many more cells the current line may take, path lists its nodes
         * from the start node on, and edges[i] is the wire between path[i] and path[i+1].
         */
        boolean dragStart = false;
        Node lastNode = null;
        int step = 0;
        DelayedRemovalArray<Node> path = new DelayedRemovalArray<Node>();
        DelayedRemovalArray<Edge> edges = new DelayedRemovalArray<LineGame.Edge>();
        public Pool<Node> nodePool;
        Node[][] mapData;
        BitmapFont nodeFont = new BitmapFont(Gdx.files.internal("default.fnt"));

        public LineGame() {
            textureRegions[DEFAULT] = new TextureRegionDrawable((TextureRegion) YcGame
                    .getResourceManager().getById(getClass().getName(), "joint4"));
            textureRegions[NUM] = new TextureRegionDrawable((TextureRegion) YcGame
                    .getResourceManager().getById(getClass().getName(), "button2"));
            textureRegions[BLOCK] = new TextureRegionDrawable((TextureRegion) YcGame
                    .getResourceManager().getById(getClass().getName(), "block1"));
            edgeRegion = new TextureRegionDrawable((TextureRegion) YcGame.getResourceManager()
                    .getById(getClass().getName(), "wire1"));

            map = new Table();
            map.setBounds(findActor("Pan").getX(),
                    findActor("Pan").getY(),
                    findActor("Pan").getWidth(),
                    findActor("Pan").getHeight());
            ((Group) findActor("Dialog")).addActor(map);
            nodePool = new Pool<LineGame.Node>() {

                @Override
                protected Node newObject() {
                    return new Node();
                }
            };
            // map.row() follows each i, so mapData[i][j] is table row i, column j; cellX is
            // therefore the row and cellY the column.
            mapData = new Node[8][5];
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 5; j++) {
                    Node node = nodePool.obtain();
                    node.cellX = i;
                    node.cellY = j;
                    node.setName("<" + i + "," + j + ">");
                    node.toFront();
                    map.add(node).size(70, 70);
                    mapData[i][j] = node;
                }
                map.row();
            }
            map.toFront();
            map.align(Align.center);
        }

        /**
         * Same truncation as removeEdge(int), but only for the wires from start up to end - 1; end
         * must not exceed edges.size.
         */
        public void removeEdge(int start, int end) {
            edges.begin();
            path.begin();
            for (int i = start; i < end; i++) {
                edges.get(i).setVisible(false);
                edges.get(i).addAction(Actions.removeActor());
                edges.removeIndex(i);
                path.get(i + 1).wired = false;
                path.removeIndex(i + 1);
                step++;
            }
            edges.end();
            path.end();
        }

        /**
         * Cuts the line back to path[start]: each wire from index start on is hidden and scheduled
         * off the stage, each node after path[start] is unwired, and step gains one back per cell.
         * begin/end defer DelayedRemovalArray removals to end(), so indices inside the loop still
         * point at the original entries, and len is fixed before the loop. Example: path A,B,C,D
         * with step 1 and start 1 drops wires B-C and C-D, unwires C and D, and leaves A,B with
         * step 3.
         */
        public void removeEdge(int start) {
            edges.begin();
            path.begin();
            for (int i = start, len = path.size - 1; i < len; i++) {
                edges.get(i).setVisible(false);
                edges.get(i).addAction(Actions.removeActor());
                edges.removeIndex(i);
                path.get(i + 1).wired = false;
                path.removeIndex(i + 1);
                step++;
            }
            edges.end();
            path.end();
        }

        /**
         * True only for cells one step apart horizontally or vertically (Manhattan distance 1); a
         * diagonal gives 2 and is refused.
         */
        private boolean isNear(Node n1, Node n2) {
            return (Math.abs(n1.cellX - n2.cellX) + Math.abs(n1.cellY - n2.cellY) < 2);
        }

        /**
         * Begins a line from a numbered node: path holds just that node and step takes its number.
         * Throws if a drag is already running or if a path and edges are left over.
         */
        public void startDrag(Actor actor) throws Exception {
            if (dragStart) {
                throw new Exception("Is started");
            }
            dragStart = true;
            if (path.size != 0 && edges.size != 0)
                throw new Exception("Error");
            lastNode = (Node) actor;
            path.add(lastNode);
            step = lastNode.num;
        }

        /**
         * Undoes the whole line: every node, start included, is unwired and every wire removed,
         * then the start node leaves path too, so path is empty for the next startDrag. The last
         * removal is guarded because path may already be empty.
         */
        public void cancelDrag() {
            for (Node n : path) {
                n.wired = false;
            }
            removeEdge(0);
            try {
                path.removeIndex(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Keeps the line: its nodes, start included, stay wired so no other line can use them and
         * check counts them. The wire actors stay on map; only the lists are cleared.
         */
        public void commitDrag() {
            for (Node n : path) {
                n.wired = true;
            }
            path.clear();
            edges.clear();
        }

        public void visit(Actor actor) { // 对于敲过的点

            // Enter events outside a drag are ignored.
            if (!dragStart)
                return;
            Node node = (Node) actor;
            // Entering a node already on the path rewinds the line to it and returns the cells
            // after it; otherwise a free, unnumbered, unblocked neighbour of lastNode extends the
            // line by one wire while step is above 0.
            if (path.contains(node, true)) {
                if (lastNode != node) {
                    removeEdge(path.indexOf(node, true));
                    Gdx.app.debug("Actor", path + "");
                    lastNode = node;
                }
            } else if (step != 0 && !node.blocked && !node.wired && node.num == 0
                    && isNear(lastNode, node)) {
                Edge e = edgePool.obtain();
                e.setNode(lastNode, node);
                edges.add(e);
                path.add(node);
                node.wired = true;
                step--;
                lastNode = node;
                Gdx.app.debug("Actor", path + "");
            }

        }

        /**
         * step back at 0 means the line used exactly its number of cells, so it is kept; any other
         * value undoes it.
         */
        public void endDrag() {
            if (!dragStart) {
                Gdx.app.debug("LineGame", "Not Start");
                return;
            }
            if (step != 0) {
                cancelDrag();
            } else {
                commitDrag();
            }
            dragStart = false;
        }

        public Node get(int m, int n) {
            return mapData[m][n];
        }

        /**
         * num is the cell's line length (0 for a plain cell), used is only added to it for the
         * label, and cellX/cellY are its row and column in mapData.
         */
        public class Node extends ImageTextButton {
            public boolean blocked;
            public boolean wired;
            public int num;
            public int cellX;
            public int cellY;
            public int used;

            public Node() {
                super("", new ImageTextButtonStyle(null, null, null, LineGame.this.nodeFont));
                initDrawable();
                setActorListener(this, new ClickListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer,
                                             int button) {
                        // Only a free numbered node starts a drag, and only when none is running;
                        // every other touch just goes to the base listener.
                        if (dragStart || num == 0 || blocked || wired)
                            return super.touchDown(event, x, y, pointer, button);

                        try {
                            startDrag(event.getListenerActor());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return super.touchDown(event, x, y, pointer, button);
                    }

                    public void touchUp(InputEvent event, float x, float y, int pointer,
                                        int button) {
                        // Ends the drag on release; endDrag ignores a release when no drag is
                        // running.
                        endDrag();
                        super.touchUp(event, x, y, pointer, button);
                    }
                });

                // In the capture phase the node sees enter events aimed at its image or label
                // children as well, so crossing into any part of the cell feeds visit.
                addCaptureListener(new InputListener() {
                    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                        super.enter(event, x, y, pointer, fromActor);
                        visit(event.getListenerActor());
                    }
                });
            }

            private void initDrawable() {
                getStyle().disabled = textureRegions[BLOCK];
                setSize(80f, 80f);
                setOrigin(40f, 40f);
                getImage().setAlign(Align.center);
                getImage().setScaling(Scaling.none);
                setBackground(new TextureRegionDrawable());
                toFront();
            }

            /**
             * Runs every frame from act, so changes to num, blocked or the text show on the next
             * frame. The image is centred on the node's origin, and a label longer than one
             * character is nudged further left.
             */
            private void updateDrawable() {
                getImage().setSize(getWidth(), getHeight());
                getImage().setOrigin(getImage().getWidth() / 2, getImage().getHeight() / 2);
                getImage().setPosition(getOriginX() - getImage().getOriginX(),
                        getOriginY() - getImage().getOriginY());
                if (getLabel().getText().length() > 1) {
                    getLabel().setPosition(
                            getImage().getX() + getImage().getOriginX() - getLabel().getOriginX() + -8.9f,
                            getImage().getY() + getImage().getOriginY() - getLabel().getOriginY() + -8.7f);
                } else {
                    getLabel().setPosition(
                            getImage().getX() + getImage().getOriginX() - getLabel().getOriginX() + -6.0f,
                            getImage().getY() + getImage().getOriginY() - getLabel().getOriginY() + -8.7f);
                }
                // Blocked cells switch to the disabled style, whose image is the block texture set
                // in initDrawable.
                if (blocked) {
                    setDisabled(true);
                } else if (num != 0) {
                    getStyle().imageUp = textureRegions[NUM];
                    getStyle().imageDown = textureRegions[NUM];
                    // num + used is integer addition before the string join, so num 7 and used 0
                    // show "7".
                    setText(num + used + "");
                } else {
                    getStyle().imageUp = textureRegions[DEFAULT];
                    getStyle().imageDown = textureRegions[DEFAULT];
                }
            }

            @Override
            public void act(float delta) {
                updateDrawable();
                super.act(delta);
            }
        }

        public class Edge extends Image implements Pool.Poolable {
            public Edge() {
                setDrawable(edgeRegion);
            }

            public Edge(Node start, Node end) {
                this();
                setNode(start, end);
            }

            /**
             * Places a wire from start toward end and adds it to map. cellX is the table row, so a
             * larger row difference means the cells are stacked vertically and the bar stays
             * upright; otherwise it is turned 90° to lie along the row. Its length is 80 per cell
             * of the signed difference, so the sign follows the drag direction.
             */
            public void setNode(Node start, Node end) {
                setVisible(true);
                edgeRegion.setTopHeight(80f);
                map.addActor(this);
                if (Math.abs(start.cellX - end.cellX) > Math.abs(start.cellY - end.cellY)) {
                    setSize(19, (start.cellX - end.cellX) * 80 + 17);
                    setPosition(start.getX() + start.getImage().getOriginX() + -5f,
                            start.getY() + start.getImage().getOriginY() - 9);
                } else {

                    setSize(19, (start.cellY - end.cellY) * 80);
                    setRotation(90f);

                    setPosition(start.getX() + start.getOriginX() + -5f,
                            start.getY() + start.getOriginY() - 7);
                }
                setZIndex(findActor("Pan").getZIndex() + 1);
                // toBack moves the wire to index 0 among map's children, so it draws under the
                // nodes whatever setZIndex chose.
                toBack();
            }

            @Override
            public void reset() {
                setVisible(false);

            }
        }
    }

}
