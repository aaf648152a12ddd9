/*
 * Logs a media player error's what and extra codes, sets the owning view's state to -1, stops its
 * progress thread, and then tells the owner's error listener, if one is set.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener2 implements MediaPlayer.OnErrorListener
{
    private VideoView2 owner;

    ErrorListener2(VideoView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onError(final MediaPlayer mp, int what, int extra)
    {
        Log.d(StringPool.decodeString(7), StringPool.decodeString(17) + what + StringPool.decodeString(25) + extra);
        owner.state = -1;
        owner.stopProgressThread();
        if(owner.errorListener != null)
        {
            if(owner.errorListener.onError(owner.player, what, extra))
            {
            }
        }

        // Returning true tells MediaPlayer the error was handled, so no completion callback
        // follows, whatever the owner's listener returned.
        return true;
    }
}
