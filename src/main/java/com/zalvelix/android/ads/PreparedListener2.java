/*
 * Marks the owning video view as prepared (state 2). It copies the player's video size only when
 * neither stored dimension is positive, so a size that is already set, even partly, is kept. Then
 * it notifies the owner's prepared listener with the owner's player.
 */
package com.zalvelix.android.ads;

import android.media.MediaPlayer;

final class PreparedListener2 implements MediaPlayer.OnPreparedListener
{
    private VideoView2 owner;

    PreparedListener2(VideoView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        owner.state = 2;
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        if(owner.videoWidth <= 0 && owner.videoHeight <= 0)
        {
            owner.videoWidth = videoWidth;
            owner.videoHeight = videoHeight;
        }

        if(owner.preparedListener != null)
        {
            owner.preparedListener.onPrepared(owner.player);
        }
    }
}
