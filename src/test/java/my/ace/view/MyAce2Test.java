/*
 * Checks when MyAce2 adds its AdView child: with rate 0 it adds none, with a positive rate it adds
 * one. isINIT and rate are static, so each test sets both before building a view. In the second
 * test a shadow makes AceViewManager2.getInstance return null and leave isINIT false. A separate
 * thread sets isINIT only after construction, and the test checks that the AdView appears once the
 * main looper runs.
 */
package my.ace.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import bak.view.common.AceViewManager2;

import com.zalvelix.android.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class MyAce2Test {

	@Test
	public void addsAnAdViewOnlyWithARate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyAce2.isINIT = false;
		MyAce2.rate = 0;
		assertEquals(0, new MyAce2(activity).getChildCount());

		MyAce2.rate = 2;
		MyAce2 ace = new MyAce2(activity);
		assertEquals(1, ace.getChildCount());
		assertTrue(ace.getChildAt(0) instanceof AdView);
	}

	/** The configuration service while its configuration is still loading. */
	@Implements(AceViewManager2.class)
	public static class ShadowLoadingManager {
		@Implementation
		protected static AceViewManager2 getInstance(Context context, String key) {
			// Returning null without touching isINIT leaves MyAce2 waiting for the flag.
			return null;
		}
	}

	@Test
	@Config(shadows = ShadowLoadingManager.class, instrumentedPackages = "bak.view.common")
	public void addsTheAdViewWhenTheConfigurationLoadsLater() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyAce2.isINIT = false;
		MyAce2.rate = 2;
		// Sets isINIT 500 ms after the view is built, well after the constructor has returned.
		Thread service = new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				MyAce2.isINIT = true;
			}
		};
		service.start();
		// Constructing (on the main thread) does not wait for the configuration.
		MyAce2 ace = new MyAce2(activity);
		assertEquals(0, ace.getChildCount());
		activity.setContentView(ace);
		service.join();
		// Advancing the main looper by 200 ms runs the work MyAce2 scheduled, which adds the
		// AdView now that isINIT is true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(ace.getChildAt(0) instanceof AdView);
	}
}
