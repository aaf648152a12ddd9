/*
 * Marks the show done when mode 5's entrance, which rises from below, ends.
 */
package com.zalvelix.android.ads;

import android.view.animation.Animation;

final class SlideRightEndListener implements Animation.AnimationListener {
	private AdContainer adContainer;

	SlideRightEndListener(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.adContainer.animationDone = true;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
