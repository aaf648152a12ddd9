/*
 * When playback completes, marks the owning video view as finished (state 5), stops its progress
 * thread, then hands the owner's player to the owner's completion listener if one is set.
 */
package com.zalvelix.android.ads;

import android.media.MediaPlayer;

final class CompletionListener2 implements MediaPlayer.OnCompletionListener
{
    private VideoView2 owner;

    CompletionListener2(VideoView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        owner.state = 5;
        owner.stopProgressThread();
        if(owner.completionListener != null)
        {
            owner.completionListener.onCompletion(owner.player);
        }
    }
}
