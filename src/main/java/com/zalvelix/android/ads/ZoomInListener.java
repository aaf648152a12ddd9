/*
 * Plus-button handler that calls zoomIn on the panel's web view.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class ZoomInListener implements View.OnClickListener {
	private BrowserPanel panel;
	
	ZoomInListener(BrowserPanel panel, AdDialog owner) {
		super();
		this.panel = panel;
	}
	
	public final void onClick(View v) {
		this.panel.webView.zoomIn();
	}
}
