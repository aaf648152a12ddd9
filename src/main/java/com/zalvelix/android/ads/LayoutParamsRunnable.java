/*
 * Posted by onMeasure 200 ms after an orientation change, and reapplies buildLayoutParams so
 * margins follow the new content size.
 */
package com.zalvelix.android.ads;

import android.widget.RelativeLayout;

final class LayoutParamsRunnable implements Runnable {
	private AdContainer adContainer;
	LayoutParamsRunnable(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	@Override
	public final void run() {
		// Skips the update when no inner container exists.
		if (this.adContainer.container != null) {
			RelativeLayout.LayoutParams params = this.adContainer.buildLayoutParams();
			this.adContainer.container.setLayoutParams(params);
		}
	}
}
