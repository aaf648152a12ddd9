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
		// Runs on the timer thread and only sets the flag. Movement begins at the next onDraw.
		this.textView.scrolling = true;
	}
}
