/*
 * On any message, copies the owner's width and height fields into its current layout params and
 * reapplies them. The message content is ignored, and the view must already have layout params.
 */
package com.zalvelix.android.ads;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

final class LayoutHandler extends Handler
{
    private AdWebView owner;

    LayoutHandler(AdWebView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        ViewGroup.LayoutParams params = owner.getLayoutParams();
        params.width = owner.width;
        params.height = owner.height;

        owner.setLayoutParams(params);
    }
}
