/*
 * Menu button handler that builds a fresh PopupMenuView in a focusable, full-width PopupWindow. It
 * stores the window on the navigation bar, where dismissMenu later finds it, and shows it at the
 * bottom center of the panel.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

final class MenuClickListener implements View.OnClickListener {
	private Context context;
	private NavigationBar navBar;
	
	MenuClickListener(NavigationBar navBar, BrowserPanel panel, Context context) {
		super();
		this.navBar = navBar;
		this.context = context;
	}
	
	public final void onClick(View v) {
		this.navBar.menuPopup = new PopupWindow(
			new PopupMenuView(this.navBar, this.context), 
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT,
			true);
		
		this.navBar.menuPopup.showAtLocation(this.navBar.panel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
