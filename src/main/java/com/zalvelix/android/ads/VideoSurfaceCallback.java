/*
 * Keeps the view's MediaPlayer bound to its surface: whenever a surface is created, an existing
 * player is given the holder as its display. Size changes and destruction are ignored.
 */
package com.zalvelix.android.ads;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback
{
    private VideoView2 owner;

    VideoSurfaceCallback(VideoView2 owner)
    {
        this.owner = owner;
    }

    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    public final void surfaceCreated(SurfaceHolder holder)
    {
        if (owner.player != null) {
            owner.player.setDisplay(holder);
        }
    }

    public final void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
