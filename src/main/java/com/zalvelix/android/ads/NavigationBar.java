/*
 * The bottom toolbar of the browser panel, a row of five ToolbarButtons: back, forward, zoom, menu
 * and close, each wired to its own click listener. Back and forward start inactive and follow the
 * web view's history through updateButtons. The panel calls it when a page finishes, and the
 * history listeners call it after each move. The bar also holds the open popup menu, which
 * MenuClickListener creates and dismissMenu closes.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

final class NavigationBar extends LinearLayout {
	private ToolbarButton closeButton;
	private ToolbarButton menuButton;
	private ToolbarButton zoomButton;
	ToolbarButton forwardButton;
	ToolbarButton backButton;
	/**
	 * Set by MenuClickListener when the menu opens; dismissMenu sets it back to null.
	 */
	PopupWindow menuPopup;
	
	final BrowserPanel panel;
	
	/**
	 * Makes each history button active exactly when the web view can move that way. An inactive
	 * button drops to alpha 128 and stops taking focus and clicks.
	 */
	final void updateButtons() {
		if(panel.webView.canGoBack()) {
			backButton.setActive(true);
		} else {
			backButton.setActive(false);
		}
		
		if(panel.webView.canGoForward()) {
			forwardButton.setActive(true);
		} else {
			forwardButton.setActive(false);
		}
	}
	
	final void dismissMenu() {
		// Nulling the field afterwards makes a second call do nothing.
		if(menuPopup != null) {
			menuPopup.dismiss();
			menuPopup = null;
		}
	}
	
	protected NavigationBar(BrowserPanel panel, Context context, int parentWidth, int parentHeight) {
		super(context);
		
		this.panel = panel;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(parentWidth, parentHeight);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(Color.BLACK);
		this.setLayoutParams(params);
		
		// Back and forward share the same system icon and differ only in the 180 versus 0 passed
		// as degrees. Both start inactive until updateButtons runs.
		this.backButton = new ToolbarButton(
				this, 
				context, 
				android.R.drawable.ic_media_play, 
				180, 1f, 128, false);
		
		// Each button is 90% of the bar height wide, and equal weights share any spare width
		// evenly; for example, a 69 px bar gives 621 / 10 = 62 px per button.
		LinearLayout.LayoutParams backImageParams = new LinearLayout.LayoutParams(
			(parentHeight * 9) / 10,
			LinearLayout.LayoutParams.WRAP_CONTENT,
			1f);
		
		backImageParams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(this.backButton, backImageParams);
		
		this.backButton.setOnClickListener(new BackClickListener(this, panel));
		
		this.forwardButton = new ToolbarButton(
				this, 
				context, 
				android.R.drawable.ic_media_play, 
				0, 1f, 128, false);
		
		LinearLayout.LayoutParams forwardImageParams = new LinearLayout.LayoutParams(
			(parentHeight * 9) / 10,
			LinearLayout.LayoutParams.WRAP_CONTENT,
			1f);
		
		forwardImageParams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(this.forwardButton, forwardImageParams);
		
		this.forwardButton.setOnClickListener(new ForwardClickListener(this, panel));
		
		// Zoom, menu and close are created active, so they respond from the start.
		this.zoomButton = new ToolbarButton(
				this, 
				context, 
				android.R.drawable.ic_menu_zoom, 
				0, 
				0.75f, 
				128, 
				true);
		
		LinearLayout.LayoutParams zoomParams = new LinearLayout.LayoutParams(
			(parentHeight * 9) / 10,
			LinearLayout.LayoutParams.WRAP_CONTENT,
			1f);
		
		zoomParams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(this.zoomButton, zoomParams);
		
		this.zoomButton.setOnClickListener(new ZoomToggleListener(this, panel));
		
		this.menuButton = new ToolbarButton(
				this, 
				context, 
				android.R.drawable.ic_menu_set_as, 
				0, 
				0.75f, 
				128, 
				true);
		
		LinearLayout.LayoutParams menuImageParams = new LinearLayout.LayoutParams(
			(parentHeight * 9) / 10,
			LinearLayout.LayoutParams.WRAP_CONTENT,
			1f);
		
		menuImageParams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(this.menuButton, menuImageParams);
		
		this.menuButton.setOnClickListener(new MenuClickListener(this, panel, context));
		
		this.closeButton = new ToolbarButton(
				this, 
				context, 
				android.R.drawable.ic_delete, 
				0, 
				1.15f, 
				128, 
				true);
		
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
			(parentHeight * 9) / 10,
			LinearLayout.LayoutParams.WRAP_CONTENT,
			1f);
		
		closeParams.gravity = Gravity.CENTER_VERTICAL;
		this.addView(this.closeButton, closeParams);
		
		this.closeButton.setOnClickListener(new CloseClickListener(this, panel));
	}
}
