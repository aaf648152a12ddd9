/*
 * Image button that fires its click listener once on release and repeatedly while long-pressed,
 * and restarts the owning ZoomControls' hide timer on every click. A long click sets longPressing
 * and posts RepeatRunnable, which keeps firing until a touch up or cancel, or a key release,
 * clears the flag.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class RepeatingImageButton extends ImageButton implements View.OnLongClickListener
{
    private ZoomControls owner;
    private final Runnable longPressRunner = new RepeatRunnable(this);
    /**
     * The listener is kept here instead of on the View, so clicks reach it only through fireClick.
     */
    View.OnClickListener clickListener;
    long zoomSpeed = 1000L;
    boolean longPressing;
    final Handler handler = new Handler();

    /**
     * The first ZoomControls argument is ignored; only owner is kept.
     */
    public RepeatingImageButton(ZoomControls controls, Context context, ZoomControls owner)
    {
        super(context);
        this.owner = owner;
        setOnLongClickListener(this);
        setClickable(true);
        setFocusable(true);
    }

    void fireClick()
    {
        clickListener.onClick(this);
        // Each click removes the pending hide message and queues a new one 5000 ms away, so the
        // controls stay visible while in use.
        owner.handler.removeMessages(HideHandler.MSG);
        owner.handler.sendEmptyMessageDelayed(HideHandler.MSG, 5000L);
    }

    public final boolean dispatchUnhandledMove(View focused, int direction)
    {
        clearFocus();
        return super.dispatchUnhandledMove(focused, direction);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            setPressed(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Any key release ends a long-press repeat, not just Enter or D-pad center.
        longPressing = false;
        if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            if (isPressed()) {
                fireClick();
            }
            setPressed(false);
        }
        return super.onKeyUp(keyCode, event);
    }

    public final boolean onLongClick(View v)
    {
        longPressing = true;
        handler.post(longPressRunner);
        return true;
    }

    public final boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            longPressing = false;
            if (action == MotionEvent.ACTION_UP) {
                // A release after a long press still fires one more click on top of the repeated
                // ones.
                fireClick();
            }
        }
        return super.onTouchEvent(event);
    }

    public final void setEnabled(boolean enabled)
    {
        if (!enabled) {
            // Clearing the pressed state keeps a disabled button from staying drawn pressed;
            // RepeatRunnable also stops, because it checks isEnabled.
            setPressed(false);
        }
        super.setEnabled(enabled);
    }

    public final void setOnClickListener(View.OnClickListener l)
    {
        clickListener = l;
    }

    public final void setZoomSpeed(long speed)
    {
        zoomSpeed = speed;
    }
}
