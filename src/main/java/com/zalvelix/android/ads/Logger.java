/*
 * Static wrapper over android.util.Log that writes each message at the chosen level under one
 * decoded tag. Every method drops null or empty messages, and also anything logged while
 * logEnabled is false. Because logEnabled starts false, all four levels are off until it is set,
 * and setting it turns all of them on together.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.util.Log;

final class Logger
{
    static boolean logEnabled = false;

    /**
     * No instances; only the static methods are used.
     */
    private Logger()
    {
    }

    protected static final void logDebug(String message)
    {
        if(message != null && message.length() != 0)
        {
            if(logEnabled)
            {
                Log.d(StringPool.decodeString(1042), message);
            }
        }
    }

    protected static final void logInfo(String message)
    {
        if(message != null && message.length() != 0)
        {
            if(logEnabled)
            {
                Log.i(StringPool.decodeString(1042), message);
            }
        }
    }

    protected static final void logWarn(String message)
    {
        if(message != null && message.length() != 0)
        {
            if(logEnabled)
            {
                Log.w(StringPool.decodeString(1042), message);
            }
        }
    }

    protected static final void logError(String message)
    {
        if(message != null && message.length() != 0)
        {
            if(logEnabled)
            {
                Log.e(StringPool.decodeString(1042), message);
            }
        }
    }
}
