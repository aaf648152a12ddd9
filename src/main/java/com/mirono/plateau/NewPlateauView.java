/*
 * Custom view that paints the current PlateauWorld, if one is set, whenever Android redraws it.
 * The render method asks for that redraw from any thread through postInvalidate.
 */
package com.mirono.plateau;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class NewPlateauView extends View {	
	
	PlateauWorld world = null;
	
	public NewPlateauView(Context context) {
		super(context);		
	}

	public NewPlateauView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewPlateauView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(world != null)
			world.draw(canvas);				
	}

	public final void render(){
		this.postInvalidate();
	}
	
	final void setWorld(PlateauWorld pworld){
		// The outgoing world is cleaned up before it is replaced.
		if(world != null)
			world.cleanUp();
		world = pworld;
	}
	
	public void setMultiplier(int m){}	
	
}
