/*
 * Broadcast receiver for one ad view that makes it VISIBLE when the intent's action matches;
 * others are ignored.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ShowReceiver extends BroadcastReceiver {

	private AdView view;

	ShowReceiver(AdView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The constant is on the left, so an intent without an action never matches.
		if (StringPool.decodeString(2526).equals(action)) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
