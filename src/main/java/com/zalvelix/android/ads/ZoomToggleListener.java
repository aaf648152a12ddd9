/*
 * Zoom toolbar button handler that toggles the floating zoom controls: it shows them when they are
 * not visible and hides them otherwise. INVISIBLE and GONE both count as not visible.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class ZoomToggleListener implements View.OnClickListener {
	private NavigationBar navBar;
	
	ZoomToggleListener(NavigationBar navBar, BrowserPanel panel) {
		super();
		this.navBar = navBar;
	}
	
	public final void onClick(View v) {
		if(this.navBar.panel.zoomControls.getVisibility() != View.VISIBLE) {
			this.navBar.panel.zoomControls.show();
		} else {
			this.navBar.panel.zoomControls.hide();
		}
	}
}
