/*
 * Reads bufferedPercent, duration and player from a VideoView2 and writes duration back, so the
 * view and this thread share those fields. The loop ends when running is cleared, or on its own
 * once bufferedPercent reaches 100. A separate paused flag remembers the last action this thread
 * took. Every exception inside a pass is swallowed, so the thread keeps polling after a failure.
 */
package com.zalvelix.android.ads;

/**
 * Background thread that polls every 50 ms. It keeps playback between the owner's buffered percent
 * minus 20 and minus 10 percent, pausing and resuming as needed.
 */
final class ProgressMonitor extends Thread
{
    /**
     * run sets this to true at its start, so a stop request made before the thread starts is
     * overwritten.
     */
    boolean running = false;
    private VideoView2 owner;
    /**
     * Records whether this thread paused the player, so pause and start are each sent once per
     * threshold crossing rather than every 50 ms.
     */
    private boolean paused = false;

    /**
     * Pause gap; the resume gap is threshold << 1, which is 20.
     */
    private int threshold = 10;

    ProgressMonitor(VideoView2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        running = true;
        while(running)
        {
            try
            {
                sleep(50);
                // A negative bufferedPercent disables throttling without ending the thread.
                if(owner.bufferedPercent < 0)
                {
                    continue;
                }

                if(owner.bufferedPercent < 100)
                {
                    int cur = 0;
                    // The position stays 0 whenever the owner is not playable.
                    if(owner.isPlayable())
                    {
                        cur = owner.player.getCurrentPosition();
                    }

                    int max = 0;
                    if(owner.isPlayable())
                    {
                        // The duration is cached on the owner after the first playable read; while
                        // the owner is not playable it is reset to -1.
                        if(owner.duration > 0)
                        {
                            max = owner.duration;
                        }
                        else
                        {
                            owner.duration = owner.player.getDuration();
                            max = owner.duration;
                        }
                    }
                    else
                    {
                        owner.duration = -1;
                        max = owner.duration;
                    }

                    // Example: a position of 30000 ms out of 60000 ms gives 50. With
                    // bufferedPercent at 55, 50 > 45, so playback pauses. When bufferedPercent
                    // later reaches 75, 50 < 55, so it resumes. A max of 0 throws here, the catch
                    // swallows it, and that pass does nothing.
                    int newPercentage = (cur * 100) / max;
                    if(newPercentage > owner.bufferedPercent - threshold && !paused)
                    {
                        owner.pause();
                        paused = true;
                    }
                    else if(newPercentage < owner.bufferedPercent - (threshold << 1) && paused)
                    {
                        owner.start();
                        paused = false;
                    }
                }
                else
                {
                    // Play to the end of stream...
                    if(paused)
                    {
                        // It resumes only if this thread had paused playback; the thread then
                        // exits with running still true.
                        owner.start();
                    }
                    return;
                }
            }
            catch(Throwable ignore)
            {
            }
        }
    }
}
