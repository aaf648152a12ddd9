/*
 * Runs on the manager's handler thread to switch showType between fullscreen and cancel-fullscreen
 * and, when the video can play, tells showListener the new mode.
 */
package com.zalvelix.android.ads;

final class FullscreenTask implements Runnable
{
    private StatusReporter notifier;
    private boolean fullscreen;

    FullscreenTask(StatusReporter notifier, boolean fullscreen)
    {
        this.notifier = notifier;
        this.fullscreen = fullscreen;
    }

    public final void run()
    {
        try {
            // Asking for the mode already in force returns early, so the listener is not told
            // twice.
            if (fullscreen) {
                if (notifier.owner.showType == ShowListener.SHOW_TYPE_FULLSCREEN) {
                    return;
                }
                notifier.owner.showType = ShowListener.SHOW_TYPE_FULLSCREEN;
            } else {
                if (notifier.owner.showType == ShowListener.SHOW_TYPE_CANCELFULLSCREEN) {
                    return;
                }
                notifier.owner.showType = ShowListener.SHOW_TYPE_CANCELFULLSCREEN;
            }
            // When the video is not yet playable, the new showType is only stored;
            // PreparedListener passes it to onShow once playback starts.
            if ((notifier.owner.videoView != null) && (notifier.owner.videoView.isPlayable()) && (notifier.owner.showListener != null)) {
                notifier.owner.showListener.onShow(notifier.owner.showType);
            }
        } catch (Throwable ignored) {
        }
    }
}
