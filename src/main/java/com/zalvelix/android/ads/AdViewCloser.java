/*
 * Forwards a close event to AdView.notifyJsVisibility for the view captured at construction.
 */
package com.zalvelix.android.ads;

class AdViewCloser
{
    final AdView view;

    AdViewCloser(AdView view)
    {
        this.view = view;
    }

    public void onClose()
    {
        AdView.notifyJsVisibility(view);
    }
}
