/*
 * Close button handler that starts the panel's slide-out only while pending is set, so taps during
 * the animation do nothing.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private NavigationBar navBar;
	
	CloseClickListener(NavigationBar navBar, BrowserPanel panel) {
		super();
		this.navBar = navBar;
	}
	
	public final void onClick(View v) {
		if(this.navBar.panel.owner.owner.pending) {
			this.navBar.panel.slideOut();
		} 
	}
}
