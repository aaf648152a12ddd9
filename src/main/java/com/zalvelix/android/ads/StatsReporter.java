package com.zalvelix.android.ads;

import android.content.Context;

/**
 * Keeps an ad view's stats in its tracker: the last report sent and how many were sent.
 */
final class StatsReporter {

	private StatsReporter() {
	}

	static final void report(Context context, String data, KeyValueEntry tracker) {
		// A report without data counts nothing.
		if (data == null || data.length() == 0) {
			return;
		}
		// Locked on the tracker, so the three fields change together and no count is lost.
		synchronized (tracker) {
			tracker.key = data;
			tracker.value = context.getPackageName();
			tracker.intValue++;
		}
		Logger.logInfo(data);
	}
}
