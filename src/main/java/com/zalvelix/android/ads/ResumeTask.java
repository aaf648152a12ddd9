/*
 * Restarts the shared video view on the handler thread and reports status 1; start itself does
 * nothing unless the view is playable.
 */
package com.zalvelix.android.ads;

final class ResumeTask implements Runnable
{
    private StatusReporter notifier;

    ResumeTask(StatusReporter notifier)
    {
        this.notifier = notifier;
    }

    public final void run()
    {
        if (notifier.owner.videoView != null) {
            notifier.owner.videoView.start();
            notifier.sendStatus(1);
        }
    }
}
