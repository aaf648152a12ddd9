/*
 * Releases the shared video view's player on the handler thread, which also stops its progress
 * thread; no status is reported.
 */
package com.zalvelix.android.ads;

final class StopTask implements Runnable
{
    private StatusReporter notifier;

    StopTask(StatusReporter notifier)
    {
        this.notifier = notifier;
    }

    public final void run()
    {
        if (notifier.owner.videoView != null) {
            notifier.owner.videoView.release();
        }
    }
}
