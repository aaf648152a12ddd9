/*
 * Minus-button handler that calls zoomOut on the panel's web view.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class ZoomOutListener implements View.OnClickListener {
	private BrowserPanel panel;
	
	ZoomOutListener(BrowserPanel panel, AdDialog owner) {
		super();
		this.panel = panel;
	}
	
	public final void onClick(View v) {
		this.panel.webView.zoomOut();
	}
}
