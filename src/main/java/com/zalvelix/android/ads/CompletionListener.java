/*
 * Reports status 3 through the manager's StatusReporter when the player finishes, and sends
 * nothing until playback setup has created that reporter.
 */
package com.zalvelix.android.ads;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener
{
    private MediaManager owner;

    CompletionListener(MediaManager owner)
    {
        this.owner = owner;
    }

    public final void onCompletion(MediaPlayer mp)
    {
        if (owner.notifier != null) {
            owner.notifier.sendStatus(3);
        }
    }
}
