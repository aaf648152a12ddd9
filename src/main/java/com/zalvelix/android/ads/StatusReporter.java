/*
 * Turns a numeric playback status into a message made of pooled text, the manager's label, the
 * current index and the status, and sends it to every listener through dispatch. The codes used
 * are 1 playing, 2 paused, 3 completed and 4 error.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

final class StatusReporter
{
    final MediaManager owner;

    StatusReporter(MediaManager owner)
    {
        this.owner = owner;
    }

    final void sendStatus(int status)
    {
        // A null label suppresses the message entirely.
        if (owner.label != null) {
            String value = StringPool.decodeString(170) + owner.label + StringPool.decodeString(182) + owner.currentIndex +
                    StringPool.decodeString(25) + status + StringPool.decodeString(184);
            MediaManager.dispatch(owner, value);
        }
    }
}
