/*
 * The top bar of the browser panel, holding a progress spinner, a favicon and the scrolling title,
 * from left to right. BrowserPanel drives it: it shows the spinner when a page starts, fills in
 * the icon and title as they arrive, and calls onPageLoaded when the page finishes.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

final class TitleBar extends LinearLayout {
	MarqueeTextView titleText;
	ProgressBar progressBar;
	ImageView icon;
	
	protected final void onPageLoaded() {
		this.progressBar.setVisibility(View.GONE);
		
		// The icon comes back only if it has a drawing cache; otherwise it stays gone until
		// onReceivedIcon sets a bitmap.
		if(this.icon.getDrawingCache() != null) {
			this.icon.setVisibility(View.VISIBLE);
		}
	}
	
	protected TitleBar(BrowserPanel panel, Context context, int height) {
		super(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT,
			height);
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(Color.BLACK);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setLayoutParams(params);
		
		this.titleText = new MarqueeTextView(this, context, null, 0, height);
		this.titleText.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
		
		this.titleText.setGravity(Gravity.CENTER_VERTICAL);
		this.titleText.setTextColor(Color.WHITE);
		
		this.icon = new ImageView(context);
		// The icon is 80% of the bar height: height << 3 is height × 8, so a 40 px bar gives 320 /
		// 10 = 32 px.
		int iconsize = (height << 3) / 10;
		this.icon.setLayoutParams(new LinearLayout.LayoutParams(iconsize, iconsize));
		this.icon.setVisibility(View.GONE);
		
		this.progressBar = new ProgressBar(context);
		this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(height, LinearLayout.LayoutParams.FILL_PARENT));
		this.progressBar.setBackgroundColor(Color.TRANSPARENT);
		this.progressBar.setVisibility(View.GONE);
		
		this.addView(this.progressBar);
		this.addView(this.icon);
		this.addView(this.titleText);
	}
}
