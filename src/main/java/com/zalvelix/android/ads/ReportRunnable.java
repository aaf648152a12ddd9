/*
 * Sends the stored data with the view's ad tracker, then applies the stored enabled flag to
 * AdManager and notifies the view's script side of visibility.
 */
package com.zalvelix.android.ads;

final class ReportRunnable implements Runnable {

	private AdView view;
	private String data;
	private boolean enabled;

	ReportRunnable(AdView view, String data, boolean enabled) {
		this.view = view;
		this.data = data;
		this.enabled = enabled;
	}

	@Override
	public final void run() {
		try {
			// A failing report is swallowed, so the steps after it still run.
			StatsReporter.report(AdView.getContext(view), data, AdView
					.getAdTracker(view));
		} catch (Throwable ignored) {
			// Do nothing
		}
		AdManager.setEnabled(enabled);
		AdView.notifyJsVisibility(view);
	}
}
