/*
 * Shows a full-screen ad page in a WebView that sits inside an inner RelativeLayout, and connects
 * the page to several script bridges and to the owning AdView's shared media manager. The
 * constructor fixes the animation mode and the screen offsets, and buildLayoutParams turns those
 * into margins. A show starts in one of two ways: the page finishes loading while phase is 0, or
 * the media manager calls showAd. Either way a StateChangeRunnable is posted, which sizes the web
 * view and runs the entrance animation chosen by animationMode. Detaching from the window clears
 * the shared media state and returns the orientation it locked.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

final class AdContainer extends RelativeLayout implements PageEventListener {
	final AdView adView;
	/**
	 * Ranges over 0..5 after the constructor clamps it; 0 means no animation, and the value also
	 * picks the vertical rule in buildLayoutParams.
	 */
	int animationMode = 0;
	/**
	 * 0 for a plain page; 1 when the media manager was already ready at construction, which makes
	 * show requests branch on their type.
	 */
	int phase = 0;
	RelativeLayout container;
	AdWebView webView;
	DeviceInfo deviceInfo;
	String callbackUrl;
	int width;
	int height;
	/**
	 * fitScreen and the four offset and margin fields below are set only when fitting the screen;
	 * the margins are the space left to the right of the ad and below it, in portrait terms.
	 */
	private boolean fitScreen = false;
	private int offsetX = 0;
	private int offsetY = 0;
	private int marginRight = 0;
	private int marginBottom = 0;
	/**
	 * Lets onPageFinished act only once per container.
	 */
	private boolean pageLoading = true;
	/**
	 * Set by StateChangeRunnable and by the entrance-animation end listeners, and cleared on
	 * detach; while it is false, showAd still hides the AdView and the status bar.
	 */
	boolean animationDone = false;
	private boolean hideOnShow;
	private AdStateController jsBridge;
	private StatusCallback callback = new ContainerCallback(this);
	private ShowListener showListener = new ShowRequestListener(this);
	private CacheStore cacheStore;
	/**
	 * savedOrientation holds the activity's requested orientation from before lockOrientation, and
	 * it is written back only while orientationLocked is true.
	 */
	private boolean orientationLocked = false;
	private int savedOrientation = -1;

	AdContainer(AdView adView, Context context, String htmlContent, 
			boolean fitScreen, int offsetX, int offsetY, int maxWidth, 
			int maxHeight, int animationStyle, boolean hideOnShow, String callbackUrl) {
		super(context);
		this.adView = adView;
		this.width = maxWidth;
		this.height = maxHeight;
		// Styles outside 0..5 become 0, and with fitScreen styles 4 and 5 also become 0; for
		// example style 4 with fitScreen gives mode 0, and without fitScreen it gives mode 4.
		if ((animationStyle < 0) || 
				(animationStyle > 5)) {
			this.animationMode = 0;
		} else if (fitScreen) {
			if (animationStyle > 3) {
				this.animationMode = 0;
			} else {
				this.animationMode = animationStyle;
			}
		} else {
			this.animationMode = animationStyle;
		}

		this.hideOnShow = hideOnShow;
		this.callbackUrl = callbackUrl;
		this.container = new RelativeLayout(context);
		this.webView = new AdWebView(context, null, 0, 2);
		this.webView.setFocusableInTouchMode(true);
		this.jsBridge = new AdJsBridge(this);
		this.jsBridge.setCallback(this.callback);
		this.deviceInfo = new DeviceInfo(context);
		this.deviceInfo.setCallback(this.callback);
		// The callback and show listener registered here are removed from the shared media manager
		// again in onDetachedFromWindow.
		AdView.getMediaManager(adView).addListener(
				this.callback);
		AdView.getMediaManager(adView).showListener = 
				this.showListener;
		this.cacheStore = new CacheStore(context);
		this.cacheStore.setCallback(this.callback);
		// All bridges are added before any load below, so the first page loaded already sees them.
		this.webView.addJavascriptInterface(jsBridge, 
				StringPool.decodeString(2264));
		this.webView.addJavascriptInterface(this.deviceInfo, 
				StringPool.decodeString(2271));
		this.webView.addJavascriptInterface(
				AdView.getMediaManager(adView), 
				StringPool.decodeString(2278));
		this.webView.addJavascriptInterface(
				AdView.getBridge(adView), 
				StringPool.decodeString(2284));
		this.webView.addJavascriptInterface(
				this.cacheStore, StringPool.decodeString(2288));
		// Routes page events back to this object's onPageFinished and onReceivedError.
		this.webView.client = this;

		if (fitScreen) {
			this.fitScreen = fitScreen;
			// The content view reports 0 before its first layout, so DeviceInfo's screen size is
			// used instead.
			View contentView = ((Activity) context).getWindow().findViewById(android.R.id.content);
			int screenWidth = contentView.getWidth();
			int screenHeight = contentView.getHeight();
			if ((screenWidth <= 0) || 
					(screenHeight <= 0)) {
				screenWidth = this.deviceInfo.getScreenWidth();
				screenHeight = this.deviceInfo.getScreenHeight();
			}
			// Work in portrait terms: width is the shorter side.
			if (screenWidth > screenHeight) {
				int tmp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = tmp;
			}
			// An ad at least as wide as the screen is pinned to x 0. Otherwise a negative offset
			// becomes 0 and an overflow is pulled back. Example: screen width 1080, maxWidth 300,
			// offsetX 900 gives rightSpace 1080 - 1200 = -120, so marginRight becomes 0 and
			// offsetX becomes 780.
			if (maxWidth >= screenWidth) {
				this.offsetX = 0;
				this.marginRight = 0;
			} else {
				this.offsetX = 
						(offsetX < 0) 
							? 0 
							: offsetX;
				int rightSpace = 
						(screenWidth - (this.offsetX + maxWidth));
				if (rightSpace < 0) {
					this.marginRight = 0;
					this.offsetX = 
							(screenWidth - maxWidth);
				} else {
					this.marginRight = rightSpace;
				}
			}
			// The vertical axis follows the same clamping against the longer screen side.
			if (maxHeight >= screenHeight) {
				this.offsetY = 0;
				this.marginBottom = 0;
			} else {
				this.offsetY = 
						(offsetY < 0) 
							? 0 
							: offsetY;
				int bottomSpace = 
						(screenHeight - (this.offsetY + maxHeight));
				if (bottomSpace < 0) {
					this.marginBottom = 0;
					this.offsetY = 
							(screenHeight - maxHeight);
				} else {
					this.marginBottom = bottomSpace;
				}
			}
		}

		// The media manager's existing video view is shrunk to 1x1 and placed at the manager's
		// left/top. It is added before the web view, so the page draws above it.
		if (AdView.getMediaManager(adView).ready) {
			this.phase = 1;
			VideoView2 existingVideo = AdView.getMediaManager(adView).videoView;
			if (existingVideo != null) {
				existingVideo.setVideoSize(1, 1);
				RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				videoParams.setMargins(
						AdView.getMediaManager(adView).left, 
						AdView.getMediaManager(adView).top, 
						0, 
						0);
				existingVideo.setLayoutParams(videoParams);
				this.container.addView(existingVideo, videoParams);
			}
		}
		RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.container.addView(this.webView, webParams);

		// https and asset URLs are loaded directly; anything that is neither of those nor http is
		// treated as inline markup with no base URL.
		if ((URLUtil.isHttpsUrl(htmlContent)) || 
				(URLUtil.isAssetUrl(htmlContent))) {
			this.webView.loadUrlQuietly(htmlContent);
		} else if (URLUtil.isHttpUrl(htmlContent)) {
			// A plain http page could be altered on its way and reach the bridges added above, so
			// it is not loaded and fails like a page that does not load.
			onReceivedError(this.webView, WebViewClient.ERROR_UNSUPPORTED_SCHEME, null, htmlContent);
		} else {
			this.webView.loadDataWithBaseURL(null, htmlContent, 
					StringPool.decodeString(2296), 
					StringPool.decodeString(2306), 
					null);
		}
		// Must come after the offset and margin fields are set, because buildLayoutParams reads
		// them.
		addView(this.container, buildLayoutParams());
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Only before the first animation completes does this hide the AdView (when hideOnShow is set)
	 * and the status bar. The state change itself runs later on the AdView's handler, and is
	 * skipped when there is no handler.
	 */
	void showAd(int showType) {
		if (!this.animationDone) {
			if (this.hideOnShow) {
				this.adView.setVisibility(View.GONE);
			}
			AdView.hideStatusBar(this.adView);
		}
		if (AdView.getHandler(this.adView) != null) {
			AdView.getHandler(this.adView).post(new StateChangeRunnable(this, 
					showType));
		}
	}

	/**
	 * Called by the refresh, reload, reset, restore and rotate end listeners to hand the screen
	 * back to the AdView.
	 */
	final void showContent() {
		if (AdView.getHandler(this.adView) != null) {
			AdView.getHandler(this.adView).post(new ShowViewRunnable(this));
		}
	}

	/**
	 * Forwards only width and height; it does nothing once detach has cleared webView.
	 */
	final void resize(int newWidth, int newHeight, boolean isTransparent) {
		if (this.webView != null) {
			this.webView.setSize(newWidth, newHeight);
		}
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// The bridge's ready flag follows window visibility, and onDetachedFromWindow sets it
		// false.
		if (this.jsBridge != null) {
			this.jsBridge.setReady(
					visibility == View.VISIBLE);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		if (this.jsBridge != null) {
			this.jsBridge.setReady(false);
		}
		// Clearing these makes ContainerCallback and the posted runnables skip their web view work
		// after detach. The media manager goes back to not ready, with index -1 and no video view.
		this.webView = null;
		this.jsBridge = null;
		this.deviceInfo = null;
		this.cacheStore = null;
		MediaManager mediaManager = 
				AdView.getMediaManager(this.adView);
		mediaManager.ready = false;
		mediaManager.notifier = null;
		mediaManager.label = null;
		mediaManager.urls = null;
		mediaManager.currentIndex = -1;
		if (mediaManager.videoView != null) {
			mediaManager.videoView.release();
			mediaManager.videoView = null;
		}
		mediaManager.showListener = null;
		if (this.callback != null) {
			mediaManager.listeners.remove(this.callback);
		}
		this.animationDone = false;
		// The orientation is restored before the AdView is notified, so the app gets its own
		// orientation back.
		unlockOrientation();
		AdView.notifyJsVisibility(this.adView);
		super.onDetachedFromWindow();
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		// The back key press is consumed here.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && 
				(event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.deviceInfo != null) {
			// The orientation check runs on every measure. Only in phase 1, with no orientation
			// lock held, does a change repost the layout 200 ms later so the margins are
			// recomputed for the new content size.
			boolean orientationChanged = this.deviceInfo.checkOrientationChanged();
			if ((this.phase == 1) && (orientationChanged) && 
					(!this.orientationLocked) && 
					(AdView.getHandler(this.adView) != null)) {
				AdView.getHandler(this.adView).postDelayed(new LayoutParamsRunnable(this), 
						200L);
			}
		}
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Acts once, and only while AdView reports a full-screen ad; in phase 1 the show waits for
		// the media manager instead.
		if ((!this.pageLoading) || (AdView.getFullscreenAd() == null)) {
			return;
		}
		this.pageLoading = false;
		if (this.phase == 0) {
			showAd(ShowListener.SHOW_TYPE_NORMAL);
		}
	}

	/**
	 * These page events are accepted and ignored.
	 */
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final void onShowCustomView(View view, int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {
	}

	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
	}

	@Override
	public final void shouldOverrideMarketUrlLoading(WebView view, String url) {
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The error code is reported through AdView to callbackUrl; only in phase 0 does the
		// container also start the exit.
		AdView.forwardCallback(this.adView, this.callbackUrl, errorCode);
		if (this.phase == 0) {
			AdView.postExitAnimation(this.adView);
		}
	}

	/**
	 * Restores savedOrientation only when this container set the lock, so repeated calls are
	 * harmless.
	 */
	void unlockOrientation() {
		if (this.orientationLocked) {
			this.orientationLocked = false;
			((Activity) AdView.getContext(this.adView)).setRequestedOrientation(this.savedOrientation);
		}
	}

	/**
	 * If the activity already requests the wanted orientation, no lock is flagged and a later
	 * unlock changes nothing.
	 */
	void lockOrientation(int orientation) {
		if (!this.orientationLocked) {
			this.savedOrientation = ((Activity) AdView.getContext(this.adView)).getRequestedOrientation();
			if (this.savedOrientation != orientation) {
				this.orientationLocked = true;
				((Activity) AdView.getContext(this.adView)).setRequestedOrientation(orientation);
			}
		}
	}

	/**
	 * Mode 0 marks the show done at once. Modes 1..5 run a 500 ms animation on the web view whose
	 * end listener sets animationDone, and fill-after keeps the final frame.
	 */
	static final void applyEntranceAnimation(AdContainer adContainer) {
		switch (adContainer.animationMode) {
			case 0: {
				adContainer.animationDone = true;
				break;
			}

			case 1: {
				AlphaAnimation fadeAnim = new AlphaAnimation(0.0F, 1.0F);
				fadeAnim.setDuration(500L);
				fadeAnim.startNow();
				fadeAnim.setFillAfter(true);
				fadeAnim.setInterpolator(new LinearInterpolator());
				fadeAnim.setAnimationListener(new FadeEndListener(adContainer));
				adContainer.webView.startAnimation(fadeAnim);
				break;
			}

			case 2: {
				// Grows from 1% to full size around the parent's centre.
				ScaleAnimation scaleAnim = new ScaleAnimation(
						0.01F, 
						1.0F,
						0.01F, 
						1.0F, 
						Animation.RELATIVE_TO_PARENT, 
						0.5F, 
						Animation.RELATIVE_TO_PARENT, 
						0.5F);
				scaleAnim.setDuration(500L);
				scaleAnim.startNow();
				scaleAnim.setFillAfter(true);
				scaleAnim.setInterpolator(new LinearInterpolator());
				scaleAnim.setAnimationListener(new ScaleEndListener(adContainer));
				adContainer.webView.startAnimation(scaleAnim);
				break;
			}

			case 3: {
				// Uses Rotate3dAnimation mode 2: three turns about X while the camera depth falls
				// from 10000 to 0. The pivot comes from the web view's size at that moment.
				Rotate3dAnimation rotateAnim = new Rotate3dAnimation(0.0F, 
						-1080.0F, adContainer.webView.getWidth() / 2, 
						adContainer.webView.getHeight() / 2, 
						10000.0F, true, 
						2);
				rotateAnim.setDuration(500L);
				rotateAnim.setFillAfter(true);
				rotateAnim.startNow();
				rotateAnim.setInterpolator(new DecelerateInterpolator());
				rotateAnim.setAnimationListener(new FlipEndListener(adContainer));
				adContainer.webView.startAnimation(rotateAnim);
				break;
			}

			case 4: {
				// Starts one view height above its place and moves down, which matches
				// ALIGN_PARENT_TOP for mode 4 in buildLayoutParams; mode 5 starts one height below
				// and matches ALIGN_PARENT_BOTTOM.
				Animation slideLeft = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0F,
						Animation.RELATIVE_TO_SELF, 0.0F,
						Animation.RELATIVE_TO_SELF, -1.0F,
						Animation.RELATIVE_TO_SELF, 0.0F);
				slideLeft.setFillAfter(true);
				slideLeft.setInterpolator(new AccelerateInterpolator());
				slideLeft.setDuration(500L);
				slideLeft.setAnimationListener(new SlideLeftEndListener(adContainer));
				adContainer.webView.startAnimation(slideLeft);
				break;
			}

			case 5: {
				Animation slideRight = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0F,
						Animation.RELATIVE_TO_SELF, 0.0F,
						Animation.RELATIVE_TO_SELF, 1.0F,
						Animation.RELATIVE_TO_SELF, 0.0F);
				slideRight.setFillAfter(true);
				slideRight.setInterpolator(new AccelerateInterpolator());
				slideRight.setDuration(500L);
				slideRight.setAnimationListener(new SlideRightEndListener(adContainer));
				adContainer.webView.startAnimation(slideRight);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Uses mode 3 of Rotate3dAnimation, which pushes the depth from 0 out to 10000 while turning,
	 * with acceleration. RotateEndListener then calls showContent.
	 */
	void playFlipAnimation() {
		Rotate3dAnimation flip = new Rotate3dAnimation(0.0F, 
				-1080.0F, this.webView.getWidth() / 2, 
				this.webView.getHeight() / 2, 
				10000.0F, true, 
				3);
		flip.setDuration(500L);
		flip.setFillAfter(true);
		flip.startNow();
		flip.setInterpolator(new AccelerateInterpolator());
		flip.setAnimationListener(new RotateEndListener(this));
		this.webView.startAnimation(flip);
	}

	/**
	 * Unlike the constructor, this does not swap the screen sides, so the current orientation
	 * decides where the edges are.
	 */
	RelativeLayout.LayoutParams buildLayoutParams() {
		RelativeLayout.LayoutParams layoutParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (this.fitScreen) {
			View contentView = ((Activity) AdView.getContext(this.adView)).getWindow()
					.findViewById(android.R.id.content);
			int screenWidth = contentView.getWidth();
			int screenHeight = contentView.getHeight();
			if ((screenWidth <= 0) || 
					(screenHeight <= 0)) {
				screenWidth = this.deviceInfo.getScreenWidth();
				screenHeight = this.deviceInfo.getScreenHeight();
			}
			int finalX;
			int finalY;
			// The ad keeps whichever edge it was nearer. Example: screen width 1920, width 300,
			// offsetX 780, marginRight 0 gives 780 > 0, so finalX = 1920 - 300 - 0 = 1620, and the
			// ad stays on the right edge.
			if (this.offsetX <= this.marginRight) {
				finalX = this.offsetX;
			} else {
				finalX = screenWidth - this.width - 
				this.marginRight;
			}
			if (this.offsetY <= this.marginBottom) {
				finalY = this.offsetY;
				// Top-anchored ads are pulled up when they would overflow; bottom-anchored ads are
				// clamped to 0 when taller than the screen.
				if (finalY + this.height > screenHeight) {
					finalY = screenHeight - this.height;
				}
			} else {
				finalY = screenHeight - this.height - 
						this.marginBottom;
				if (finalY < 0) {
					finalY = 0;
				}
			}
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.setMargins(finalX, finalY, 
					0, 0);
		} else {
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (this.animationMode == 4) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			} else if (this.animationMode == 5) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if ((this.animationMode >= 0) && 
					(this.animationMode <= 3)) {
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			}
		}
		return layoutParams;
	}
}
