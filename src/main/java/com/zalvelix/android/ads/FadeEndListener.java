/*
 * Marks the show done when mode 1's fade-in ends, which stops later showAd calls from hiding the
 * AdView again.
 */
package com.zalvelix.android.ads;

import android.view.animation.Animation;

final class FadeEndListener implements Animation.AnimationListener {
	private AdContainer adContainer;
	FadeEndListener(AdContainer adContainer) {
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
