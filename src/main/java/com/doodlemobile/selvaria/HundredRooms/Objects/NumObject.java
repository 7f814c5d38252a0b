/*
 * Drives a seven-segment digit made of actors. The constructor reads number.tmx into the given
 * group and gathers seven segment actors: three named num_x1 to num_x3, then four named num_y1 to
 * num_y4. setNum recolors each segment with the on or off color from a per-digit table. The group
 * has to be on a GameStage before construction.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;

public class NumObject{
	Group group;
	Array<Actor> actors;
	int num = 0;
	/**
	 * The colors are read at each update, so a change shows only after the next setNum.
	 */
	Color on = Color.RED;
	Color off = Color.DARK_GRAY;
	
	
	public int getNum() {
		return num;
	}

	public void setOnColor(Color color) {
		this.on = color;
	}

	public void setOffColor(Color color) {
		this.off = color;
	}
	
	public NumObject(Actor group) {
		this.actors = new Array<Actor>(7);
		this.group = (Group) group;
		init();
	}
	
	// colors the seven segments for the current digit
	private void update(){
		// Only the last digit is kept, so 12 shows as 2; a negative value keeps its sign and falls
		// into default.
		num = num%10;
		boolean[] flag = null;
		switch (num) {
		case 0:
			flag = new boolean[]{true,false,true,true,true,true,true};
			break;
		case 1:
			flag = new boolean[]{false,false,false,false,true,false,true};
			break;
		case 2:
			flag = new boolean[]{true,true,true,false,true,true,false};
			break;
		case 3:
			flag = new boolean[]{true,true,true,false,true,false,true};
			break;
		case 4:
			flag = new boolean[]{false,true,false,true,true,false,true};
			break;
		case 5:
			flag = new boolean[]{true,true,true,true,false,false,true};
			break;
		case 6:
			flag = new boolean[]{true,true,true,true,false,true,true};
			break;
		case 7:
			flag = new boolean[]{true,false,false,false,true,false,true};
			break;
		case 8:
			flag = new boolean[]{true,true,true,true,true,true,true};
			break;
		case 9:
			flag = new boolean[]{true,true,true,true,true,false,true};
			break;

		default:
			// With an empty table no segment is recolored, so the previous digit stays on screen.
			flag = new boolean[]{};
			break;
		}

		// Table index i maps to actor i: indices 0 to 2 are the num_x actors and 3 to 6 the num_y
		// actors, in the order init adds them.
		for(int i = 0;i<flag.length;i++){
			if(flag[i])
				actors.get(i).setColor(on);
			else
				actors.get(i).setColor(off);
		}
	}
	
	public void setNum(int num) {
		this.num = num;
		update();
	}
	
	private void init(){
		GameStage sc = (GameStage) group.getStage();
		YcScreen screen = sc.getScreen();
		screen.readMap(group, "number.tmx", false);
		Actor match;
		for(int i = 0;i<3;i++){ 
				String name = "num_x"+(i+1);
				match = screen.findActor(name);
				// A name can appear more than once on the screen, so "I" is appended until the
				// match has this group as its grandparent, which ties each digit to its own copy.
				while(match == null || (match.getParent().getParent() != group)){
					name = name+"I";
					match = screen.findActor(name);
				}
				actors.add(match);
		}
		
		for(int i = 0;i<4;i++){ 
				String name = "num_y"+(i+1);
				match = screen.findActor(name);
				while(match == null || (match.getParent().getParent() != group)){
					name = name+"I";
					match = screen.findActor(name);
				}
				actors.add(match);
		}
		
		// Shows the initial value 0.
		update();
	}
	
}
