/*
 * Runs a tap-to-clear colour-matching board. A 5×6 grid of pooled Cell actors is held by the inner
 * Map. Tapping a cell whose same-type connected group has three or more members removes that group
 * and adds the group size squared to score. Each frame Map.act runs its rules (here gravity, which
 * drops cells into empty slots below them), then fullMap refills every empty slot from the pool
 * and recomputes fail. Map fires a MapEvent at the affected actor on add, remove and move, and
 * each cell's listener turns it into an animation. While any animation runs the shared playing
 * counter is above zero, and taps are ignored.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pool;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseLittleGame;
import com.doodlemobile.selvaria.HundredRooms.Screen.EliminationGame;

import java.lang.reflect.Array;

public class Elimination extends Group{
  /**
   * num[i][j] holds the size of the same-type group containing cell (i,j), or 0 for an empty slot;
   * updateColorBuffer rebuilds it before each read.
   */
  int[][] num;//记录同色数
  public SoundActor soundActor = new SoundActor();
  public int score = 0;
  /**
   * MathUtils.random(3) returns 0 to 3 inclusive, so there are four cell types, matching the four
   * colours in Cell.updateDrawable.
   */
  final int sumType = 3;
  /**
   * True when no cell belongs to a group of three or more; update ends the game only when this
   * holds and the board is full.
   */
  boolean fail;//游戏是否失败
  
  /**
   * Shifts every cell down its column by the number of empty slots beneath it; Map.act runs it
   * each frame.
   */
  GameRule gravity = new GameRule() {
    // downSum[i][j] is how far the cell at column i, row j must drop; start sizes it from the map
    // when addRule registers the rule.
    int[][] downSum;
    @Override
    public void start(Map map) {
      downSum = new int[map.getMap().length][map.getMap()[0].length];   
    }
    
    @Override
    public void end(Map map) {
      
    }
    
    @Override
    public void run(Map map) {
      for(int i = 0; i < downSum.length; i++) {
        for(int j = 0; j < downSum.length; j++) {
          downSum[i][j] = 0;
        }   
      }
      Actor[][] list = map.getMap();
      // Each empty slot adds one step of fall to every occupied slot above it in the same column.
      // Example: a column with slots 0 and 2 empty and cells at 1 and 3 gives cell 1 a drop of 1
      // and cell 3 a drop of 2.
      for(int i = 0; i < list.length; i++) {
        for(int j = 0; j < list[0].length; j++) {
          Actor a = map.get(i, j);   
          if(a == null) {
            for(int k = j + 1; k < list[0].length; k++) {
              if(map.get(i, k) != null)
              downSum[i][k]++;
            }
          }
        }
      }
      // Rows are scanned upward, so each destination has already been vacated by the cell below
      // it; in the example cell 1 moves to 0, then cell 3 moves to 1.
      for(int i = 0; i < list.length; i++) {
        for(int j = 0; j < list[0].length; j++) {
          if(downSum[i][j] > 0) {
            if(list[i][j] != null) {
              map.move(i, j, i, j - downSum[i][j]);
              // Clearing both the destination and source entries keeps a moved cell from being
              // moved again later in this pass.
              downSum[i][j - downSum[i][j]] = 0;
              downSum[i][j] = 0;
            }
          }
        }
      }
    }
  };
  
  /**
   * The board is 5 columns by 6 rows, and every slot is filled from the pool at construction; each
   * add fires an Add event that plays the drop-in animation.
   */
  public Elimination() {
    map = new Map(5, 6);
    map.addRule(gravity);
    for(int i = 0; i < 5; i++) {
      for(int j = 0; j < 6; j++) {
        map.add(i, j, pool.obtain());
      }   
    }
  }
  
  /**
   * Map.addRule calls start once; Map.act calls run once per frame, before the refill.
   */
  interface GameRule{
    public void start(Map map);
    public void end(Map map);
    public void run(Map map);
  }
  
  /**
   * Re-rolls every cell's type in place, then recomputes fail; each slot must hold a Cell, since a
   * null would fail at cell.reset.
   */
  public void reset() {
    Actor[][] list = map.getMap();
    for(Actor[] aa: list) {
      for(Actor a: aa) {
        Cell cell = (Cell)a;
        cell.reset();
      }
    }
    checkSum();
  }
  
  final int minNum = 2;
  
  /**
   * Stage position of the last tapped cell, set by the click listener; the score popup is placed
   * 100 units right of and above it.
   */
  private Vector2 pos;
  /**
   * Count of cell animations in progress; each animation increments it at its start and decrements
   * it at its end, and clicks act only while it is zero.
   */
  private int playing = 0;
  /**
   * Finds the tapped cell's slot by identity; a cell no longer on the map gives null and is
   * ignored.
   */
  public synchronized void checkColor(Cell p) {
    int[] xy = map.find(p);
    if(xy != null) {
      checkColor(xy[0], xy[1]);
    }
  }
  
  public void checkColor(int x, int y) {
    Actor[][] list = map.getMap();
    // Group sizes are recomputed first, so num matches the board as it stands after the latest
    // gravity pass and refill.
    updateColorBuffer();  
    // Only groups of three or more clear. Example: a group of 4 removes all 4 cells and adds 16
    // both to score and to the popup.
    if(num[x][y] > 2) {
      Cell cell = (Cell) list[x][y];
      boolean[][] visited = new boolean[list.length][list[0].length];
      // With remove true, the flood fill takes each matching cell off the map and fires its shrink
      // animation; the next Map.act drops cells into the gaps and refills them.
      check2(visited, list, x, y, cell.type, true);
      BaseLittleGame screen = (BaseLittleGame) ((GameStage)map.getStage()).getScreen();
      score += num[x][y] * num[x][y];
      screen.playAdd(num[x][y] * num[x][y], pos.x + 100, pos.y + 100);
      soundActor.play();
    }
  }
  
  /**
   * Leaves fail true only when no slot belongs to a group of three or more; reset and fullMap both
   * end by calling it.
   */
  public void checkSum() {
    updateColorBuffer();
    fail = true;
    Actor[][] list = map.getMap();
    int m = list.length;
    int n = list[0].length;
    for(int i = 0; i < m; i++) {
      for(int j = 0; j < n; j++) {
        if(num[i][j] > 2) {
          fail = false;
          break;
        }
      }
    }
  }
  
  public void updateColorBuffer() {
    Actor[][] list = map.getMap();
    int m = list.length;
    int n = list[0].length;
    // Allocated once, on first use, from the map's dimensions.
    if(num == null) {
      num = new int[m][n];
    }
    fail = true;
    for(int i = 0; i < m; i++) {
      for(int j = 0; j < n; j++) {
        Cell cell = (Cell) list[i][j];
        // A fresh visited array for each start cell, so every slot's count comes from a full flood
        // fill of its own group.
        boolean[][] visited = new boolean[m][n];
        if(cell != null) {
          num[i][j] = check2(visited, list, i, j, cell.type, false);
          if(num[i][j] > 2) {
            fail = false;
          }
        } else {
          num[i][j] = 0;
        }
      }
    }
  }  
  
  // flood fill: counts connected cells of the same type, optionally removing them
  private int check2(boolean[][] visited, Actor[][] list, int x, int y, int type, boolean remove) {
    int num = 0;
    Cell cell;
    // Out-of-range coordinates from a neighbour step throw here and count as 0; this is what stops
    // the fill at the board's edges.
    try {
      cell = (Cell) list[x][y];
    } catch(Exception e) {
      return num;
    }
    // A slot counts only if it is unvisited, occupied and of the fill's type; a slot of another
    // type is marked visited and ends that branch.
    if(!visited[x][y] && cell != null && cell.type == type) {
      ++num;
      if(remove) {
        // The cell is taken out before recursing, and visited keeps the now-empty slot from being
        // read again.
        map.remove(cell);
      }
      visited[x][y] = true;
      num += check2(visited, list, x - 1, y, type, remove);
      num += check2(visited, list, x + 1, y, type, remove);
      num += check2(visited, list, x, y - 1, type, remove);
      num += check2(visited, list, x, y + 1, type, remove);
      return num;
    } else {
      visited[x][y] = true;
      return 0;
    }
  }
  
  /**
   * Walks from the last column and top row downward, adding a new pooled cell to each empty slot;
   * each add fires Add, which drops the cell in from above. It then calls checkSum so fail matches
   * the refilled board.
   */
  private void fullMap() {
    Actor[][] list = map.getMap();
    for(int i = list.length - 1; i >= 0; i--) {
      for(int j = list[0].length - 1; j >= 0; j--) {
        if(list[i][j] == null) {
          map.add(i, j, pool.obtain());
        }
      }
    }
    checkSum();
  }
  
  /**
   * Keeps actors in a grid and reports each change to the affected actor by firing a MapEvent on
   * it; the actor's own listeners decide how to show the change.
   */
  public class Map extends Group{
    
    /**
     * List[x][y] is column x, row y; getMap returns this same array, so writes made through it
     * fire no events.
     */
    Actor[][] List;

    com.badlogic.gdx.utils.Array<GameRule> rules = new com.badlogic.gdx.utils.Array<GameRule>();
    
    public Map(int m, int n) {
      List = new Actor[m][n];
    }
    public void addRule(GameRule rule) {
      rules.add(rule);
      rule.start(this);
    }
    /**
     * Fills only an empty slot; an occupied slot is left as it is and logged. The Add event fires
     * before the actor joins this group.
     */
    public void add(int x, int y, Actor a) {
      if(List[x][y] == null) {
        List[x][y] = a;
        MapEvent e = new MapEvent(MapEventType.Add);
        e.X = x;
        e.Y = y;
        a.fire(e);
        this.addActor(a);
      } else {
        Gdx.app.debug("Add", "Contain " + get(x,y).toString());
      }
    }
    public Actor get(int i, int j) {
      return List[i][j];
    }
    public Actor set(int i, int j, Actor a) {
      Actor d = get(i, j);
      List[i][j] = a;
      return d;
    }
    /**
     * Clears the slot and fires Remove; the actor stays in the group until its listener's
     * removeActor action runs.
     */
    public Actor remove(int i, int j) {
      Actor a = get(i, j);
      List[i][j] = null;
      if(a != null) {
        MapEvent e = new MapEvent(MapEventType.Remove);
        e.X = i;
        e.Y = j;
        a.fire(e);
      } else {
        Gdx.app.debug("Remove", "Null");
      }
      return a;
    }
    /**
     * Finds the actor by identity and removes it, returning its coordinates, or null if it is not
     * on the map.
     */
    public int[] remove(Actor a) {
      int[] find = find(a);
      if(find != null)
        remove(find[0], find[1]);
      return find;
    }
    /**
     * The destination is cleared first so any occupant gets its Remove event; the Move event
     * carries the destination coordinates and that occupant as removedActor.
     */
    public void move(int x1, int y1, int x2, int y2) {
      Actor a = remove(x2, y2);
      List[x2][y2] = get(x1, y1);
      if(get(x1, y1) != null) {
        MapEvent e = new MapEvent(MapEventType.Move);
        e.X = x2;
        e.Y = y2;
        e.removedActor = a;
        get(x1, y1).fire(e);
      }
      List[x1][y1] = null;
    }
    public int[] find(Actor a) {
      for(int i = 0; i < List.length; i++) {
        for(int j = 0; j < List[0].length; j++) {
          if(get(i, j) == a) {
            return new int[]{i, j};
          }
        }
      }
      return null;
    }
    
    public Actor[][] getMap() {
      return List;
    }
    
    /**
     * Per frame the order is actions, then every rule, then refill, so a cleared group is
     * compacted by gravity and topped up within the same frame.
     */
    @Override
    public void act(float delta) {
      super.act(delta);
      for(GameRule rule: rules) {
        rule.run(this);
      }
      Elimination.this.fullMap();
    }
    
    private class DelayActor {
      int x, y;
      Actor actor;
      public DelayActor(int x, int y, Actor actor) {
        this.x = x;
        this.y = y;
        this.actor = actor;
      }
    }
  }
  public Map map;
  /**
   * Cells start hidden until their Add animation shows them; a click counts only while playing is
   * zero, so no tap takes effect mid-animation.
   */
  Pool<Cell> pool = new Pool<Cell>() {
    protected Cell newObject() {
      final Cell image = new Cell();
      image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
      image.setVisible(false);
      image.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          if(playing == 0) {
            // Converts the cell's position within the map into stage coordinates for the score
            // popup.
            pos = map.localToStageCoordinates(new Vector2(event.getListenerActor().getX(), event.getListenerActor().getY()));
            checkColor(image);
          }
        }
      });
      image.addListener(new EventListener() {
        
        @Override
        public boolean handle(Event event) {
            // Each branch wraps its animation between a playing++ and a playing--; the listener
            // returns true for every event, MapEvent or not.
            if(event instanceof MapEvent) {
            if(((MapEvent) event).type == MapEventType.Add) {
              // Add hides the cell, waits 0.3 s, jumps it 640 above its slot, shows it and slides
              // it down over 0.3 s. Example: slot (2,1) starts at (196, 720) and ends at (196,
              // 80).
              event.getListenerActor().addAction(Actions.sequence(Actions.run(new Runnable() {
                
                @Override
                public void run() {
                  playing++;
                }
              }),Actions.hide(), Actions.delay(0.3f), Actions.moveTo(((MapEvent) event).X * 80 + 36, ((MapEvent) event).Y * 80 + 640), Actions.show(), Actions.moveTo(((MapEvent) event).X * 80 + 36, ((MapEvent) event).Y * 80, 0.3f), Actions.run(new Runnable() {
                
                @Override
                public void run() {
                  playing--;
                }
              })));
            } else if(((MapEvent) event).type == MapEventType.Remove) {
              // For Remove, Actions.after waits for the cell's current actions to finish, then
              // shrinks it to zero over 0.3 s and removes it from its parent.
              event.getListenerActor().addAction(Actions.after(Actions.sequence(Actions.run(new Runnable() {
                
                @Override
                public void run() {
                  playing++;
                }
              }), Actions.scaleTo(0f, 0f, 0.3f), Actions.run(new Runnable() {
                
                @Override
                public void run() {
                  playing--;
                }
              }), Actions.removeActor())));
            } else if(((MapEvent) event).type == MapEventType.Move) {
              // Move slides the cell to its new slot over 0.6 s, twice as long as a drop-in.
              event.getListenerActor().addAction(Actions.sequence(Actions.run(new Runnable() {
                
                @Override
                public void run() {
                  playing++;
                }
              }), Actions.moveTo(((MapEvent) event).X * 80 + 36, ((MapEvent) event).Y * 80, 0.6f), Actions.run(new Runnable() {
                
                @Override
                public void run() {
                  playing--;
                }
              })));
            }
          }
          return true;  
        }
      });
      return image;
    }
  };
  
  /**
   * A tile made of a background image with a tinted signal image on top; the tint shows the tile's
   * type.
   */
  private class Cell extends Group implements Pool.Poolable{
    
    Image background, signal;
    public int type = 0;

    public Cell() {
      // Picks a random type from 0 to 3 on creation; reset picks a new one the same way.
      type = MathUtils.random(sumType);
      background = new Image((TextureRegion) YcGame.getResourceManager().getById(EliminationGame.class.getName(), "elimination1"));
      signal = new Image((TextureRegion) YcGame.getResourceManager().getById(EliminationGame.class.getName(), "elimination2"));
      this.addActor(background);
      this.addActor(signal);  
      signal.setPosition(29, 27.5f);
      updateDrawable();
      this.setSize(background.getWidth(), background.getHeight());
      this.setOrigin(getWidth() / 2, getHeight() / 2);
    }
    
    private void updateDrawable() {
      // One darkened colour per type index, in type order; the tint fades in over 0.2 s.
      Color[] color = {Color.RED.cpy().mul(0.5f, 0.5f, 0.5f, 1f),
          Color.GRAY.cpy().mul(0.5f, 0.5f, 0.5f, 1f),
          Color.CYAN.cpy().mul(0.5f, 0.5f, 0.5f, 1f),
          Color.ORANGE.cpy().mul(0.6f, 0.6f, 0.6f, 1f)};
      signal.addAction(Actions.color(color[type], 0.2f));
    }

    @Override
    public void reset() {
      type = MathUtils.random(sumType);
      updateDrawable();
    }
  }
  
  enum MapEventType{
    Add, Remove, Move, GameOver
  }
  
  /**
   * X and Y name a slot: the new slot for Add and Move, and the emptied slot for Remove.
   */
  public class MapEvent extends Event{
    
    MapEventType type;
    int X, Y;
    Actor removedActor;

    public MapEvent(MapEventType type2) {
      this.type = type2;
    }
  }
  
  public void gameOver() {
    
  }
  
  /**
   * Calls gameOver only when fail is set and every slot is occupied.
   */
  public void update(float delta) {
    if(fail) {
      boolean full = true;
      Actor[][] list = map.getMap();
      for(Actor[] aa: list) {
        for(Actor a: aa) {
          if(a == null) {
            full = false;
            break;
          }
        }
      }
      if(full) {
        gameOver();
      }
    }
  }
}
