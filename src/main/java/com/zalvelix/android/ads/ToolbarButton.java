/*
 * An image button for the navigation bar that handles touch, trackball and Enter/center key
 * presses itself and calls its stored listener on release. The view's pressed state tracks each
 * press. Down sets it, dragging outside the bounds clears it, and release clicks only if it is
 * still set. While inactive the button ignores all of these, is neither clickable nor focusable,
 * and is drawn at reduced alpha.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ToolbarButton extends ImageView {
	/**
	 * Stored here because setOnClickListener is overridden to keep it; fireClick is its only
	 * caller.
	 */
	private View.OnClickListener clickListener;
	private Bitmap icon;
	private boolean active;
	/**
	 * Image alpha used while inactive, fixed at 128 of 255 by the constructor.
	 */
	private int alphaDisabled;
	
	/**
	 * An inactive button is always black; an active one is yellow when pressed, blue when focused
	 * and black otherwise.
	 */
	private void refreshBackground() {
		if(this.active) {
			if(this.isPressed()) {
				this.setBackgroundColor(Color.YELLOW);
			} else if(this.hasFocus()) {
				this.setBackgroundColor(Color.BLUE);
			} else {
				this.setBackgroundColor(Color.BLACK);
			}
		} else {
			this.setBackgroundColor(Color.BLACK);
		}
	}
	
	protected final void setActive(boolean active) {
		this.active = active;
		
		if(this.active) {
			this.setClickable(true);
			this.setFocusable(true);
			// This is the ImageView image alpha from 0 to 255, so 255 draws the icon fully opaque.
			this.setAlpha(255);
		} else {
			this.setClickable(false);
			this.setFocusable(false);
			this.setAlpha(this.alphaDisabled);
		}
	}
	
	protected ToolbarButton(NavigationBar navBar, Context context, int resourceId, int degrees, float multiplier, int alpha, boolean active) {
		super(context);
		this.icon = HashUtil.loadIconBitmap(context, resourceId, degrees, multiplier);
		this.alphaDisabled = 128;
		// Must run before refreshBackground, because the background color depends on active.
		this.setActive(active);
		this.refreshBackground();
		this.setImageBitmap(this.icon);
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if(this.active) {
			switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					this.setPressed(true);
					this.requestFocus();
					this.refreshBackground();

					break;
				}
				case MotionEvent.ACTION_MOVE: {
					float x = event.getX();
					float y = event.getY();
					
					int left = this.getLeft();
					int top = this.getTop();
					int right = this.getRight();
					int bottom = this.getBottom();
					
					// Bounds are checked in local coordinates, 0 to width and 0 to height. Leaving
					// them clears the press, so the release does not click.
					if(x < 0f || x > right - left || y < 0f || y > bottom - top) {
						this.setPressed(false);
						this.refreshBackground();
					}
					
					break;
				}
				case MotionEvent.ACTION_UP: {
					// fireClick has to run before the press is cleared, because it clicks only
					// while the button is still pressed.
					this.fireClick();
					this.setPressed(false);
					this.refreshBackground();
					
					break;
				}
			}
		}

		// The superclass still receives every event, whether the button is active or not.
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public final boolean dispatchTrackballEvent(MotionEvent event) {
		if(this.active) {
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				this.setPressed(true);
				this.refreshBackground();
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				this.fireClick();
				this.setPressed(false);
				this.refreshBackground();
			}
		}

		return super.dispatchTrackballEvent(event);
	}
	
	/**
	 * An active button needs a listener set before it is pressed, or this throws
	 * NullPointerException.
	 */
	private void fireClick() {
		if(this.isPressed()) {
			this.clickListener.onClick(this);
		}
	}
	
	@Override
	protected final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		this.refreshBackground();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if(this.active) {
			if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				this.setPressed(true);
				this.refreshBackground();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if(this.active) {
			if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				this.fireClick();
				this.setPressed(false);
				this.refreshBackground();
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public final void setOnClickListener(View.OnClickListener l) {
		this.clickListener = l;
	}
}
