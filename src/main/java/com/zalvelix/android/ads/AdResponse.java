package com.zalvelix.android.ads;

/**
 * An ad server's answer: its text, and when reading it started and finished (0 when nothing was
 * read).
 */
final class AdResponse {
	final String content;
	final long readStart;
	final long readFinished;

	/**
	 * A response with no read timing; both times are 0.
	 */
	AdResponse(String content) {
		this(content, 0L, 0L);
	}

	AdResponse(String content, long readStart, long readFinished) {
		this.content = content;
		this.readStart = readStart;
		this.readFinished = readFinished;
	}
}
