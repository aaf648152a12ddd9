/*
 * Removes the full screen ad, then clears the view's handler.
 */
package com.zalvelix.android.ads;

final class StopHandlerRunnable implements Runnable {
	private AdView view;

	StopHandlerRunnable(AdView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Any throwable is swallowed, so a failing removal also skips clearing the handler.
		try {
			// remove full screen ad
			AdView.removeFullscreenAd(view);
			// clear handler
			AdView.clearHandler(view, null);
		} catch (Throwable t) {
		}
	}
}
