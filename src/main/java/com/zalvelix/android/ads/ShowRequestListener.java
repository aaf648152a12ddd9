/*
 * Passes the media manager's show requests and their type directly to showAd.
 */
package com.zalvelix.android.ads;

final class ShowRequestListener implements ShowListener {
	private AdContainer adContainer;

	ShowRequestListener(AdContainer adContainer) {
		this.adContainer = adContainer;
	}

	@Override
	public final void onShow(int showType) {
		adContainer.showAd(showType);
	}

}
