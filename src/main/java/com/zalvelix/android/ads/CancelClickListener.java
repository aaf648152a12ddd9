/*
 * Closes the popup menu through the menu's navigation bar; the browser panel stays open.
 */
package com.zalvelix.android.ads;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private PopupMenuView menu;
	
	CancelClickListener(PopupMenuView menu, NavigationBar navBar) {
		super();
		this.menu = menu;
	}
	
	public final void onClick(View v) {
		this.menu.navBar.dismissMenu();
	}
}
