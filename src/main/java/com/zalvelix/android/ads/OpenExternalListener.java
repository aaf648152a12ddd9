/*
 * Menu item handler that passes the web view's current URL to HashUtil.openUrl, then closes the
 * menu and tears down the whole panel. A URISyntaxException is printed and the panel still closes.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.view.View;

import java.net.URISyntaxException;

final class OpenExternalListener implements View.OnClickListener {
	private PopupMenuView menu;
	private Context context;
	
	OpenExternalListener(PopupMenuView menu, NavigationBar navBar, Context context) {
		super();
		this.menu = menu;
		this.context = context;
	}
	
	public final void onClick(View v) {
		try {
			HashUtil.openUrl(this.context, this.menu.navBar.panel.webView.currentUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		this.menu.navBar.dismissMenu();
		BrowserPanel.dismissPanel(this.menu.navBar.panel);
	}
}
