/*
 * Loads the view's pending URL into its web view, then sets the view's ready flag to true.
 */
package com.zalvelix.android.ads;

final class ReloadRunnable implements Runnable {

	private AdView view;

	ReloadRunnable(AdView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		AdView.getWebView(view).loadUrlQuietly(AdView.getPendingUrl(view));
		AdView.setReadyFlag(view, true);
	}
}
