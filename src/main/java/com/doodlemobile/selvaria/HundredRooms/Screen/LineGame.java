/*
 * Runs a path-drawing puzzle on an 8-by-5 grid. Each stage marks numbered start cells, blocked
 * cells and empty cells, and the player drags from a numbered cell through that many adjacent
 * empty cells. The inner LineLittleGame owns the grid of Node actors and the drag in progress
 * (path, edges, remaining step count). The outer class loads stages into it, keeps committed wires
 * in allEdges, and checks every frame whether every cell is wired or blocked. A solved stage adds
 * its empty-cell count to the score and loads the next one; solving the last one ends the game
 * through timeUp.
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
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;
import com.doodlemobile.selvaria.HundredRooms.InputHelper.ClickListener;
import com.doodlemobile.selvaria.HundredRooms.Other.StageFunction;

public class LineGame extends BaseLittleGame {


    protected BaseStage next;


	/**
	 * Stage layouts, indexed by current; each needs at least 8 rows of 5, since readStage reads
	 * cells by fixed bounds. In a cell, -1 is a blocked cell, 0 is an empty cell a wire must
	 * cross, and a positive value is a start cell whose wire must cover that many empty cells.
	 */
	Array<int[][]> stages = new Array<int[][]>();
	
	LineLittleGame line ;
	
	

    Sound winSound = (Sound) Escape.getResourceManager().getById(this.getClass().getName(), "win1");
    Sound linkSound = (Sound) Escape.getResourceManager().getById(this.getClass().getName(), "jifen2");
    /**
     * Index into stages of the stage being played; win() advances it.
     */
    int current = 0;
    /**
     * Number of empty cells in the loaded stage, added to score when the stage is solved.
     */
    private int stageScore = 0;

    boolean win = false;

    /**
     * Wires from every committed path in this stage; readStage detaches them all before loading a
     * new layout. Wires of a drag still in progress live only in LineLittleGame.edges.
     */
    DelayedRemovalArray<LineLittleGame.Edge> allEdges = new DelayedRemovalArray<LineLittleGame.Edge>();

	
	public LineGame(){
		 GameName = "LineGame";

         mapFile = GameName;

        StageFunction.initUI(this);

    	Group game = (Group)this.findActor("Game");
    	
         this.readMap(game, "lineGame.tmx", false);
        
         this.findActor("Dialog").setOrigin(240, 480);
         this.findActor("Dialog").setScale(0.9f);
        
         line = new LineLittleGame();

         // In this first stage 11 + 7 + 10 + 8 = 36, which equals the 40 cells minus the 4
         // numbered ones, so the numbers exactly fill the board; the later layouts keep the same
         // balance, counting -1 cells as taken.
         stages.add(new int[][]{
     	 		{0,0,0,0,0},
     	 		{11,0,0,0,0},
     	 		{0,0,0,0,0},
     	 		{0,0,0,0,7},
     	 		{0,0,0,0,10},
     	 		{0,0,0,0,0},
     	 		{0,8,0,0,0},
     	 		{0,0,0,0,0},
     	 });
         
        stages.add(new int[][]{
      	 		{5,0,0,0,0},
      	 		{10,0,0,0,0},
      	 		{0,7,0,0,0},
      	 		{0,0,0,0,0},
      	 		{0,0,0,0,0},
      	 		{0,0,0,0,0},
      	 		{0,0,0,0,6},
      	 		{0,0,7,0,0},
      	 });
        
        stages.add(new int[][]{
       	 		{3,0,0,0,3},
       	 		{5,2,0,0,0},
       	 		{0,0,0,5,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,1,0},
       	 		{6,0,0,6,0},
       	 		{0,-1,0,0,0},
       	 		{0,0,0,0,0},
        });
        
        stages.add(new int[][]{
       	 		{0,0,0,3,0},
       	 		{1,0,0,0,0},
       	 		{6,0,0,0,4},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{3,0,6,1,4},
       	 		{1,0,0,0,0},
       	 		{0,0,0,0,1},
        });
        
        stages.add(new int[][]{
       	 		{8,0,1,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,6},
       	 		{0,0,8,1,0},
       	 		{0,4,0,3,0},
       	 		{0,0,0,0,0},
       	 		{1,0,0,0,0},
       	 		{0,0,0,0,0},
        });
        
        stages.add(new int[][]{
       	 		{7,0,7,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{8,0,0,0,0},
       	 		{0,4,2,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,6},
       	 		{0,0,0,0,0},
        });
        
        stages.add(new int[][]{
       	 		{6,0,0,0,0},
       	 		{0,0,0,3,0},
       	 		{0,4,0,0,0},
       	 		{0,0,0,0,0},
       	 		{5,3,0,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,3,9},
        });
        
        stages.add(new int[][]{
       	 		{0,0,2,0,0},
       	 		{0,0,3,7,0},
       	 		{0,0,0,6,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,6,10},
        });
        
        stages.add(new int[][]{
       	 		{0,0,0,2,0},
       	 		{0,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{5,0,0,0,0},
       	 		{0,0,0,0,0},
       	 		{0,4,8,0,0},
       	 		{0,7,0,0,0},
       	 		{0,0,5,2,0},
        });
        

    	readStage(current);
    	
    	
    	// Listeners on Restart are cleared first, so a click only plays the button animation and
    	// reloads the current stage, which removes the committed wires.
    	this.findActor("Restart").clearListeners();
		this.findActor("Restart").addListener(Animation.ButtonAnimation.ClickAnimation());
		this.findActor("Restart").addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {

				super.clicked(event, x, y);
				readStage(current);
			}
			
		});
		
		((Group)this.findActor("Dialog")).addActor(line.map);
    	
    	loadSetting();
	}
	
    private void loadSetting() {
        // Each setting is parsed directly, so a missing or non-numeric property throws from the
        // constructor.
        setTimeLimit(Float.parseFloat(Escape.gameProperties.getProperty("LineGameTime")));

        level1 = Integer.parseInt(Escape.gameProperties.getProperty("LineGameScore1"));
        level2 = Integer.parseInt(Escape.gameProperties.getProperty("LineGameScore2"));
        level3 = Integer.parseInt(Escape.gameProperties.getProperty("LineGameScore3"));

    }

	/**
	 * Resets every node and then applies layout n; committed wire images are removed through a
	 * queued removeActor action rather than at once.
	 */
	private void readStage(int n){
		for(LineLittleGame.Edge edge : allEdges){
			edge.addAction(Actions.removeActor());
		}
		
		allEdges.clear();
		
		int[][] map = stages.get(n);

        // stageScore is rebuilt here as the number of 0 cells, for example 36 for the first stage.
        stageScore = 0;
		for(int i = 0; i < 8; i++){
			for(int j = 0; j < 5; j++){
				line.get(i, j).reset();
				if(map[i][j] == -1){
					line.get(i, j).blocked = true;
				}else if(map[i][j] != 0){
					line.get(i, j).num = map[i][j];
				}else{
                    stageScore ++;
                }
			}
		}
	}

    /**
     * Called from check once the board is full. Advancing current before the size test means
     * finishing stage index 8 gives current 9, equal to stages.size, which ends the game; earlier
     * stages add their empty-cell count and load the next layout.
     */
    public void win(){
        if(win) return;
        current++;
        winSound.play();
        if(current >= stages.size){
            // After the last stage nothing reloads, so check keeps succeeding each frame; the win
            // flag makes this run only once.
            win = true;
            timeUp();
        }else{
            score +=stageScore;
            readStage(current);
        }
    }

    /**
     * Succeeds only when no node is left that is neither wired nor blocked. Numbered nodes become
     * wired only when their own path commits, so every start cell must be used and every empty
     * cell crossed.
     */
    public  void check(){
        for(LineLittleGame.Node[] nodes : line.mapData){
           for(LineLittleGame.Node node : nodes){
               if(!(node.wired||node.blocked)){
                   return;
               }
           }
        }
        win();
    }

    /**
     * Tests for a solved board on every frame, before the base update runs.
     */
    public   void gameAct(float delta){
        check();
        super.gameAct(delta);

    }

    @Override
    public   void show(){
        super.show();
    }

    public void gameOver() {

    }

    /**
     * Owns the 8-by-5 Node grid inside a Table placed over the Pan actor, plus the state of the
     * one drag that can be active: its start node first, the visited path, the wire images between
     * consecutive path nodes, and step, the cells still to cover.
     */
    public class LineLittleGame{
    	public Table map;
    	Node first;
    	
    	/**
    	 * Indexes into textureRegions for empty, numbered and blocked cells.
    	 */
    	final int DEFAULT = 0;
    	final int NUM = 1;
    	final int BLOCK = 2;
    	
    	public Pool<Node> nodePool;
    	public Pool<Edge> edgePool = new Pool<Edge>(){
    		
    		protected Edge newObject(){
    			return new Edge();
    		}
    		
    	};
    	public TextureRegionDrawable[] textureRegions = new TextureRegionDrawable[3];
    	public TextureRegionDrawable edgeRegion;
    	Node[][] mapData;
    	
    	boolean dragStart = false;
    	
    	Node lastNode = null;
    	int step = 0;
    	
    	/**
    	 * path[k] and path[k+1] are joined by edges[k], so edges stays one entry shorter than a
    	 * non-empty path.
    	 */
    	DelayedRemovalArray<Node> path = new DelayedRemovalArray<Node>();
    	DelayedRemovalArray<Edge> edges = new DelayedRemovalArray<Edge>();

    	
    	public LineLittleGame(){
    		textureRegions[DEFAULT] = new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "joint4"));
    		textureRegions[NUM] = new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "button2"));
    		textureRegions[BLOCK] = new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "block1"));
			edgeRegion = new TextureRegionDrawable((TextureRegion)YcGame.getResourceManager().getById(this.getClass().getName(), "wire1"));
			map = new Table();
			map.setBounds(LineGame.this.findActor("Pan").getX(),
					LineGame.this.findActor("Pan").getY(),
					LineGame.this.findActor("Pan").getWidth(),
					LineGame.this.findActor("Pan").getHeight());
			
			((Group)LineGame.this.findActor("Dialog")).addActor(map);
			
			nodePool = new Pool<Node>() {

				@Override
				protected Node newObject() {
					return new Node();
				}
				
			};
			
			mapData = new Node[8][5];
			
			// Table rows are grid rows i and the cells within a row are columns j, so cellX is the
			// row and cellY the column.
			for(int i = 0; i < 8; i++){
				for(int j = 0; j < 5; j++){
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
    	 * One grid cell. num is the wire length asked of a start cell, used counts the cells its
    	 * current path covers, and wired marks a cell claimed by a path.
    	 */
    	public class Node extends Group{
    		public boolean blocked;
    		public int num;
    		public int cellX,cellY;
    		public int used;
    		public boolean wired;
    		
    		private Image image = new Image();
    		private Label label = new Label("", new Label.LabelStyle((BitmapFont)YcGame.getResourceManager().getById(this.getClass().getName(), "default"), Color.WHITE));
    		
    		public Node(){
    			this.addActor(image);
    			this.addActor(label);
    			initDrawable();
    			
    			// A press on an unwired start cell begins a drag only when none is active, and the
    			// release ends the drag; startDrag's exceptions are printed rather than passed on.
    			LineGame.this.setActorListener(this, new ClickListener(){
    				@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
    					if(!dragStart){
	    					if(num != 0 && !blocked && !wired){
	    						try {
									startDrag(event.getListenerActor());
								} catch (Exception e) {
									e.printStackTrace();
								}
	    					}
    					}
						return super.touchDown(event, x, y, pointer, button);
						
					}

					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						endDrag();
						super.touchUp(event, x, y, pointer, button);
					}
    			});

				
    			
    			// Pointer enter events drive the drag: each node the pointer moves into is passed
    			// to visit, which ignores it unless a drag is active, while the link sound plays
    			// on every enter.
    			this.addCaptureListener(new InputListener(){
    				@Override
    				public void enter(InputEvent event, float x, float y,
                            int pointer, Actor fromActor) {
    					super.enter(event, x, y, pointer, fromActor);
    					visit(event.getListenerActor());
                        linkSound.play();


    				}
    			});
    			

    		}
    		
    		private void initDrawable(){
    			setSize(80, 80);
    			setOrigin(40, 40);
    			image.setAlign(Align.center);
    			image.setScaling(Scaling.none);
    			label.setBounds(0, 0, 80, 80);
    			label.setAlignment(Align.center);
    			this.toFront();
    		}
    		
    		/**
    		 * Runs every frame from act, so the picture and the remaining-count label follow
    		 * blocked, num and used without explicit refresh calls. For example, a start cell with
    		 * num 5 whose path covers 2 cells shows 3.
    		 */
    		private void updateDrawable(){
    			image.setSize(this.getWidth(), this.getHeight());
    			image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
    			image.setPosition(this.getOriginX() - image.getOriginX(),
    					this.getOriginY() - image.getOriginY());
    			
    			if(this.blocked){
    				image.setDrawable(textureRegions[BLOCK]);
    				label.setVisible(false);
    			}else{
    				if(num != 0){
    					image.setDrawable(textureRegions[NUM]);
    					label.setText((this.num - this.used) + "");
    					label.setVisible(true);
    				}else{
    					image.setDrawable(textureRegions[DEFAULT]);
    					label.setVisible(false);
    				}
    			}
    		}
    		
    		@Override
    		public void act(float delta) {
    			updateDrawable();
    			super.act(delta);
    		}
    		
    		/**
    		 * Clears all cell state for a new layout; the drawable catches up on the next act.
    		 */
    		public void reset(){
    			this.blocked = false;
    			this.num = 0;
    			this.used = 0;
    			this.wired = false;
    			
    		}
    	}
    	
    	/**
    	 * Wire image between two neighbouring path nodes, taken from edgePool; reset only hides
    	 * it.
    	 */
    	public class Edge extends Image implements Pool.Poolable{
    		
    		public Edge(){
    			setDrawable(edgeRegion);
    		}
    		
    		public Edge(Node start, Node end){
    			this();
    			setNode(start, end);
    		}
    		
    		/**
    		 * Adds the wire to the table directly, outside its cell layout. A larger row
    		 * difference gives a vertical wire; otherwise the wire is rotated 90 degrees to lie
    		 * along the row. Length is the signed cell difference times 80, so the sign decides
    		 * which way from start the wire extends.
    		 */
    		public void setNode(Node start, Node end){
    			this.setVisible(true);
    			edgeRegion.setTopHeight(80);
    			map.addActor(this);
    			
    			if(Math.abs(start.cellX - end.cellX) > Math.abs(start.cellY - end.cellY)){
    				
    				this.setSize(19 , (start.cellX - end.cellX) * (80 ) + 17);
    				this.setPosition(start.getX() + start.image.getOriginX() + -5,
    						start.getY() + start.image.getOriginY() - 9);
    				
    			}else {
    				
    				this.setSize( 19 , (start.cellY - end.cellY) * (80 ));
    				this.setRotation(90);
    				this.setPosition(start.getX() + start.getOriginX() + -5,
    						start.getY() + start.getOriginY() -7);
    			
    			
    			}
    			
    			this.setZIndex(LineGame.this.findActor("Pan").getZIndex() + 1);
    			// Moving to the back of the table's children draws the wire beneath the node
    			// actors.
    			this.toBack();
    		}
    		
    		@Override
    		public void reset() {
    			this.setVisible(false);
    		}
    		
    	}
    	
    	/**
    	 * Manhattan distance under 2: (3,1) to (3,2) gives 1 and passes, while the diagonal (3,1)
    	 * to (4,2) gives 2 and fails. The same node gives 0, but visit handles nodes already on
    	 * the path before this check.
    	 */
    	private boolean isNear(Node n1, Node n2){
    		return Math.abs(n1.cellX - n2.cellX) + Math.abs(n1.cellY - n2.cellY) < 2;
    	}
    	
    	/**
    	 * Starts a path at the pressed numbered node with step set to its num, so the path may
    	 * grow by exactly that many empty cells.
    	 */
    	public void startDrag(Actor actor) throws Exception{
    		if(dragStart){
    			throw new Exception("Is started");
    		}else{
    			dragStart = true;
    			if(path.size != 0 && edges.size != 0)
    			throw new Exception("Error");
    			
    			
    			first = (Node)actor;
    			
    			
    			lastNode = (Node)actor;
    			path.add(lastNode);
    			
    			step = lastNode.num;
    			
    		}
    	}
    	
    	/**
    	 * Same cut-back as removeEdge(int), but over an explicit range of edge indices.
    	 */
    	public void removeEdge(int start, int end){
    		// Between begin and end, DelayedRemovalArray queues removeIndex calls and applies them
    		// at end, so k and k+1 keep pointing at the original positions throughout the loop.
    		edges.begin();
    		path.begin();
    		for(int k = start; k < end; k++){
    			edges.get(k).setVisible(false);
    			edges.get(k).addAction(Actions.removeActor());
    			edges.removeIndex(k);
    			path.get(k + 1).wired = false;
    			
    			path.removeIndex(k + 1);
    			
    			step++;
				first.used--;
    		}
    		
    		edges.end();
    		path.end();
    	}
    	
    	/**
    	 * Cuts the path back so path[start] becomes its last node. For path [A,B,C,D] and start 1
    	 * it hides edges 1 and 2, unwires C and D and leaves [A,B]; it also returns 2 to step and
    	 * takes 2 from first.used.
    	 */
    	public void removeEdge(int start){
    		edges.begin();
    		path.begin();
    		for(int k = start, len = path.size - 1; k < len; k++){
    			edges.get(k).setVisible(false);
    			edges.get(k).addAction(Actions.removeActor());
    			edges.removeIndex(k);
    			path.get(k + 1).wired = false;
    			
    			path.removeIndex(k + 1);
    			
    			step++;
				first.used--;
    		}
    		edges.end();
    		path.end();
    	}

    	/**
    	 * Abandons the drag: all path nodes are unwired, every edge and every node after the first
    	 * is dropped through removeEdge(0), and the first node is removed last, leaving path empty
    	 * for the next startDrag.
    	 */
    	public void cancelDrag(){

    		for(Node node : path){
    			node.wired = false;
    		}
    		
    		removeEdge(0);
    		
    		try {
				path.removeIndex(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
    		
    	}
    	
    	/**
    	 * Keeps the path: every node, the start included, is wired, and its wires move into
    	 * allEdges so readStage can clear them. The working lists are then emptied without
    	 * touching the images.
    	 */
    	public void commitDrag(){
    		for(Node node : path){
    			node.wired = true;
    		}
    		
    		LineGame.this.allEdges.addAll(edges);
    		
    		
    		path.clear();
    		edges.clear();
    	}
    	
    	/**
    	 * Re-entering an earlier path node cuts the path back to it, while entering lastNode again
    	 * does nothing. Otherwise the path grows by one only while step is above zero and the node
    	 * is a free, empty, unblocked neighbour of lastNode, so a drag cannot jump cells, cross
    	 * other wires or run past its length.
    	 */
    	public void visit(Actor actor){
    		if(!dragStart) return;
    		
    		
    		
    		Node visit = (Node)actor;
    		
    		if(path.contains(visit, true)){
    			if(lastNode != visit){
    				removeEdge(path.indexOf(visit, true));
    				
    				Gdx.app.debug("Actor", path + "");
    				
    				lastNode = visit;
    				
    			}
    			
    			
	    			return;
    		}else if(step != 0){
    			if(!(!visit.blocked && !visit.wired && visit.num == 0 && isNear(lastNode, visit))){
    				return;
    			}
    			
    			Edge e = edgePool.obtain();
    			e.setNode(lastNode, visit);

    			edges.add(e);
    			path.add(visit);
    			visit.wired = true;
    			step--;
    			first.used++;
    			
    			lastNode = visit;
    			
    			Gdx.app.debug("Actor", path + "");
    		}
    	}
    	
    	/**
    	 * A path is kept only when it used its whole length: a start cell of 3 released after 2
    	 * cells leaves step at 1 and is cancelled. dragStart is cleared either way.
    	 */
    	public void endDrag(){
    		if(!dragStart){
    			Gdx.app.debug("LineGame", "Not Start");
    		}else{
    			if(step != 0){
    				cancelDrag();
    			}else{
    				commitDrag();
    			}
    			
    			dragStart = false;
    			
    			
    		}
    	}
    	
    	public Node get(int m, int n){
    		return mapData[m][n];
    	}
    }
}
