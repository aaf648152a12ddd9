/*
 * Applies a playback request from MediaManager._p on the handler thread. It stores geometry, URLs
 * and label on the manager, creates a fresh StatusReporter and builds the VideoView2 on first use.
 * It then either caches the sources or starts the first one.
 */
package com.zalvelix.android.ads;

final class PlaybackSetupTask implements Runnable
{
    private MediaManager owner;
    private int left;
    private int top;
    private int width;
    private int height;
    private String[] urls;
    private int percent;
    private String tag;

    PlaybackSetupTask(MediaManager owner, int left, int top, int width, int height, String[] urls, int percent, String tag)
    {
        this.owner = owner;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.urls = urls;
        this.percent = percent;
        this.tag = tag;
    }

    public final void run()
    {
        try {
            int percent = this.percent;
            owner.urls = urls;
            owner.left = left;
            owner.top = top;
            owner.width = width;
            owner.height = height;
            owner.ready = true;
            owner.label = tag;
            // A new reporter replaces any previous one, so later status messages carry this
            // request's label.
            owner.notifier = new StatusReporter(owner);
            // The view is built only for the first request and later requests reuse it;
            // PreparedListener reapplies the stored width and height each time a source is
            // prepared.
            if (owner.videoView == null) {
                owner.videoView = new VideoView2(owner.context);
                owner.videoView.setVideoSize(owner.width, owner.height);
                owner.videoView.videoWidth = owner.width;
                owner.videoView.videoHeight = owner.height;
                owner.videoView.preparedListener = owner.preparedListener;
                owner.videoView.completionListener = owner.completionListener;
                owner.videoView.errorListener = owner.errorListener;
            }
            // Clamps to 0..100; for example, 150 becomes 100 and -5 becomes 0.
            if (percent < 0) {
                percent = 0;
            } else if (percent > 100) {
                percent = 100;
            }
            if (percent > 0) {
                // cache every source up to the requested percentage before playing
                owner.streaming = false;
                for (String url : urls) {
                    if ((url != null) && (url.length() != 0)) {
                        CacheManager.startDownload(owner.context, url, percent, owner.bufferListener);
                    }
                }
            } else {
                // With no caching, index 0 is made current and the buffer listener is called
                // directly for its URL, as if its download had already reached the buffer.
                owner.currentIndex = 0;
                String url = urls[owner.currentIndex];
                if ((url != null) && (url.length() != 0) && (owner.bufferListener != null)) {
                    owner.bufferListener.onDownloadReachBuffer(url);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
