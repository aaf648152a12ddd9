/*
 * Size-change listener whose callback does nothing; the owner passed to the constructor is not
 * kept.
 */
package com.zalvelix.android.ads;

import android.media.MediaPlayer;

final class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener
{
    VideoSizeChangedListener(VideoView2 owner)
    {
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
    }
}
