/*
 * Fires one click per run and reposts itself after zoomSpeed ms, until the long press ends, the
 * button is disabled or no listener is set.
 */
package com.zalvelix.android.ads;

final class RepeatRunnable implements Runnable
{
    private RepeatingImageButton button;

    RepeatRunnable(RepeatingImageButton button)
    {
        this.button = button;
    }

    public final void run()
    {
        if ((button.clickListener != null) && (button.longPressing) && (button.isEnabled())) {
            button.fireClick();
            button.handler.postDelayed(this, button.zoomSpeed);
        }
    }
}
