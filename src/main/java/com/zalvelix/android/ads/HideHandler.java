/*
 * Receives the delayed message that ZoomControls.show posts and hides the controls; other message
 * codes are ignored.
 */
package com.zalvelix.android.ads;

import android.os.Handler;
import android.os.Message;

final class HideHandler extends Handler {
	static final int MSG = 8533591;
	private ZoomControls zoomControls;

	HideHandler(ZoomControls zoomControls) {
		super();
		this.zoomControls = zoomControls;
	}
	
	public final void handleMessage(Message msg) {
		 if (msg.what == MSG) {
			 this.zoomControls.hide();
		 }
	}
}
