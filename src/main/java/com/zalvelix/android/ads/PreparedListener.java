/*
 * Handles a prepared source for the manager's video view: it reapplies the stored size, starts
 * playback, reports status 1 and tells showListener the current showType. That showType may hold a
 * fullscreen choice made before the video was playable.
 */
package com.zalvelix.android.ads;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener
{
    private MediaManager owner;

    PreparedListener(MediaManager owner)
    {
        this.owner = owner;
    }

    public final void onPrepared(MediaPlayer mp)
    {
        owner.videoView.setVideoSize(owner.width, owner.height);
        owner.videoView.start();
        if (owner.notifier != null) {
            owner.notifier.sendStatus(1);
        }
        if (owner.showListener != null) {
            owner.showListener.onShow(owner.showType);
        }
    }
}
