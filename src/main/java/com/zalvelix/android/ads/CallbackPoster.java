package com.zalvelix.android.ads;

/**
 * Posted to the view's handler by NetworkProber: loads the callback into the ad view's web view,
 * as ContainerCallback does for AdContainer.
 */
final class CallbackPoster implements Runnable {
	private NetworkProber prober;
	private String callback;

	CallbackPoster(NetworkProber prober, String callback) {
		this.prober = prober;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// A callback that finds no web view is dropped, not loaded.
		if (AdView.getWebView(this.prober.view) != null) {
			AdView.getWebView(this.prober.view).loadUrlQuietly(this.callback);
		}
	}
}
