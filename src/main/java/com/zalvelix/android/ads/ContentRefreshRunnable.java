/*
 * Runnable that calls AdView.fadeIn on its stored view when run.
 */
package com.zalvelix.android.ads;

final class ContentRefreshRunnable implements Runnable {

	private AdView view;

	ContentRefreshRunnable(AdView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		AdView.fadeIn(view);
	}
}
