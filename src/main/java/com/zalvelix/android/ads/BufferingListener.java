package com.zalvelix.android.ads;

import android.media.MediaPlayer;

/**
 * Buffering listener; it takes no action on any percentage.
 */
final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener
{
    private VideoView2 owner;

    BufferingListener(VideoView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent)
    {
    }
}
