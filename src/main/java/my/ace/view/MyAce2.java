package my.ace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import bak.view.common.AceViewManager2;

import com.zalvelix.android.ads.AdManager;
import com.zalvelix.android.ads.AdView;

public class MyAce2 extends RelativeLayout {

	/**
	 * Static values shared by every instance; rate is read once per construction, after isINIT is
	 * set.
	 */
	public static int rate = 0, rate2 = 0;

	public static boolean isINIT = false;

	Context mCtx;

	public MyAce2(Context context) {
		this(context, null, 0);
	}

	public MyAce2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three constructors end here, so init runs exactly once per instance.
	 */
	public MyAce2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		AceViewManager2
				.getInstance(context, "YOUR_SDK_KEY");

		mCtx = context;

		// Block until the ad configuration has been loaded elsewhere
		while (!isINIT) {
			// An interrupt is only printed and the loop keeps polling in 100 ms steps, so
			// construction returns only after isINIT becomes true.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		System.out.println("rate=" + rate);
		System.out.println("rate2=" + rate2);

		// With rate at zero or below, no AdView is added and this layout stays empty.
		if (rate > 0) {
			AdManager.setApplicationId(mCtx,
					"YOUR_APP_ID");

			AdView adView = new AdView(mCtx, null, 0,
					"90008711", 30, false, rate,
					"org.ambmdhdk.pluto");
			this.addView(adView);
		}

	}

	@Override
	protected void onAttachedToWindow() {
		System.out.println("Attached2");

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		System.out.println("Detached2");

		super.onDetachedFromWindow();
	}

}
