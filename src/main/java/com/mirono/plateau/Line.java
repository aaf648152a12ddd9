package com.mirono.plateau;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.mirono.angame2D.BasicSprite;

/**
 * A texture stretched between two orb centers. It also keeps the y = slope*x + intercept form used
 * for crossing tests.
 */
public class Line extends BasicSprite {
	static final float HALF_HEIGHT = 9.5f;
	static final float YFACTOR = 1f;
	static final float SCALEDIV = 100f;
	int arr_offset;
	
	public float intercept;
	public float slope;
	public boolean undefinedslope = false;
	public boolean tangled = false;
	public Orb parent1;
	public Orb parent2;
	Point point1;
	Point point2;
	int state;
	int lineno;
	
	Line(Orb parent1, Orb parent2, Bitmap[] tex){
		super(true);
		this.parent1 = parent1;
		this.parent2 = parent2;
		// Shares the orbs' Point objects, so endpoints follow the orbs. The identity checks in
		// intersects rely on this.
		this.point1 = parent1.position;
		this.point2 = parent2.position;
		
		parent1.addLine(this);
		parent2.addLine(this);
		this.setSprites(tex);
		regenVertices();
		selectSprite(1);
	}
	
	public final void setTangle(boolean tangle){
		tangled = tangle;
		if(tangle){
			this.setState(0);
		}else{
			this.setState(1);
		}
	}
	
	public final int getState(){
		return state;
	}

	public final void setState(int state) {
		this.state = state;
		this.selectSprite(state);
	}
	
	public final void regenVertices(){
		float xd = point2.x - point1.x;
		float yd = point2.y - point1.y;

		final int distance = (int) Math.sqrt(xd*xd + yd*yd);
		// atan2 gives radians, and Matrix rotation takes degrees.
		final float angle = (float) (Math.atan2(yd, xd)/Math.PI*180.0);
				
		matrix.reset();
		// Bitmap points are scaled first, then rotated about (0, HALF_HEIGHT), then translated so
		// the strip's middle sits on point1. Scale maps SCALEDIV pixels to the distance, e.g.
		// distance 250 gives 2.5.
		matrix.setTranslate(point1.x, point1.y - HALF_HEIGHT);
		matrix.preRotate(angle, 0, HALF_HEIGHT);
		matrix.preScale(distance/SCALEDIV, YFACTOR);
		
		// For a vertical line, slope and intercept keep their previous values and only the flag
		// changes; intersects then reads the flag.
		if( (undefinedslope = (xd ==0))==false) {
			slope = yd/xd;
			intercept = point1.y - slope*point1.x;
		}
	}
	
	public final boolean intersects(Line anotherline){
		//don't count if lines have a shared endpoint
		if(point1==anotherline.point1||
		   point1==anotherline.point2||
		   point2==anotherline.point1||
		   point2==anotherline.point2)
			return false;
		
		//does any other line have endpoints on either side of another line?
		// A vertical line has no slope, so its sides are told apart by x.
		float l1a = anotherline.undefinedslope ? point1.x - anotherline.point1.x : point1.y - (anotherline.slope*(point1.x)+anotherline.intercept);
		float l1b = anotherline.undefinedslope ? point2.x - anotherline.point1.x : point2.y - (anotherline.slope*(point2.x)+anotherline.intercept);
		float l2a = undefinedslope ? anotherline.point1.x - point1.x : anotherline.point1.y - (slope*(anotherline.point1.x)+intercept);
		float l2b = undefinedslope ? anotherline.point2.x - point1.x : anotherline.point2.y - (slope*(anotherline.point2.x)+intercept);

		if(((l1a >= 0 && l1b >= 0) || (l1a <= 0 && l1b <= 0))||
		   ((l2a >= 0 && l2b >= 0) || (l2a <= 0 && l2b <= 0)))
			return false;

		//yes, they must intersect
		return true;
	}
	
	public final void updateState(){
		// With orb states 0 to 2, a sum of 4 means both ends are at 2. Nothing here moves a line
		// out of state 2.
		if(this.parent1.state + this.parent2.state == 4){
			this.setState(2);
		}
	}
	
}
