package bak.view.common;

import android.content.Context;

import my.ace.view.MyAce2;

/**
 * Plain stand-in for the ad-configuration service's SDK, which is not part of this project. There is
 * no service to load from: getInstance marks the configuration as loaded (MyAce2.isINIT) and changes
 * no rate, so MyAce2 shows an ad only when its caller has set MyAce2.rate.
 */
public class AceViewManager2 {

	private static AceViewManager2 instance;

	public static synchronized AceViewManager2 getInstance(Context context, String key) {
		if (instance == null) {
			instance = new AceViewManager2();
		}
		MyAce2.isINIT = true;
		return instance;
	}
}
