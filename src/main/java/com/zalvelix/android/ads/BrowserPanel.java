/*
 * Builds and runs the in-dialog browser, a vertical stack of a title bar, a web view with floating
 * zoom controls, and a navigation bar, all sized from the screen's longer side. The panel is the
 * web view's page-event listener: it sends load progress, icon and title to the title bar, and
 * history state to the navigation bar. showUrl slides the panel up as it loads a page. slideOut
 * slides it down, and when that animation ends dismissPanel removes it and dismisses the owning
 * dialog. The owner's owner pending flag is set on attach and cleared on slideOut and detach, and
 * it decides whether back and close may start the slide-out.
 */
package com.zalvelix.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.URISyntaxException;

final class BrowserPanel extends LinearLayout implements PageEventListener {
	/**
	 * Pixel heights computed once in the constructor as fractions of the screen's longer side.
	 */
	private int titleBarHeight;
	private int toolBarHeight;
	private TitleBar titleBar;
	/**
	 * Package-visible so the navigation, zoom and menu listeners can drive history, zoom and the
	 * current URL directly.
	 */
	AdWebView webView;
	ZoomControls zoomControls;
	private NavigationBar navBar;
	
	final AdDialog owner;
	
	/**
	 * Must be called while the panel still has a FrameLayout parent. It clears the children,
	 * detaches the panel, then dismisses the dialog. If the panel was attached to a window,
	 * detaching runs onDetachedFromWindow, which clears pending and notifies the link handler.
	 */
	static final void dismissPanel(BrowserPanel panel) {
		FrameLayout parent = (FrameLayout) panel.getParent();
		panel.removeAllViews();
		parent.removeView(panel);
		panel.owner.dismiss();
	}
	
	protected BrowserPanel(AdDialog dialog, Context context) {
		super(context);
		
		this.owner = dialog;
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		
		// Both heights follow the longer side, so the bars keep the same size in either
		// orientation. For example, an 854 px long side gives a 40 px title bar (854 × 0.0475 =
		// 40.565, truncated) and a 69 px tool bar (854 × 0.08125 = 69.39).
		if(dm.heightPixels > dm.widthPixels) {
			this.titleBarHeight = (int) (dm.heightPixels * 0.0475);
			this.toolBarHeight = (int) (dm.heightPixels * 0.08125);
		} else {
			this.titleBarHeight = (int) (dm.widthPixels * 0.0475);
			this.toolBarHeight = (int) (dm.widthPixels * 0.08125);
		}
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 
			LinearLayout.LayoutParams.FILL_PARENT));
		
		this.titleBar = new TitleBar(this, context, this.titleBarHeight);
		
		// The weights 1, 100 and 1 on the three rows let the web view row take most of any spare
		// height.
		this.addView(this.titleBar, 
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				this.titleBarHeight,
				1f));
		
		RelativeLayout webViewHolder = new RelativeLayout(context);
		webViewHolder.setLayoutParams(new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.FILL_PARENT,
			RelativeLayout.LayoutParams.FILL_PARENT));
		
		// Setting client routes the web view's page callbacks to this panel's PageEventListener
		// methods below.
		this.webView = new AdWebView(context, 0);
		this.webView.client = this;
		webViewHolder.addView(this.webView, 
			new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		
		// The zoom controls float centered at the bottom of the web view and start invisible; the
		// navigation bar's zoom button shows them.
		this.zoomControls = new ZoomControls(this, context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		this.zoomControls.setOnZoomInClickListener(new ZoomInListener(this, dialog));
		this.zoomControls.setOnZoomOutClickListener(new ZoomOutListener(this, dialog));
		this.zoomControls.setVisibility(View.INVISIBLE);
		
		webViewHolder.addView(this.zoomControls, params);
		
		this.addView(webViewHolder, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT,
			100f));
		
		// The navigation bar gets the raw screen width, not the longer side, as its own width.
		this.navBar = new NavigationBar(this, context, dm.widthPixels, this.toolBarHeight);
		this.addView(this.navBar, new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			this.toolBarHeight,
			1f));
	}

	/**
	 * pending is cleared first, so neither back nor close starts a second slide during the 700 ms
	 * animation. The panel is removed only when the animation ends.
	 */
	protected final void slideOut() {
		this.owner.owner.pending = false;
		
		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f);
		
		anim.setDuration(700);
		anim.setAnimationListener(new DismissAnimationListener(this));
		this.startAnimation(anim);
	}
	
	/**
	 * Loads the page and focuses the web view first, then slides the whole panel up from one full
	 * height below to its resting place.
	 */
	protected final void showUrl(String url) {
		this.webView.loadUrlQuietly(url);
		this.webView.requestFocusQuietly();
		
		TranslateAnimation anim = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, 1.0f,
			Animation.RELATIVE_TO_SELF, 0.0f);
		
		anim.setDuration(700); // 7/10s
		this.startAnimation(anim);
	}
	
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode()) {
				// Back walks web history first. With no history it closes the panel only while
				// pending is set; otherwise the key falls through to default handling.
				case KeyEvent.KEYCODE_BACK:
					if(this.webView.canGoBack()) {
						this.webView.goBack();
						return true;
					} else if(this.owner.owner.pending) {
						this.slideOut();
						return true;
					}
			}
		}
		
		// Any key release, any other key, and a back press with no history while pending is clear
		// all go to normal dispatch.
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected final void onAttachedToWindow() {
		// pending is true only while the panel is attached; slideOut and the close button depend on
		// it.
		this.owner.owner.pending = true;
		super.onAttachedToWindow();
	}

	@Override
	protected final void onDetachedFromWindow() {
		// With pending cleared, back and close stop starting slides. The static link handler gets
		// onClose once and is then dropped, so it is notified at most once.
		this.owner.owner.pending = false;
		
		if(AdLinkHandler.handler != null) {
			AdLinkHandler.handler.onClose();
			AdLinkHandler.handler = null;
		}
		
		super.onDetachedFromWindow();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// A finished load hides the spinner and refreshes back and forward, because the history
		// may have changed.
		this.titleBar.onPageLoaded();
		this.navBar.updateButtons();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The spinner takes the favicon's place while a page loads; onReceivedIcon or onPageLoaded
		// can bring the icon back.
		this.titleBar.icon.setVisibility(View.GONE);
		this.titleBar.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	@Override
	public final void onReceivedIcon(WebView view, Bitmap icon) {
		// A null bitmap leaves the current icon as it was.
		if(this.titleBar.icon != null && icon != null) {
			this.titleBar.icon.setImageBitmap(icon);
			this.titleBar.icon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		if(this.titleBar.titleText != null) {
			this.titleBar.titleText.setText(title);
		}
	}

	@Override
	public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
		// Marks the owner's owner as loaded and wraps the custom view, its requested orientation
		// and its callback in a VideoLayout. That layout is stored on the owner's owner and added
		// to the dialog's content at full size.
		this.owner.owner.loaded = true;
		this.owner.owner.videoLayout = 
			new VideoLayout(
					this.getContext(),
					view,
					requestedOrientation,
					callback);
		
		this.owner.addContentView(this.owner.owner.videoLayout, 
			new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public final void shouldOverrideMarketUrlLoading(WebView view, String url) {
		// A URISyntaxException is swallowed, so a malformed market URL leads to nothing being
		// opened.
		try {
			HashUtil.openMarketUrl(this.getContext(), url, AdLinkHandler.handler);
		} catch (URISyntaxException e) {}
	}
}
