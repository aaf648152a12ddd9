package my.ace.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalvelix.android.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
