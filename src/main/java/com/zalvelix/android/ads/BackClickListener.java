/*
 * Click handler for the back toolbar button that moves the panel's web view one page back in its
 * history.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private NavigationBar navBar;
	
	BackClickListener(NavigationBar navBar, BrowserPanel panel) {
		super();
		this.navBar = navBar;
	}
	
	public final void onClick(View v) {
		if(this.navBar.panel.webView.canGoBack()) {
			this.navBar.panel.webView.goBack();
			this.navBar.updateButtons();
			
			// Once updateButtons disables back, it can no longer take focus, so focus moves to
			// forward if forward is still active.
			if(!this.navBar.panel.webView.canGoBack() && this.navBar.panel.webView.canGoForward()) {
				this.navBar.forwardButton.requestFocus();
			}
		}
	}
}
