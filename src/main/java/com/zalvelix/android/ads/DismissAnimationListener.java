/*
 * Tears down the panel when its slide-out animation ends by calling dismissPanel; start and repeat
 * events are ignored.
 */
package com.zalvelix.android.ads;

import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener {
	private BrowserPanel panel;
	
	DismissAnimationListener(BrowserPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Because this runs only at the end, the panel stays visible for the whole 700 ms slide.
		BrowserPanel.dismissPanel(this.panel);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {} // No-op
	@Override
	public final void onAnimationStart(Animation animation) {} // No-op
}
