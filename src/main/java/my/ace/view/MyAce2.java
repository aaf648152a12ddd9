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

	public static volatile boolean isINIT = false;

	Context mCtx;

	public MyAce2(Context context) {
		this(context, null, 0);
	}

	public MyAce2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All three constructors end here, so init runs once per instance, and once more if the
	 * configuration loads later.
	 */
	public MyAce2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		AceViewManager2
				.getInstance(context, "YOUR_SDK_KEY");

		mCtx = context;

		// Until the ad configuration has been loaded elsewhere, look again every 100 ms on the UI
		// thread instead of blocking it, and run init once more when it has loaded.
		if (!isINIT) {
			postDelayed(new Runnable() {
				public void run() {
					if (isINIT) {
						init(mCtx);
					} else {
						postDelayed(this, 100);
					}
				}
			}, 100);
			return;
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
