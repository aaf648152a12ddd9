/*
 * Runs a show request on the AdView's handler. In phase 0 it sizes the web view and plays the
 * entrance, locking portrait when the ad is too tall. In phase 1 the state chooses the action: 0
 * shows the ad the same way without a lock, 1 locks landscape and schedules full-screen video, and
 * 2 unlocks and restores the normal layout. Any other state only marks the show done.
 */
package com.zalvelix.android.ads;

import android.content.pm.ActivityInfo;
import android.graphics.Color;

final class StateChangeRunnable implements Runnable {
	private AdContainer container;
	private int state;

	StateChangeRunnable(AdContainer container, int state) {
		this.container = container;
		this.state = state;
	}

	@Override
	public final void run() {
		
		try {
			// Set first, so showAd calls arriving later no longer hide the AdView.
			this.container.animationDone = true;
			if (this.container.phase == 0) {
				int screenWidth = this.container.deviceInfo.getScreenWidth();
				int screenHeight = this.container.deviceInfo.getScreenHeight();
				// Example: height 1200 on a 1080x1920 screen exceeds 1080, so portrait is locked.
				if (this.container.height > Math.min(screenWidth, screenHeight)) {
					this.container.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				this.container.webView.setSize(container.width, container.height);
				this.container.webView.requestFocusQuietly();
				this.container.webView.requestLayout();
				AdContainer.applyEntranceAnimation(this.container);
			} else if (this.container.phase == 1) {
				if (state == 0) {
					this.container.webView.setSize(container.width, container.height);
					this.container.webView.requestFocusQuietly();
					this.container.webView.requestLayout();
					AdContainer.applyEntranceAnimation(this.container);
				} else if (state == 1) {
					this.container.lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					// The black background fills the space around the video; state 2 clears it
					// back to transparent.
					this.container.setBackgroundColor(Color.BLACK);
					if (AdView.getHandler(this.container.adView) != null) {
						AdView.getHandler(this.container.adView).postDelayed(new LayoutRunnable(container), 200L);
					}
				} else if (state == 2) {
					this.container.unlockOrientation();
					this.container.setBackgroundColor(Color.TRANSPARENT);
					if (AdView.getHandler(this.container.adView) != null) {
						AdView.getHandler(this.container.adView)
								.post(new RefreshLayoutRunnable(this.container));
					}
				}
			}
		} catch (Throwable ignored) {
		}
	}
}
