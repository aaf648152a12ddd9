/*
 * Content of the navigation bar's popup menu: two stacked buttons. One is handled by
 * OpenExternalListener, which passes the current URL on and closes the panel. The other is handled
 * by CancelClickListener, which only closes the menu.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

final class PopupMenuView extends LinearLayout {
	/**
	 * Kept so both button listeners can reach the bar's dismissMenu and its panel.
	 */
	final NavigationBar navBar;
	private Button cancelButton;
	private Button openButton;
	
	public PopupMenuView(NavigationBar navBar, Context context) {
		super(context);
		
		this.navBar = navBar;
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT));
		
		this.setBackgroundResource(android.R.drawable.menu_frame);
		
		this.openButton = new Button(context);
		this.openButton.setBackgroundResource(android.R.drawable.toast_frame);
		this.openButton.setTextColor(Color.WHITE);
		// Labels are fetched from the string pool by index and then resolved through HashUtil.
		this.openButton.setText(HashUtil.resolveString(StringPool.decodeString(86)));
		this.openButton.setOnClickListener(new OpenExternalListener(this, navBar, context));
		
		this.cancelButton = new Button(context);
		this.cancelButton.setBackgroundResource(android.R.drawable.toast_frame);
		this.cancelButton.setTextColor(Color.WHITE);
		this.cancelButton.setText(HashUtil.resolveString(StringPool.decodeString(107)));
		this.cancelButton.setOnClickListener(new CancelClickListener(this, navBar));
		
		this.addView(this.openButton);
		this.addView(this.cancelButton);
	}
}
