/*
 * Runs one step for the shared full screen ad container, chosen by its animationMode. Mode 0 shows
 * the content at once and mode 3 hands off to the container's own flip. Modes 1, 2, 4 and 5 start
 * a 500 ms animation on the container's web view and attach an end listener that receives the
 * container, so the next step happens only once the animation ends.
 */
package com.zalvelix.android.ads;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The view given to the constructor is not kept; run works only on the static container returned
 * by AdView.getFullscreenAd().
 */
final class AnimationRunnable implements Runnable {

	AnimationRunnable(AdView view) {
		// Do nothing
	}

	@Override
	public final void run() {
		try {
			if (AdView.getFullscreenAd() != null) {
				AdContainer fullscreenAdContainer = AdView.getFullscreenAd();
				// Only modes 0 to 5 are handled; any other value leaves the container as it is.
				switch (fullscreenAdContainer.animationMode) {
				case 0: {
					fullscreenAdContainer.showContent();
					break;
				}
				// fade out
				case 1: {
					// Alpha goes from 1 (opaque) to 0, and setFillAfter keeps the view transparent
					// after the end instead of snapping back to full opacity.
					AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
					animation.setDuration(500L);
					animation.startNow();
					animation.setFillAfter(true);
					animation.setInterpolator(new LinearInterpolator());
					animation.setAnimationListener(new ReloadEndListener(
							fullscreenAdContainer));
					fullscreenAdContainer.webView.startAnimation(animation);
					break;
				}
				// shrink to the center
				case 2: {
					// Both axes scale from 1 to 0.01 around a pivot at half the view's own width
					// and height, so it shrinks toward its center.
					ScaleAnimation shrinkAnim = new ScaleAnimation(1.0F, 0.01F,
							1.0F, 0.01F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
					shrinkAnim.setDuration(500L);
					shrinkAnim.startNow();
					shrinkAnim.setFillAfter(true);
					shrinkAnim.setInterpolator(new LinearInterpolator());
					shrinkAnim
							.setAnimationListener(new RefreshEndListener(
									fullscreenAdContainer));
					fullscreenAdContainer.webView.startAnimation(shrinkAnim);
					break;
				}
				case 3: {
					fullscreenAdContainer.playFlipAnimation();
					break;
				}
				// slide up out of view
				case 4: {
					// Y moves from 0 to -1 times the view's own height, so the web view leaves
					// through the top; mode 5 uses +1 to leave through the bottom.
					Animation animation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, -1.0F);
					animation.setFillAfter(true);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setDuration(500L);
					animation
							.setAnimationListener(new ResetEndListener(
									fullscreenAdContainer));
					fullscreenAdContainer.webView.startAnimation(animation);
					break;
				}
				// slide down out of view
				case 5: {
					Animation animation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 0.0F,
							Animation.RELATIVE_TO_SELF, 1.0F);
					animation.setFillAfter(true);
					animation.setInterpolator(new AccelerateInterpolator());
					animation.setDuration(500L);
					animation
							.setAnimationListener(new RestoreEndListener(
									fullscreenAdContainer));
					fullscreenAdContainer.webView.startAnimation(animation);
					break;
				}
				}
			}
		} catch (Throwable ignored) {
			// Do nothing
		}
	}
}
