/*
 * Runs 200 ms after LayoutRunnable resizes the video, and grows the web view to at least the
 * video's measured size.
 */
package com.zalvelix.android.ads;

final class DelayedResizeRunnable implements Runnable {
	private LayoutRunnable layoutRunnable;
	private VideoView2 videoView;

	DelayedResizeRunnable(LayoutRunnable parent, VideoView2 video) {
		this.layoutRunnable = parent;
		this.videoView = video;
	}

	@Override
	public final void run() {
		try {
			if (layoutRunnable.adContainer.webView != null) {
				// Takes the larger value on each axis; for example a 1920x1080 video and a 300x250
				// web view give 1920x1080.
				layoutRunnable.adContainer.webView.setSize(Math.max(this.videoView.getWidth(),
								layoutRunnable.adContainer.webView.getWidth()),
						Math.max(this.videoView.getHeight(),
								layoutRunnable.adContainer.webView.getHeight()));
				layoutRunnable.adContainer.webView.requestLayout();
				layoutRunnable.adContainer.webView.requestFocusQuietly();
			}
		} catch (Throwable ignored) {
		}
	}
}
