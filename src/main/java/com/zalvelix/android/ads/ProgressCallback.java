package com.zalvelix.android.ads;

/**
 * Receives progress text and a result value.
 */
interface ProgressCallback
{
    void progress(String s);

    void onReceiveValue(Object obj);
}
