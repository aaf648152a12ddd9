/*
 * Timer task that asks its ad view for a new ad each time it fires.
 */
package com.zalvelix.android.ads;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	private AdView view;

	RefreshTask(AdView adView) {
		this.view = adView;
	}

	@Override
	public final void run() {
		this.view.requestAd();
	}
}
