/*
 * Callback that is told the display mode as one of the three SHOW_TYPE values.
 */
package com.zalvelix.android.ads;

interface ShowListener
{
    int SHOW_TYPE_NORMAL = 0;
    int SHOW_TYPE_FULLSCREEN = 1;
    int SHOW_TYPE_CANCELFULLSCREEN = 2;

    void onShow(int showType);
}
