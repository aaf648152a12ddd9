/*
 * Removes the full-screen ad from the AdView and makes the AdView visible again. The page is
 * notified even if those steps throw.
 */
package com.zalvelix.android.ads;

final class ShowViewRunnable implements Runnable {
	private AdContainer adContainer;
	ShowViewRunnable(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	@Override
	public final void run() {
		try {
			AdView.removeFullscreenAd(this.adContainer.adView);
			if (this.adContainer.adView.getVisibility() != AdView.VISIBLE) {
				this.adContainer.adView.setVisibility(AdView.VISIBLE);
			}
		} catch (Throwable ignored) {
		}

		AdView.notifyJsVisibility(adContainer.adView);
	}
}
