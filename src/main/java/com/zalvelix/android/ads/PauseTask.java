/*
 * Pauses the shared video view on the handler thread and reports status 2; the report is sent even
 * when the view was not playing.
 */
package com.zalvelix.android.ads;

final class PauseTask implements Runnable
{
    private StatusReporter notifier;

    PauseTask(StatusReporter notifier)
    {
        this.notifier = notifier;
    }

    public final void run()
    {
        if (notifier.owner.videoView != null) {
            notifier.owner.videoView.pause();
            notifier.sendStatus(2);
        }
    }
}
