package com.zalvelix.android.ads;

final class AdJsBridge extends AdStateController {
	AdJsBridge(AdContainer card) {
		super(card.adView);
	}

	@Override
	public final void _a(int index,
			int animation, boolean disableAnimation) {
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
			int offsetX, boolean addCloseIcon, String onCloseUrl) {
		//Nothing.
	}

	@Override
	public final void _k(int index) {
		//Nothing.
	}

	@Override
	public final void _l(String content, int width,
			int height, int offsetY, int animationType, int layoutMode,
			boolean fullscreen, String onCloseUrl) {
		super._l(content, width, height, offsetY, animationType, layoutMode,
				fullscreen, onCloseUrl);
	}
}
