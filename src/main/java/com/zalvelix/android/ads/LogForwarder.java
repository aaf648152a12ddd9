/*
 * Passes debug, info, warn and error messages to the matching Logger level. They therefore appear
 * only while Logger.logEnabled is true, and null or empty messages are dropped.
 */
package com.zalvelix.android.ads;

final class LogForwarder
{
    @SuppressWarnings("unused")
    public final void debug(String message)
    {
        Logger.logDebug(message);
    }

    @SuppressWarnings("unused")
    public final void info(String message)
    {
        Logger.logInfo(message);
    }

    @SuppressWarnings("unused")
    public final void warn(String message)
    {
        Logger.logWarn(message);
    }

    @SuppressWarnings("unused")
    public final void error(String message)
    {
        Logger.logError(message);
    }
}
