package com.zalvelix.android.ads;

import app.strings.StringPool;

/**
 * Polls the recorder's peak amplitude every 500 ms and dispatches it with the label.
 */
final class AmplitudeMonitor extends Thread
{
    boolean running = false;
    private MediaManager owner;
    private String label;

    AmplitudeMonitor(MediaManager owner, String label)
    {
        this.owner = owner;
        this.label = label;
    }

    public final void run()
    {
        running = true;
        while (running) {
            try {
                int amplitude = owner.recorder.getMaxAmplitude();
                MediaManager.dispatch(owner, String.format(StringPool.decodeString(913), label, amplitude));
                // Errors are swallowed, so a recorder that was released keeps the loop spinning
                // until running is cleared.
                sleep(500L);
            } catch (Throwable ignored) {
            }
        }
    }
}
