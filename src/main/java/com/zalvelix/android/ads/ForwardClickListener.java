/*
 * Click handler for the forward toolbar button that moves the panel's web view one page forward in
 * its history.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
	private NavigationBar navBar;

	ForwardClickListener(NavigationBar navBar, BrowserPanel panel) {
		super();
		this.navBar = navBar;
	}
	
	public final void onClick(View v) {
		if(this.navBar.panel.webView.canGoForward()) {
			this.navBar.panel.webView.goForward();
			this.navBar.updateButtons();
			
			// Once updateButtons disables forward and it stops being focusable, focus moves to
			// back if back is still active.
			if(!this.navBar.panel.webView.canGoForward() && this.navBar.panel.webView.canGoBack()) {
				this.navBar.backButton.requestFocus();
			}
		}
	}
}
