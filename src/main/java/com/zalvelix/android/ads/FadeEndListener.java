package com.zalvelix.android.ads;

import android.view.animation.Animation;

final class FadeEndListener implements Animation.AnimationListener {
	private AdContainer adContainer;
	FadeEndListener(AdContainer adContainer) {
		this.adContainer = adContainer;
	}
	
	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		adContainer.animationDone = true;
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {

	}
}
