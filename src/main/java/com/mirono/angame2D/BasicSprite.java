/*
 * Holds the bitmap a sprite shows, an optional array of frames to pick it from, and a top-left
 * corner. It draws the bitmap either at that corner or through the matrix, which subclasses keep
 * in step with the corner.
 */
package com.mirono.angame2D;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BasicSprite{
	
	Bitmap sprite;
	Bitmap sprites[];
	int left;
	int top;

	protected Matrix matrix = null;
	
	public Paint paint = null;	
	
	/**
	 * The matrix stays null unless matricize is true, and drawWithMatrix passes it to drawBitmap as is.
	 */
	public BasicSprite(boolean matricize){
		if(matricize){
			matrix = new Matrix();
			matrix.reset();
		}
	}
	
	public final Matrix getMatrix(){
		return matrix;
	}
	
	public final void drawWithMatrix(Canvas canvas){
		canvas.drawBitmap(sprite, matrix, paint);
	}
	
	public final void draw(Canvas canvas){
		canvas.drawBitmap(sprite, left, top, paint);
	}
	
	public final void selectSprite(int n){
		sprite = sprites[n];
	}

	public final void setSprites(Bitmap[] sprites) {	
		this.sprites = sprites;
		// The first frame is shown at once, so the array must hold at least one bitmap.
		this.sprite = sprites[0];
	}
	
	public final void setSprite(Bitmap s) {
		this.sprite = s;
	}
	
}
