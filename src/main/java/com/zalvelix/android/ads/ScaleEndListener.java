/*
 * Marks the show done when mode 2's scale-in ends, the same flag that stops showAd from hiding the
 * AdView again.
 */
package com.zalvelix.android.ads;

import android.view.animation.Animation;

final class ScaleEndListener implements Animation.AnimationListener {
	private AdContainer adContainer;
	ScaleEndListener(AdContainer adContainer) {
		this.adContainer = adContainer;
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		adContainer.animationDone = true;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
