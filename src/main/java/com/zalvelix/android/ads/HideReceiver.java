/*
 * Broadcast receiver for one ad view that sets it to GONE, taking no layout space, when the
 * intent's action matches.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class HideReceiver extends BroadcastReceiver {

	private AdView view;

	HideReceiver(AdView view) {
		this.view = view;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The constant is on the left, so an intent without an action never matches.
		if (StringPool.decodeString(2493).equals(action)) {
			view.setVisibility(View.GONE);
		}
	}
}
