/*
 * Adds a center position and a size to the drawn sprite. Each change of either recomputes the
 * top-left corner, and the matrix when there is one, so the bitmap is drawn centred on position.
 */
package com.mirono.angame2D;

import android.graphics.Bitmap;
import android.graphics.Point;

public class Sprite extends BasicSprite {
	int width;
	int height;

	public Point position = new Point();
	
	public Sprite(int x, int y, int width, int height, Bitmap sprite){
		super(false);
		this.setDimensions(width, height);
		this.setPosition(x, y);
		this.sprite = sprite;
	}
	
	public Sprite(int x, int y, int width, int height, Bitmap sprite, boolean matricize){
		super(matricize);
		this.setDimensions(width, height);
		this.setPosition(x, y);
		this.sprite = sprite;
	}	
	
	public Sprite(int x, int y, int width, int height, Bitmap[] sprites){
		super(false);
		this.setDimensions(width, height);
		this.setPosition(x, y);
		this.setSprites(sprites);
	}
	
	public final void setDimensions(int width, int height){
		this.width = width;
		this.height = height;
		setInternalPosition();
	}
	
	public final void setPosition(int x, int y) {
		this.position.set(x, y);
		setInternalPosition();
		positionChanged();
	}	
	
	public final void setPosition(Point pos){
		this.position.set(pos.x, pos.y);
		setInternalPosition();
		positionChanged();		
	}
	
	public Point getPosition(){
		return position;
	}
	
	/**
	 * Hook run after each setPosition call but not after setDimensions; it is empty here so
	 * subclasses can react to moves.
	 */
	protected void positionChanged(){}
	
	private final void setInternalPosition(){
		// Integer halves round down, so an odd width such as 53 puts left at x - 26.
		this.left = position.x - width/2;
		this.top = position.y - height/2;

		if (matrix != null){
			// Resetting first makes the translation replace the previous one rather than add to
			// it.
			matrix.reset();
			matrix.postTranslate(this.left, this.top);			
		}		
	}
	
}
