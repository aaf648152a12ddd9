/*
 * Draws an integer score as a row of digit bitmaps, either centred on the canvas or starting at
 * startoffset, with 5 extra pixels before each group of three digits. setDigits supplies the
 * bitmaps, indexed by digit value, and the spacing, and nothing is drawn before it is called.
 * setScore only stores the value, so the view shows it on its next redraw.
 */
package com.mirono.plateau;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ScoreView extends View {
	
	Bitmap[] digits = null;
	int score = 0, digitcount;
	float gap;
	public boolean trycenter = false, drawrequested = false;
	public int startoffset = 0;

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (digits != null) {
			// Counts decimal digits, e.g. 1234 gives floor(3.09) + 1 = 4; log10(0) is negative
			// infinity, which is why score 0 has its own branch.
			digitcount = (int)Math.floor(Math.log10(score)) + 1;
			if (trycenter) {
				if (score == 0)
					canvas.drawBitmap(digits[0], canvas.getWidth() / 2 - gap / 2, 0, null);
				else {
					int n, extragap = 0;
					// Half the width of digitcount + 1 gaps, taken from the canvas centre to get
					// the left edge.
					float sx = gap * (digitcount + 1) / 2.0f;
					sx = canvas.getWidth() / 2 - sx;
					
					// an extra 5px gap before every group of three digits
					for (n = 0; n< digitcount; n++) {
						// Adds 5px before each digit whose remaining count is a multiple of three,
						// e.g. 1234567 gets extra gaps before its 2 and its 5 (n = 1 and 4).
						if ( (digitcount - n) % 3 == 0) extragap += 5;
						// Picks the n-th digit from the left, e.g. 1234 with n = 1 gives 1234 /
						// 100 % 10 = 2.
						canvas.drawBitmap(digits[(score / (int)Math.pow(10, digitcount - n - 1)) % 10], extragap + sx + n * gap, 0, null);
					}
				}
			}
			else {
				int n, extragap = 0;
				if (score == 0)
					canvas.drawBitmap(digits[0], startoffset, 0, null);
				else
					for (n = 0; n < digitcount; n++) {
						if ((digitcount - n) % 3 == 0) extragap += 5;
						canvas.drawBitmap(digits[(score / (int)Math.pow(10, digitcount - n - 1)) % 10], startoffset + extragap + n * gap, 0, null);
					}
			}
		}
		
		super.onDraw(canvas);
	}
	
	final void setScore(int score) {
		this.score = score;
	} 
	
	final void setDigits(Bitmap[] bdigits) {
		digits = bdigits;
		gap = 12.0f;
	}
	
	final void setDigits(Bitmap[] bdigits, float gap) {
		digits = bdigits;
		this.gap = gap;
	}
	
}
