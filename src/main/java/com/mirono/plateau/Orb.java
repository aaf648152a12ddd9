/*
 * A round game piece with attached lines, plus a state and a selected flag that together pick its
 * frame. Lines register through addLine while they are built, and initOver then freezes them into
 * an array. After that, moving the orb redraws its lines, and updateState derives the state from
 * how many lines are tangled.
 */
package com.mirono.plateau;

import android.graphics.Bitmap;

import com.mirono.angame2D.Sprite;

import java.util.ArrayList;

public class Orb extends Sprite {
	private static final int HALFWIDTH = 25;
	
	ArrayList<Line> childlinesal = new ArrayList<Line>();
	public Line[] childlines=null;
	int state;
	boolean selected;
	
	public Orb(int x, int y, Bitmap[] tex) {
		super(x, y, 52, 52, tex);
		this.setState(0);
	}

	public final boolean hitTest(int x, int y){
		return (x > position.x - HALFWIDTH &&
			    x < position.x + HALFWIDTH &&
			    y > position.y - HALFWIDTH &&
			    y < position.y + HALFWIDTH);
		
	}
	
	public final void addLine(Line line){
		childlinesal.add(line);
	}
	
	public final int getState(){
		return state;
	}
	
	public final void setState(int state) {
		this.state = state;
		chooseTexture();
	}

	final int boolToInt(boolean b){
		return b ? 1 : 0;
	}
	
	private final void chooseTexture(){
		// Frames come in pairs per state, unselected then selected, so state 2 when selected picks
		// frame 5.
		this.selectSprite(state*2 + boolToInt(selected));
	}
	
	public final boolean isSelected(){
		return selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
		if(this.selected){
			// Selecting enlarges the drawn size about the same center, while hitTest keeps the
			// fixed half-width of 25.
			this.setDimensions(126,126);
		}
		else{
			this.setDimensions(52,52);
		}			
		chooseTexture();
	}

	public final void initOver(){
		childlines = new Line[childlinesal.size()];
		for(int i = 0; i < childlinesal.size(); ++i)			
			childlines[i] = childlinesal.get(i);
		childlinesal.clear();
		childlinesal = null;
	}
	
	@Override
	protected void positionChanged(){
		// The array is null before initOver, including during construction, so early moves skip
		// line updates.
		if(childlines != null){
		final int clen = childlines.length;
		for(int i = 0; i < clen; ++i){
			childlines[i].regenVertices();
		}}
	}

	public final Line[] getChildlines(){
		return childlines;
	}
	
	//update state and return the difference between old and new state
	public final int updateState(){		
		final Line[] children = this.childlines;		
		// Requires initOver to have run first.
		final int childcount = children.length;
		int statecount = 0;
		for(int n = 0; n < childcount; ++n){
			statecount +=  children[n].tangled ? 1 : 0;
		}		
		final int pstate = getState();
		
		// All tangled gives 0, none gives 2, some gives 1. An orb with no lines counts as all
		// tangled.
		if(statecount == childcount){
			setState(0);			
		}else{
			if (statecount == 0){
				setState(2);
			}else//partially tangled
			{
				setState(1);
			}
		}
		return (getState() - pstate);
	}
	
}
