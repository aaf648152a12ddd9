/*
 * Loads each status callback string in the container's web view; after detach has cleared the
 * view, callbacks are dropped.
 */
package com.zalvelix.android.ads;

final class ContainerCallback implements StatusCallback {
	private AdContainer adContainer;

	ContainerCallback(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	@Override
	public final void onCallback(String callback) {
		if (this.adContainer.webView != null) {
			this.adContainer.webView.loadUrlQuietly(callback);
		}
	}
}
