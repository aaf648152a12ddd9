/*
 * Loads each animation the game uses once from a context, so the animations can be shared as
 * fields. Some reuse the platform fade and slide resources. The rotations get a linear
 * interpolator so they turn at a steady rate, and the late variants wait before starting.
 */
package com.mirono.plateau;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

public class PlateauAnimations {
	/**
	 * Start delay in milliseconds for the late fades and, minus 100, for the score screen fade-in.
	 */
	static public final long CIRCLEROTATEDELAY = 1500;
	
	public Animation movefade;
	public Animation fadefx;
	public Animation rotatefx;
	
	public Animation fadeinscorescreen;
	public Animation slidein;
	public Animation slideout;
	
	public Animation levelend1;
	public Animation levelend2;	
	public Animation levelend3;	
	
	public Animation fadein;
	public Animation fadeout;
	
	public Animation latefadein;
	public Animation latefadeout;
	
	public Animation shrinktocenter;
	public Animation growfromcenter;
	
	//puts all the animations into a single class
	public PlateauAnimations(Context context){	
		movefade = AnimationUtils.loadAnimation(context, R.anim.movefade);
		fadefx = AnimationUtils.loadAnimation(context, R.anim.appearslowly);
		rotatefx = AnimationUtils.loadAnimation(context, R.anim.rotateandback);
		
		// One interpolator is shared by all the rotations, since it keeps no per-animation state.
		LinearInterpolator l = new LinearInterpolator();
		rotatefx.setInterpolator(l);
		
		fadein = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		fadeout = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		
		growfromcenter = AnimationUtils.loadAnimation(context, R.anim.growfromcenter);
		shrinktocenter = AnimationUtils.loadAnimation(context, R.anim.shrinktocenter);
		
		levelend1 = AnimationUtils.loadAnimation(context, R.anim.levelendrotate);
		levelend1.setInterpolator(l);
		// The same resource is loaded twice so that the two level-end rotations are separate
		// objects that can run independently.
		levelend2 = AnimationUtils.loadAnimation(context, R.anim.levelendrotate);
		levelend2.setInterpolator(l);
		levelend3 = AnimationUtils.loadAnimation(context, R.anim.levelendsun);
		levelend3.setInterpolator(l);

		latefadein = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		// With this offset, the fade begins 1500 ms after the animation is started.
		latefadein.setStartOffset(CIRCLEROTATEDELAY);
		latefadeout = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		latefadeout.setStartOffset(CIRCLEROTATEDELAY);
		
		fadeinscorescreen = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		// Starts 100 ms sooner than the late fades, at 1400 ms.
		fadeinscorescreen.setStartOffset(CIRCLEROTATEDELAY - 100);
		slidein = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
		slideout = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
	}
	
}
