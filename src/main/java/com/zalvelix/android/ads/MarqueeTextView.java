/*
 * A title view that draws one line of text itself and slides it sideways when the text is wider
 * than the view. setText measures the text and arms a timer whose task, three seconds later, sets
 * scrolling and asks for a redraw. A released tap, trackball press or Enter/center key also sets
 * scrolling. While scrolling, each onDraw shifts the text half a pixel left and invalidates again,
 * until the offset passes the overflow and the text snaps back to the start. The background color
 * tracks the pressed, focused and idle states.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Timer;

final class MarqueeTextView extends TextView {
	private String text;
	/**
	 * Set from the timer thread by MarqueeTask and on the UI thread by startScroll; onDraw reads
	 * it and clears it.
	 */
	boolean scrolling;
	private float textWidth;
	private float viewWidth;
	/**
	 * How far, in pixels, the text is drawn left of textX; it grows by 0.5 per frame while
	 * scrolling.
	 */
	private float scrollOffset;
	/**
	 * Bar height given by TitleBar, used only to place the text baseline in setText.
	 */
	private float barHeight;
	private float textX;
	private float textY;
	private Paint paint;
	private Timer timer;
	
	/**
	 * Pressed wins over focused: yellow while pressed, blue while focused, black otherwise.
	 */
	private void updateBackground() {
		if(this.isPressed()) {
			this.setBackgroundColor(Color.YELLOW);
		} else if(this.hasFocus()) {
			this.setBackgroundColor(Color.BLUE);
		} else {
			this.setBackgroundColor(Color.BLACK);
		}
	}
	
	protected MarqueeTextView(TitleBar titleBar, Context context, AttributeSet attrs, int defStyle, int height) {
		super(context, null, 0);
		// Focusable and clickable so key and trackball presses reach it. The paint is the
		// TextView's own, so setTextColor recolors what onDraw draws.
		this.setFocusable(true);
		this.setClickable(true);
		this.barHeight = height;
		this.paint = this.getPaint();
	}
	
	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.setPressed(true);
				this.requestFocus();
				this.updateBackground();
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
				// them clears the press, so a release there does not start scrolling.
				if(x < 0f || x > right - left || y < 0f || y > bottom - top) {
					this.setPressed(false);
					this.updateBackground();
				}
				
				break;
			}
			case MotionEvent.ACTION_UP: {
				// startScroll runs before the press is cleared because it acts only while the view
				// is still pressed.
				this.startScroll();
				this.setPressed(false);
				this.updateBackground();
				break;
			}
		}

		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public final boolean dispatchTrackballEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			this.setPressed(true);
			this.updateBackground();
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			this.startScroll();
			this.setPressed(false);
			this.updateBackground();
		}
		
		return super.dispatchTrackballEvent(event);
	}
	
	/**
	 * Only a press still live at release starts a scroll; a scroll already under way is left as it
	 * is.
	 */
	private void startScroll() {
		if(!this.isPressed()) {
			return;
		} 
		
		if(!this.scrolling) {
			this.scrolling = true;
		}
	}
	
	@Override
	public final String getText() {
		return this.text;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// The width is read here because setText may run before layout, while getWidth still
		// returns 0.
		if(this.viewWidth == 0f) {
			this.viewWidth = this.getWidth();
		}
		
		if(this.text != null) {
			canvas.drawText(this.text, this.textX - this.scrollOffset, textY, this.paint);
		}
		
		if(this.scrolling) {
			// Scrolling stops once the overflow is passed. For example, 300 px of text in a 200 px
			// view takes 201 half-pixel steps to reach 100.5, then resets to 0. Text no wider than
			// the view stops on the first frame.
			if(scrollOffset > textWidth - viewWidth) {
				this.scrolling = false;
				this.scrollOffset = 0f;
			} else {
				this.scrollOffset += 0.5;
			}
			
			// Invalidating from inside onDraw keeps frames coming until scrolling is cleared.
			this.invalidate();
		}
	}
	
	@Override
	protected final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		this.updateBackground();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			this.setPressed(true);
			this.updateBackground();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			this.startScroll();
			this.setPressed(false);
			this.updateBackground();
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	public final void setText(String s) {
		this.text = s;
		this.textWidth = this.paint.measureText(s);
		this.viewWidth = this.getWidth();
		this.textX = this.getPaddingLeft();
		// The baseline sits one text size down plus a quarter of the spare bar height; for
		// example, a 40 px bar with 16 px text gives 16 + 24 / 4 = 22 px.
		this.textY = this.getTextSize() + ((this.barHeight - this.getTextSize()) / 4f);
		scrollOffset = 0f;
		// Auto-scroll begins 3 s after the last setText; each call cancels the earlier Timer.
		if(this.timer != null) {
			this.timer.cancel();
		}
		this.timer = new Timer();
		this.timer.schedule(new MarqueeTask(this), 3000);
	}
	
	@Override
	public final void setTextColor(int color) {
		// Guarded because paint is assigned only after the superclass constructor returns.
		if(this.paint != null) {
			this.paint.setColor(color);
		}
	}
}
