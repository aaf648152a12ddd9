/*
 * Switches to full-screen video for show state 1, after StateChangeRunnable has locked landscape.
 * It centres the container, removes the video's margins, sizes the video to landscape screen
 * dimensions, then schedules DelayedResizeRunnable to grow the web view. It relies on the media
 * manager already holding a video view.
 */
package com.zalvelix.android.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

final class LayoutRunnable implements Runnable {
	/**
	 * Package-visible because DelayedResizeRunnable reads the container through this runnable.
	 */
	final AdContainer adContainer;
	
	LayoutRunnable(AdContainer adContainer) {
		this.adContainer = adContainer;
	}
	
	@Override
	public final void run() {
		try {
			RelativeLayout.LayoutParams layoutParams;

			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			this.adContainer.container.setLayoutParams(layoutParams);
			VideoView2 videoView = AdView.getMediaManager(this.adContainer.adView).videoView;
			RelativeLayout.LayoutParams videoParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
			videoParams.setMargins(0, 0, 0, 0);
			videoView.setLayoutParams(videoParams);
			View contentView = ((Activity) AdView.getContext(
					this.adContainer.adView)).getWindow()
					.findViewById(android.R.id.content);
			int screenWidth = contentView.getWidth();
			int screenHeight = contentView.getHeight();
			// The content view may not be laid out yet, so DeviceInfo supplies the size.
			if ((screenWidth <= 0) || (screenHeight <= 0)) {
				screenWidth = this.adContainer.deviceInfo.getScreenWidth();
				screenHeight = this.adContainer.deviceInfo.getScreenHeight();
			}
			// Longer side first forces landscape dimensions: a 1080x1920 reading gives
			// setVideoSize(1920, 1080).
			videoView.setVideoSize(Math.max(screenWidth, screenHeight),
					Math.min(screenWidth, screenHeight));
			videoView.requestLayout();
			if (AdView.getHandler(this.adContainer.adView) != null) {
				DelayedResizeRunnable task = new DelayedResizeRunnable(this,
						videoView);
				// The delay gives the video's new size time to be laid out before the web view
				// copies it.
				AdView.getHandler(this.adContainer.adView).postDelayed(task, 200L);
			}
		} catch (Throwable ignored) {
		}
	}
}
