/*
 * Runs one ad fetch off the UI thread for an ad view. A cached URL is reused if present; otherwise
 * post data is sent and the response parsed into a URL or status word. Only https and asset URLs
 * are cached and loaded. Any answer that is not a URL and not one of three known constants moves
 * on to the next endpoint, stopping with event 2 once every endpoint has been tried.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.webkit.URLUtil;

final class FetchThread extends Thread {

	private AdView view;

	FetchThread(AdView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			// Without the permissions, event code 3 goes out and the view is disabled before any
			// request is made.
			if (!AdView.checkPermissionsFor(view, AdView.getContext(view))) {
				AdView.dispatchAdEvent(view, 3);
				AdView.disableView(view);
				return;
			}
			String adUrl = null;
			if ((adUrl = AdView.getCachedUrl()) == null) {
				Logger.logInfo(StringPool.decodeString(2701));
				String data = AdView.getPostData(view);
				// No post data ends the fetch with the view disabled.
				if (data == null) {
					AdView.disableView(view);
					return;
				}
				AdView.logStep(StringPool.decodeString(2719));

				AdResponse response = AdWebViewClient.loadAd(AdView
						.getContext(view), data);
				if ((adUrl = AdView.parseAdResponse(view, response)) != null) {
					AdView.logStep(adUrl);
				}
				// The request time is stamped for http, https and asset answers alike, though http
				// ones still fall to the failure branch below.
				if (URLUtil.isHttpUrl(adUrl) || URLUtil.isHttpsUrl(adUrl)
						|| URLUtil.isAssetUrl(adUrl)) {
					AdView.setLastRequestTime(System.currentTimeMillis());
				}
			}
			// A plain http ad could be altered on its way and reach the web view's bridges, so it
			// is not loaded and fails like an unknown answer below.
			if (URLUtil.isHttpsUrl(adUrl) || URLUtil.isAssetUrl(adUrl)) {
				Logger.logInfo(StringPool.decodeString(2734));
				AdView.setCachedUrl(adUrl);
				AdView.setPendingUrl(view, AdView.getQuery(view, AdView
						.getCachedUrl()));
				// The load runs only when the view is not disabled, but markNeedsLoad runs either
				// way.
				if (!AdView.isDisabled(view)) {
					AdView.loadAdFor(view);
				}
				AdView.markNeedsLoad(view);
			} else if (StringPool.decodeString(2771)
					.equalsIgnoreCase(adUrl)
					|| StringPool.decodeString(2775)
							.equalsIgnoreCase(adUrl)) {
				// The constants go first, so a response without URL falls to the failure below.
				AdView.disableView(view);
			} else if (StringPool.decodeString(2779).equalsIgnoreCase(adUrl)) {
				Logger.logError(adUrl + StringPool.decodeString(2790)
						+ AdView.getRefreshInterval(view)
						+ StringPool.decodeString(2817));
				AdView.setCachedUrl(null);
				AdView.setLoading(view, false);
			} else {
				AdView.setLoading(view, false);
				// With 3 endpoints and index 2, (2 + 1) % 3 = 0, so event 2 is sent and no retry
				// happens; from index 0 the index becomes 1 and requestAd is called again.
				AdView.setPositionIndex(view, ((AdView.getPositionIndex(view) + 1) % AdView
						.getEndpoints().length));
				if (AdView.getPositionIndex(view) == 0) {
					AdView.dispatchAdEvent(view, 2);
				}
				if (AdView.getPositionIndex(view) != 0) {
					view.requestAd();
				}
				AdView.logStep(adUrl);
				AdView.setCachedUrl(null);
			}
		} catch (Throwable e) {
			// Any throwable is logged by its message and the loading flag is cleared.
			Logger.logError(e.getMessage());
			AdView.setLoading(view, false);
		}
	}
}
