/*
 * Restores the normal layout for show state 2, after video leaves full screen. The container gets
 * buildLayoutParams again; the video gets the media manager's margins and size; the web view
 * returns to the ad's own width and height.
 */
package com.zalvelix.android.ads;

import android.widget.RelativeLayout;

final class RefreshLayoutRunnable implements Runnable {
	private AdContainer adContainer;

	RefreshLayoutRunnable(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	@Override
	public final void run() {
		try {
			RelativeLayout.LayoutParams layoutParams = adContainer.buildLayoutParams();
			this.adContainer.container.setLayoutParams(layoutParams);
			VideoView2 videoView = AdView.getMediaManager(this.adContainer.adView).videoView;
			// The video steps run only when a video view exists; the web view steps run only
			// before detach.
			if (videoView != null) {
				RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
				videoParams.setMargins(AdView.getMediaManager(this.adContainer.adView).left,
						AdView.getMediaManager(this.adContainer.adView).top,
						0, 0);
				videoView.setLayoutParams(videoParams);
				videoView.setVideoSize(AdView.getMediaManager(this.adContainer.adView).width,
						AdView.getMediaManager(this.adContainer.adView).height);
				videoView.requestLayout();
			}
			if (this.adContainer.webView != null) {
				this.adContainer.webView.setSize(adContainer.width, adContainer.height);
				this.adContainer.webView.requestLayout();
				this.adContainer.webView.requestFocusQuietly();
			}
		} catch (Throwable ignored) {
		}
	}
}
