package com.zalvelix.android.ads;

import app.strings.StringPool;

final class SslErrorInfo
{
    /**
     * Builds its text from a fixed "0" and a null, so the result is always the same.
     */
    public final String toString()
    {
        return StringPool.decodeString(27) + "0" + StringPool.decodeString(43) + null;
    }
}
