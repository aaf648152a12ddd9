package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import java.net.URLEncoder;
import java.util.Timer;

/**
 * The ad banner. Once attached it requests an ad on a FetchThread, loads the ad URL into its web
 * view, requests again every refreshInterval seconds, and shows a full-screen AdContainer when the
 * ad's page asks. Detaching stops its timer and its handler.
 */
public class AdView extends RelativeLayout {
	/**
	 * The ad servers' addresses are hidden strings that no file holds. The one entry is empty, so
	 * a request built on it is no URL and reaches no server.
	 */
	private static final String[] endpoints = { "" };
	/**
	 * Shared by every banner: one cached ad URL and when it was last requested, both under the
	 * class lock.
	 */
	private static String cachedUrl;
	private static long lastRequestTime;
	/**
	 * Non-null while a full-screen ad is shown; showFullscreenAd opens no second one while it is
	 * set.
	 */
	private static AdContainer fullscreenAd;

	private Context context;
	private Handler handler;
	private AdWebView webView;
	private AdStateController bridge;
	private MediaManager mediaManager;
	private NetworkProber prober;
	private HideReceiver hideReceiver;
	private ShowReceiver showReceiver;
	private AdListener listener;
	private KeyValueEntry adTracker = new KeyValueEntry();
	private Timer refreshTimer;
	private String adSpaceId;
	private int refreshInterval;
	private boolean testMode;
	private int rate;
	private String packageName;
	private String pendingUrl;
	private int positionIndex = 0;
	private int sessionId = 0;
	private boolean loading = false;
	private boolean disabled = false;
	private boolean stopped = true;
	private boolean ready = false;
	private boolean statusBarHidden = false;

	/**
	 * @param refreshInterval
	 *            seconds between two requests; 0 or less requests once.
	 */
	public AdView(Context context, AttributeSet attrs, int defStyle, String adSpaceId,
			int refreshInterval, boolean testMode, int rate, String packageName) {
		super(context, attrs, defStyle);
		this.context = context;
		this.adSpaceId = adSpaceId;
		this.refreshInterval = refreshInterval;
		this.testMode = testMode;
		this.rate = rate;
		this.packageName = packageName;
		// The main looper's handler: callers off the main thread post their view changes here.
		this.handler = new Handler(Looper.getMainLooper());
		this.mediaManager = new MediaManager(context, handler);
		this.prober = new NetworkProber(this);
		this.bridge = new AdStateController(this);
		// The prober hears both the page's state changes and the media manager's events.
		this.bridge.setCallback(prober);
		this.mediaManager.addListener(prober);

		this.webView = new AdWebView(context, null, 0, 1);
		this.webView.client = new AdWebViewClient(this);
		// The page's JavaScript reaches the state controller and the media manager through these
		// two interfaces.
		this.webView.addJavascriptInterface(bridge, StringPool.decodeString(2264));
		this.webView.addJavascriptInterface(mediaManager, StringPool.decodeString(2278));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(this.webView, params);

		this.hideReceiver = new HideReceiver(this);
		this.showReceiver = new ShowReceiver(this);
		// The in-app browser tells this view when it closes.
		AdLinkHandler.handler = new AdViewCloser(this);
	}

	public final void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a request on a FetchThread unless one is running or the view is stopped or disabled.
	 * A cached ad URL older than the refresh interval is dropped, so a new ad is fetched.
	 */
	final void requestAd() {
		// The check and the set happen under the view's lock, so two callers can't both start a
		// request.
		synchronized (this) {
			if (stopped || disabled || loading) {
				return;
			}
			loading = true;
		}
		synchronized (AdView.class) {
			// The multiply is done in long, so a large interval can't overflow int. With 30 s a
			// URL cached 30000 ms or more ago is dropped; with 0 any cached URL is dropped.
			if (cachedUrl != null && System.currentTimeMillis() - lastRequestTime >= refreshInterval * 1000L) {
				cachedUrl = null;
			}
		}
		new FetchThread(this).start();
	}

	/**
	 * Cancels the refresh timer, and with true starts a new one that requests every
	 * refreshInterval seconds.
	 */
	final synchronized void setRefreshTimer(boolean on) {
		// The old timer is always cancelled first, so at most one timer runs per view.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		if (on && !stopped && !disabled && refreshInterval > 0) {
			refreshTimer = new Timer();
			// The first run comes one interval later, not at once, because attaching already
			// requests directly.
			refreshTimer.schedule(new RefreshTask(this), refreshInterval * 1000L, refreshInterval * 1000L);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A detach may have cleared the handler, so re-attaching needs a new one.
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// Must come before requestAd, which returns while the view is stopped.
		stopped = false;
		// From API 33 a receiver registered on a context must state whether it is exported. Not
		// exported, only this app's broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(hideReceiver, new IntentFilter(StringPool.decodeString(2493)), Context.RECEIVER_NOT_EXPORTED);
			context.registerReceiver(showReceiver, new IntentFilter(StringPool.decodeString(2526)), Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(hideReceiver, new IntentFilter(StringPool.decodeString(2493)));
			context.registerReceiver(showReceiver, new IntentFilter(StringPool.decodeString(2526)));
		}
		requestAd();
		setRefreshTimer(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Set before the timer is cancelled, so a refresh already under way finds the view stopped
		// and requests nothing.
		stopped = true;
		setRefreshTimer(false);
		context.unregisterReceiver(hideReceiver);
		context.unregisterReceiver(showReceiver);
		if (handler != null) {
			// Posted, so it runs after everything already queued on the handler.
			handler.post(new StopHandlerRunnable(this));
		}
		super.onDetachedFromWindow();
	}

	static final Handler getHandler(AdView view) {
		return view.handler;
	}

	static final void clearHandler(AdView view, Handler handler) {
		view.handler = handler;
	}

	static final Context getContext(AdView view) {
		return view.context;
	}

	static final MediaManager getMediaManager(AdView view) {
		return view.mediaManager;
	}

	static final AdStateController getBridge(AdView view) {
		return view.bridge;
	}

	static final AdListener getListener(AdView view) {
		return view.listener;
	}

	static final AdWebView getWebView(AdView view) {
		return view.webView;
	}

	static final KeyValueEntry getAdTracker(AdView view) {
		return view.adTracker;
	}

	static final String[] getEndpoints() {
		return endpoints;
	}

	/**
	 * Class-locked, the same lock requestAd holds when it drops the cached URL.
	 */
	static final synchronized String getCachedUrl() {
		return cachedUrl;
	}

	static final synchronized void setCachedUrl(String url) {
		cachedUrl = url;
	}

	static final synchronized void setLastRequestTime(long time) {
		lastRequestTime = time;
	}

	static final String getPendingUrl(AdView view) {
		return view.pendingUrl;
	}

	static final void setPendingUrl(AdView view, String url) {
		view.pendingUrl = url;
	}

	static final int getPositionIndex(AdView view) {
		return view.positionIndex;
	}

	static final void setPositionIndex(AdView view, int index) {
		view.positionIndex = index;
	}

	static final int getRefreshInterval(AdView view) {
		return view.refreshInterval;
	}

	static final boolean isDisabled(AdView view) {
		return view.disabled;
	}

	static final boolean isStopped(AdView view) {
		return view.stopped;
	}

	static final void setLoading(AdView view, boolean loading) {
		view.loading = loading;
	}

	/**
	 * The request is over, so the next refresh may load again.
	 */
	static final void markNeedsLoad(AdView view) {
		view.loading = false;
	}

	/**
	 * Once set, nothing here clears it; requestAd and setRefreshTimer both refuse from then on.
	 */
	static final void disableView(AdView view) {
		view.disabled = true;
		view.loading = false;
		view.setRefreshTimer(false);
	}

	/**
	 * Messages of the request steps, kept for the debug log only.
	 */
	static final void logStep(String message) {
		Logger.logDebug(message);
	}

	static final boolean checkPermissionsFor(AdView view, Context context) {
		// Both INTERNET and ACCESS_NETWORK_STATE must be granted.
		return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The request for the current endpoint, or null while no application id is set. Its field
	 * names are protocol words, hidden strings not in these files, so the values go in order.
	 */
	static final String getPostData(AdView view) {
		String applicationId = AdManager.getApplicationId();
		if (applicationId == null) {
			return null;
		}
		// Rate 3 and test mode off give the text endpoint + "id&space&pkg&3&false", each value
		// URL-encoded.
		String[] values = { applicationId, view.adSpaceId, view.packageName,
				String.valueOf(view.rate), String.valueOf(view.testMode) };
		// positionIndex must index endpoints; with one entry only 0 is valid.
		StringBuilder data = new StringBuilder(endpoints[view.positionIndex]);
		try {
			for (int i = 0; i < values.length; i++) {
				// String.valueOf turns a null value into "null" instead of throwing in encode. No
				// separator goes before the first value.
				data.append(i == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
			}
		} catch (Exception e) {
			// UTF-8 is always supported, but any failure here yields no request.
			return null;
		}
		return data.toString();
	}

	/**
	 * The query words are hidden strings not in these files, so an ad URL is loaded as served.
	 */
	static final String getQuery(AdView view, String url) {
		return url;
	}

	/**
	 * The ad URL or answer code that the response holds; a served URL is also reported.
	 */
	static final String parseAdResponse(AdView view, AdResponse response) {
		if (response == null || response.content == null) {
			return null;
		}
		// Trimmed so a trailing newline or spaces don't fail the URL checks.
		String content = response.content.trim();
		// Only http, https and asset URLs are reported; other text, such as an answer code, is
		// returned unreported.
		if ((URLUtil.isHttpUrl(content) || URLUtil.isHttpsUrl(content) || URLUtil.isAssetUrl(content))
				&& view.handler != null) {
			view.handler.post(new ReportRunnable(view, content, AdManager.isEnabled()));
		}
		return content;
	}

	/**
	 * Loads the pending URL on the handler's thread.
	 */
	static final void loadAdFor(AdView view) {
		if (view.handler != null) {
			view.handler.post(new ReloadRunnable(view));
		}
	}

	static final void setReadyFlag(AdView view, boolean ready) {
		view.ready = ready;
		if (ready && view.handler != null) {
			view.handler.post(new ContentRefreshRunnable(view));
		}
	}

	static final void fadeIn(AdView view) {
		AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
		// Fades from transparent to opaque over 500 ms.
		animation.setDuration(500L);
		view.webView.setVisibility(View.VISIBLE);
		view.webView.startAnimation(animation);
	}

	/**
	 * Tells the listener of an event on the handler's thread.
	 */
	static final void dispatchAdEvent(final AdView view, final int event) {
		if (view.listener != null && view.handler != null) {
			view.handler.post(new Runnable() {
				public void run() {
					view.listener.onAdEvent(view, event);
				}
			});
		}
	}

	static final void handleAdEvent(AdView view, int error) {
		dispatchAdEvent(view, error);
	}

	/**
	 * The page sees the banner as ready while its ad is loaded, it is visible and no full-screen
	 * ad covers it.
	 */
	static final void notifyJsVisibility(AdView view) {
		if (view.bridge != null) {
			view.bridge.setReady(view.ready && view.getVisibility() == View.VISIBLE && fullscreenAd == null);
		}
	}

	static final void updateWebViewSize(AdView view, int width, int height, boolean showImmediately) {
		view.webView.setSize(width, height);
		if (showImmediately) {
			setReadyFlag(view, true);
		}
	}

	/**
	 * The page hands the content to show; it is loaded like a fetched ad.
	 */
	static final void postAdReady(AdView view, String contentFile, boolean showImmediately) {
		view.pendingUrl = contentFile;
		loadAdFor(view);
	}

	static final void postTitle(final AdView view, final String title) {
		if (view.handler != null) {
			view.handler.post(new Runnable() {
				public void run() {
					view.setContentDescription(title);
				}
			});
		}
	}

	static final void logMessage(AdView view, String message) {
		Logger.logInfo(message);
	}

	/**
	 * Plays the full-screen ad's exit animation, which removes it when it ends.
	 */
	static final void postExitAnimation(AdView view) {
		if (view.handler != null) {
			view.handler.post(new AnimationRunnable(view));
		}
	}

	/**
	 * A failed full-screen page hands its callback back to the banner's page.
	 */
	static final void forwardCallback(AdView view, String url, int errorCode) {
		Logger.logError(url + errorCode);
		// A null or empty URL is only logged.
		if (url != null && url.length() > 0) {
			view.webView.loadUrlQuietly(url);
		}
	}

	static final void resizeFullscreenAd(final AdView view, final int width, final int height,
			final boolean isTransparent) {
		if (view.handler != null) {
			view.handler.post(new Runnable() {
				public void run() {
					if (fullscreenAd != null) {
						fullscreenAd.resize(width, height, isTransparent);
					}
				}
			});
		}
	}

	static final int nextSessionIdFor(AdView view) {
		// Pre-increment: from the start value 0 the first id handed out is 1.
		return ++view.sessionId;
	}

	static final void setSessionId(AdView view, int sessionId) {
		view.sessionId = sessionId;
	}

	static final AdContainer getFullscreenAd() {
		return fullscreenAd;
	}

	/**
	 * Opens the full-screen AdContainer over the activity's content on the handler's thread; one
	 * at a time.
	 */
	static final void showFullscreenAd(final AdView view, final String url, final boolean fitScreen,
			final int left, final int top, final int width, final int height, final int animation,
			final boolean hideOnShow, final String callback) {
		if (view.handler == null) {
			return;
		}
		view.handler.post(new Runnable() {
			public void run() {
				// Checked when it runs on the main thread, so two posts made before either runs
				// still open one ad. Only an Activity can take a content view.
				if (fullscreenAd != null || !(view.context instanceof Activity)) {
					return;
				}
				try {
					AdContainer container = new AdContainer(view, view.context, url, fitScreen, left,
							top, width, height, animation, hideOnShow, callback);
					((Activity) view.context).addContentView(container, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					// Recorded only after addContentView succeeds, so a failure leaves no
					// full-screen ad set.
					fullscreenAd = container;
					view.bridge.setFullScreen(true);
				} catch (Throwable t) {
					Logger.logError(String.valueOf(t));
					// Event 2 tells the listener that opening failed.
					handleAdEvent(view, 2);
				}
			}
		});
	}

	static final void removeFullscreenAd(AdView view) {
		if (fullscreenAd == null) {
			return;
		}
		// The parent may be null when the container is not in a layout.
		ViewGroup parent = (ViewGroup) fullscreenAd.getParent();
		if (parent != null) {
			parent.removeView(fullscreenAd);
		}
		fullscreenAd = null;
		// Only a status bar this view hid is restored. The flag is set only for an Activity
		// context, so the cast holds.
		if (view.statusBarHidden) {
			view.statusBarHidden = false;
			((Activity) view.context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		view.bridge.setFullScreen(false);
	}

	static final void hideStatusBar(AdView view) {
		if (view.context instanceof Activity) {
			view.statusBarHidden = true;
			((Activity) view.context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
