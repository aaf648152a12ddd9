/*
 * When its animation ends it calls showContent, which posts ShowViewRunnable to return the screen
 * to the AdView.
 */
package com.zalvelix.android.ads;

import android.view.animation.Animation;

final class RefreshEndListener implements Animation.AnimationListener {
	private AdContainer adContainer;
	RefreshEndListener(AdContainer adContainer) {
		this.adContainer = adContainer;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		adContainer.showContent();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	
	}
}
