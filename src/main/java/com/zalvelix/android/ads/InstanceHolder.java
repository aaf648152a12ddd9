/*
 * Keeps a single AdLinkHandler, built when the class is first loaded, and hands that same object
 * to every getInstance caller.
 */
package com.zalvelix.android.ads;

final class InstanceHolder
{
    private static AdLinkHandler instance = new AdLinkHandler();

    private InstanceHolder()
    {
    }

    final static AdLinkHandler getInstance()
    {
        return instance;
    }
}
