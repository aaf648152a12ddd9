/*
 * Receives each message that MediaManager.dispatch sends to registered listeners.
 */
package com.zalvelix.android.ads;

interface StatusCallback
{
    void onCallback(String s);
}
