/*
 * Starts or loads a source on the handler thread; any exception is swallowed.
 */
package com.zalvelix.android.ads;

final class PlayIndexTask implements Runnable
{
    private StatusReporter notifier;
    private int index;

    PlayIndexTask(StatusReporter notifier, int index)
    {
        this.notifier = notifier;
        this.index = index;
    }

    public final void run()
    {
        try {
            if (notifier.owner.videoView == null) {
                return;
            }
            // A view that is already prepared just starts and reports status 1.
            if (notifier.owner.videoView.isPlayable()) {
                notifier.owner.videoView.start();
                notifier.sendStatus(1);
            } else if (notifier.owner.streaming) {
                notifier.owner.videoView.setDataSource(notifier.owner.urls[notifier.owner.currentIndex], notifier.owner.streaming);
            } else {
                // In cache mode the index becomes current and the player is pointed at the cached
                // file for that URL; playback begins later, in PreparedListener.
                notifier.owner.currentIndex = index;
                String url = CacheManager.getCachePath(notifier.owner.context, notifier.owner.urls[index]);
                notifier.owner.videoView.setDataSource(url, notifier.owner.streaming);
            }
        } catch (Throwable ignored) {
        }
    }
}
