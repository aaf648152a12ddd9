package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * Polls the recorder's peak amplitude every 500 ms and dispatches it with the label.
 */
final class AmplitudeMonitor extends Thread
{
    volatile boolean running = true;
    private MediaManager owner;
    private String label;

    AmplitudeMonitor(MediaManager owner, String label)
    {
        this.owner = owner;
        this.label = label;
    }

    public final void run()
    {
        while (running) {
            try {
                int amplitude = owner.recorder.getMaxAmplitude();
                MediaManager.dispatch(owner, String.format(StringPool.decodeString(913), label, amplitude));
            } catch (Throwable ignored) {
                // Errors are swallowed, so a recorder that was released keeps the loop polling
                // until running is cleared.
            }
            try {
                sleep(500L);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
