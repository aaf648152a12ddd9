package com.zalvelix.android.ads;

import java.util.TimerTask;

final class MarqueeTask extends TimerTask {
	private MarqueeTextView textView;
	
	MarqueeTask(MarqueeTextView textView) {
		super();
		this.textView = textView;
	}
	
	@Override
	public final void run() {
		// Runs on the timer thread: sets the flag and asks the UI thread for the onDraw that
		// begins the movement.
		this.textView.scrolling = true;
		this.textView.postInvalidate();
	}
}
