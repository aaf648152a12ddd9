/*
 * Shows a minutes:seconds countdown built from digit bitmaps, with index 10 used for the
 * separator. setCountDown starts a Timer whose thread posts doCountDown to the Handler once a
 * second, so the counts change on the thread that built the view. At 0:00 the timer stops and
 * observable notifies its observers. togglePause cancels the timer or restarts it from the stored
 * time, and addTime shifts the remaining time.
 */
package com.mirono.plateau;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class TimeView extends View {
	
	Bitmap[] digits = null;
	int digit1, digit2, minutes = 0, seconds = 0;
	float gap;
	StringBuilder timestring = new StringBuilder();
	Timer timer = null;
	boolean paused = false;
	public RObservable observable = new RObservable();
	Handler handler = new Handler();
	
	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Negative values subtract time; going below zero borrows a minute or, at 0:00, clamps and
	 * ends the countdown. Seconds past 59 carry into the minutes.
	 */
	public final void addTime(int seconds) {
		this.seconds += seconds;
		
		if (this.seconds < 0) {
			if (minutes == 0) {
				this.seconds = 0;
				// At 0:00, doCountDown drops seconds to -1, resets them to 0 and sends the end
				// notification.
				doCountDown();
			} else {
				minutes--;
				this.seconds += 60;
			}
		} else if (this.seconds > 59) {
			// E.g. 75 seconds becomes one more minute and 15 seconds.
			minutes += this.seconds / 60;
			this.seconds %= 60;
		}
	}
	
	
	public final void setCountDown(int minutes, int seconds) {
		
		// A cancelled Timer cannot be scheduled again, so a fresh one replaces it and only one
		// ticks.
		if (timer != null) timer.cancel();
		timer = new Timer();
				
		this.minutes = minutes;
		this.seconds = seconds;
		
		// tick once a second on the UI thread
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						doCountDown();
					}
				});
			}
		}, 1000, 1000);
	}
	
	private final void doCountDown() {
		seconds--;
		// Seconds underflow borrows a minute, or at 0:00 stays at zero and ends the countdown.
		if (seconds == -1) {
			if (minutes > 0) {
				seconds = 59;
				minutes--;
			}
			else if (minutes == 0) {
				seconds = 0;
				if (timer != null)
					timer.cancel();
				observable.changeIt();
			}
		}
		
		this.invalidate();
	}
	
	
	public final void togglePause() {
		if (paused) {
			// Resuming restarts from the remaining time, with the first tick one second later.
			setCountDown(minutes, seconds);
			paused = !paused;
		} else if (timer != null) {
			// A pause request at 0:00 is ignored, since the countdown has already ended.
			if (minutes != 0 || seconds != 0) {
				timer.cancel();
				paused = !paused;
			}
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (digits != null) {
			digit1 = minutes / 10;
			digit2 = minutes % 10;
			canvas.drawBitmap(digits[digit1], 0, 0, null);
			canvas.drawBitmap(digits[digit2], gap, 0, null);
			canvas.drawBitmap(digits[10], gap * 2.0f, 0, null);
			digit1 = seconds / 10;
			digit2 = seconds % 10;
			canvas.drawBitmap(digits[digit1], 3 * gap, 0, null);
			canvas.drawBitmap(digits[digit2], 4 * gap, 0, null);
		}
		
		
		super.onDraw(canvas);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// A view that has left the window stops ticking.
		if (timer != null)
			timer.cancel();
		super.onDetachedFromWindow();
	}
	
	final void setDigits(Bitmap[] bdigits) {
		digits = bdigits;
		gap = 12.0f;
	}
	
	final void setDigits(Bitmap[] bdigits, float gap) {
		digits = bdigits;
		this.gap = gap;
	}
	
}
