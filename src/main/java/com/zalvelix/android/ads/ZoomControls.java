/*
 * A framed row of plus and minus RepeatingImageButtons that floats over the web view. show fades
 * the row in over 500 ms and posts a HideHandler message for five seconds later. hide fades it out
 * and removes any waiting hide message. The row consumes every touch that reaches it, and it
 * reports focus when either button has it.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

final class ZoomControls extends LinearLayout {
	private final RepeatingImageButton zoomInButton;
	private final RepeatingImageButton zoomOutButton;
	Handler handler;

	public ZoomControls(BrowserPanel panel, Context context) {
		super(context);
		this.handler = new HideHandler(this);
		this.setClickable(true);
		this.setFocusable(true);
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		this.zoomInButton = new RepeatingImageButton(this, context,this);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(3,3,3,3);
		this.zoomInButton.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.btn_plus));		
		this.addView(this.zoomInButton, buttonParams);
		this.zoomOutButton = new RepeatingImageButton(this,context,this);
		buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(3,3,3,3);
		this.zoomOutButton.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.btn_minus));
		this.addView(this.zoomOutButton, buttonParams);
		this.setBackgroundColor(0x88000000);
		this.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.menu_frame));
	}

	public final void hide() {
		fade(View.INVISIBLE, 1f, 0f);
		// Removing waiting messages keeps an earlier show's timer from calling hide again later.
		this.handler.removeMessages(HideHandler.MSG);
	}
	
	private void fade(int visibility, float startAlpha, float endAlpha) {
		AlphaAnimation anim = new AlphaAnimation(startAlpha, endAlpha);
		anim.setDuration(500);
		// Visibility changes at once; the alpha animation only changes how that change is drawn
		// over 500 ms.
		startAnimation(anim);
		setVisibility(visibility);
	}

	@Override
	public final boolean hasFocus() {
		return this.zoomInButton.hasFocus() || this.zoomOutButton.hasFocus();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes touches that land on the row around the buttons, so they go no
		// further.
		return true;
	}

	public final void setIsZoomInEnabled(boolean isEnabled) {
		this.zoomInButton.setEnabled(isEnabled);
	}

	public final void setIsZoomOutEnabled(boolean isEnabled) {
		this.zoomOutButton.setEnabled(isEnabled);
	}

	public final void setOnZoomInClickListener(View.OnClickListener listener) {
		this.zoomInButton.setOnClickListener(listener);
	}

	public final void setOnZoomOutClickListener(View.OnClickListener listener) {
		this.zoomOutButton.setOnClickListener(listener);
	}

	public final void setZoomSpeed(long speed) {
		this.zoomInButton.setZoomSpeed(speed);
		this.zoomOutButton.setZoomSpeed(speed);
	}
	
	public final void show() {
		fade(View.VISIBLE, 0f, 1f);
		// After 5000 ms HideHandler calls hide, unless hide has already removed the message.
		this.handler.sendEmptyMessageDelayed(HideHandler.MSG, 5000L);
	}
}
