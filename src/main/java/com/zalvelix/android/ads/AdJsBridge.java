/*
 * A JavaScript-facing state controller tied to the container's AdView. Every override here does
 * nothing except _l, which passes all its arguments unchanged to the superclass.
 */
package com.zalvelix.android.ads;

final class AdJsBridge extends AdStateController {
	AdJsBridge(AdContainer container) {
		// Binds the controller to the AdView that owns the container, not to the container itself.
		super(container.adView);
	}

	@Override
	public final void _a(int width,
			int height, boolean showImmediately) {
		//Nothing.
	}

	@Override
	public final void _d(String message) {
		//Nothing.
	}

	@Override
	public final void _f(int errorCode) {
		//Nothing.
	}

	@Override
	public final void _f(int errorCode,
			String message) {
		//Nothing.
	}

	@Override
	public final void _g(String url, int width, int height,
			int animation, boolean hideOnShow, String callback) {
		//Nothing.
	}

	@Override
	public final void _k(int sessionId) {
		//Nothing.
	}

	@Override
	public final void _l(String url, int left,
			int top, int width, int height, int animation,
			boolean hideOnShow, String callback) {
		super._l(url, left, top, width, height, animation,
				hideOnShow, callback);
	}
}
