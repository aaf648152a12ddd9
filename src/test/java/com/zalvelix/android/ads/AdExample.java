/*
 * Runs the ad banner once in a Robolectric Activity and prints what each step leaves behind
 * instead of asserting. MyAce2 is built twice, first with rate 0 and then, after a valid
 * application id is set, with rate 1. The second one holds an AdView. Its request is let run, its
 * bridge is then called directly, and finally the view is detached. After each step the main
 * looper is idled so that work posted from other threads takes effect before the next print.
 */
package com.zalvelix.android.ads;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import my.ace.view.MyAce2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad banner in an Activity under Robolectric: MyAce2 without a rate, then with one.
 * Run with: mvn -q test -Pad-example
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The host grants what the manifest asks for.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE);
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);

		// MyAce2 adds no child when rate is 0, so the printed view count for this banner is 0.
		MyAce2.rate = 0;
		MyAce2 plain = new MyAce2(activity);
		layout.addView(plain);
		System.out.println("rate 0: configuration loaded " + MyAce2.isINIT + ", views in MyAce2: "
				+ plain.getChildCount());

		// MyAce2's own "YOUR_APP_ID" is not 16 characters and is dropped, so set a valid one first.
		AdManager.setApplicationId(activity, "0123456789abcdef");
		MyAce2.rate = 1;
		MyAce2 ace = new MyAce2(activity);
		// The cast relies on a positive rate making the AdView the first and only child of MyAce2.
		final AdView ad = (AdView) ace.getChildAt(0);
		ad.setAdListener(new AdListener() {
			public void onAdEvent(AdView view, int event) {
				System.out.println("AdListener: event " + event);
			}

			public void onAdFullScreenStatus(boolean fullAd) {
				System.out.println("AdListener: full screen " + fullAd);
			}
		});
		// Adding the banner to the layout attaches the AdView, and attaching is what starts its
		// first request.
		layout.addView(ace);
		System.out.println("rate 1: views in MyAce2: " + ace.getChildCount() + " (an AdView), attached, request started");
		System.out.println("request data: " + AdView.getPostData(ad));
		// The sleep gives the background request time to finish. Idling the main looper then runs
		// whatever that request posted back.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("network type: " + NetworkProber.probeNetwork(activity).intValue
				+ " (the connectivity service's name is a hidden string), so loadAd answers "
				+ AdWebViewClient.loadAd(activity, AdView.getPostData(ad)).content + " (no network)");
		System.out.println("after the request: disabled " + AdView.isDisabled(ad)
				+ ", cached ad URL " + AdView.getCachedUrl() + ", web view loaded "
				+ shadowOf(AdView.getWebView(ad)).getLastLoadedUrl() + "; next request in "
				+ AdView.getRefreshInterval(ad) + " s");

		// Logging is switched on and routed to System.out so that the bridge call below shows up
		// in the output.
		Logger.logEnabled = true;
		org.robolectric.shadows.ShadowLog.stream = System.out;
		// Calls the bridge's _g directly. The idle that follows runs what it posted to the main
		// thread before the full-screen ad is checked.
		AdView.getBridge(ad)._g("<html></html>", 320, 480, 0, false, null);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("full-screen ad asked by the bridge: open " + (AdView.getFullscreenAd() != null));

		// Removing the view detaches it, which should stop further requests and drop its handler.
		layout.removeView(ace);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("detached: stopped " + AdView.isStopped(ad) + ", handler " + AdView.getHandler(ad));
	}
}
