/*
 * Reports status 4 through the manager's StatusReporter when the player signals an error.
 */
package com.zalvelix.android.ads;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener
{
    private MediaManager owner;

    ErrorListener(MediaManager owner)
    {
        this.owner = owner;
    }

    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        if (owner.notifier != null) {
            owner.notifier.sendStatus(4);
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // completion listener.
        return false;
    }
}
