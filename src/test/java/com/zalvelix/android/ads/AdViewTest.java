/*
 * Exercises AdView's request cycle and its media bridge under Robolectric. setUp resets the shared
 * state first: permissions are granted, the static application id and cached ad URL are cleared,
 * and the saved state file is deleted. attach builds a view whose listener records events, then
 * attaches it, which starts a request. settle waits on the private loading flag and then idles the
 * main looper so the posted results apply. The media tests serve bytes from a loopback HttpServer
 * and read the first status the bridge reports.
 */
package com.zalvelix.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import app.strings.StringPool;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	private Activity activity;
	private final List<Integer> events = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE);
		// applicationId is static and private, so it is cleared by reflection. Without this, an id
		// set by an earlier test would carry into requestWithoutApplicationIdDisablesTheView.
		Field id = AdManager.class.getDeclaredField("applicationId");
		id.setAccessible(true);
		id.set(null, null);
		// The cached URL is static as well, so without this a view in a later test would find it.
		AdView.setCachedUrl(null);
		// Deletes the file that refreshTimerRequestsAgain writes. Left in place, it would disable
		// every later view.
		activity.deleteFile(StringPool.decodeString(4105));
	}

	private AdView attach(int refreshInterval) {
		// The last argument but four is the refresh interval in seconds. A value of 1 lets the
		// timer fire inside a test's sleep, while 30 keeps it out of the way.
		AdView view = new AdView(activity, null, 0, "90008711", refreshInterval, false, 1, "org.example");
		view.setAdListener(new AdListener() {
			public void onAdEvent(AdView ad, int event) {
				events.add(event);
			}

			public void onAdFullScreenStatus(boolean fullAd) {
			}
		});
		activity.setContentView(view);
		return view;
	}

	/** Waits for the FetchThread to finish, then runs what it posted. */
	private void settle(AdView view) throws InterruptedException {
		// The first sleep keeps a request that is not yet marked as loading from being taken as
		// finished. The poll then gives up after 50 tries of 100 ms, about 5 s.
		Thread.sleep(300);
		for (int i = 0; i < 50 && isLoading(view); i++) {
			Thread.sleep(100);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean isLoading(AdView view) {
		try {
			// loading is private, so it is read by reflection. Any failure is rethrown as an
			// AssertionError so the test fails.
			Field loading = AdView.class.getDeclaredField("loading");
			loading.setAccessible(true);
			return loading.getBoolean(view);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void requestStopsAtTheHiddenNetworkTypeAndACachedAdUrlIsLoaded() throws Exception {
		AdManager.setApplicationId(activity, "0123456789abcdef");
		AdView view = attach(30);
		settle(view);
		// No network type (a hidden string): the "no network" answer keeps the view and its timer.
		assertFalse(AdView.isDisabled(view));
		assertNull(AdView.getCachedUrl());
		assertTrue(events.isEmpty());

		// The test expects requestAd to load this cached URL into the web view, given a last
		// request time of now.
		AdView.setCachedUrl("file:///android_asset/ad.html");
		AdView.setLastRequestTime(System.currentTimeMillis());
		view.requestAd();
		settle(view);
		assertEquals("file:///android_asset/ad.html",
				shadowOf(AdView.getWebView(view)).getLastLoadedUrl());
	}

	@Test
	public void refreshTimerRequestsAgain() throws Exception {
		AdManager.setApplicationId(activity, "0123456789abcdef");
		// With a 1 s interval, the timer requests again during the 1.5 s sleep below.
		AdView view = attach(1);
		settle(view);
		assertFalse(AdView.isDisabled(view));
		// An ad type saved as blocked disables the view at its next request.
		AdStateController.writeFile(activity, StringPool.decodeString(4105), StringPool.decodeString(2771).getBytes());
		Thread.sleep(1500);
		settle(view);
		assertTrue(AdView.isDisabled(view));
	}

	@Test
	public void requestWithoutApplicationIdDisablesTheView() throws Exception {
		// setUp cleared the application id, so the request disables the view without sending any
		// event.
		AdView view = attach(30);
		settle(view);
		assertTrue(AdView.isDisabled(view));
		assertTrue(events.isEmpty());
	}

	@Test
	public void requestWithoutPermissionReportsEventThreeAndDisables() throws Exception {
		// With INTERNET denied, the first event the listener receives is 3.
		shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.INTERNET);
		AdManager.setApplicationId(activity, "0123456789abcdef");
		AdView view = attach(30);
		settle(view);
		assertTrue(AdView.isDisabled(view));
		assertEquals(3, (int) events.get(0));
	}

	@Test
	public void detachStopsTheRequestsAndTheHandler() throws Exception {
		AdManager.setApplicationId(activity, "0123456789abcdef");
		AdView view = attach(1);
		settle(view);
		// Replacing the content view detaches the AdView, and idling runs its detach handling.
		activity.setContentView(new android.view.View(activity));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AdView.isStopped(view));
		assertNull(AdView.getHandler(view));
		// Once the view is stopped, requestAd starts nothing, so loading stays false.
		view.requestAd();
		assertFalse(isLoading(view));
	}

	@Test
	public void aPlainHttpAdUrlIsNotLoadedBesideTheBridges() throws Exception {
		AdManager.setApplicationId(activity, "0123456789abcdef");
		AdView view = attach(30);
		settle(view);
		// A plain http URL is not loaded into the web view; the listener receives event 2 instead.
		AdView.setCachedUrl("http://ads.example/ad.html");
		AdView.setLastRequestTime(System.currentTimeMillis());
		view.requestAd();
		settle(view);
		assertNull(shadowOf(AdView.getWebView(view)).getLastLoadedUrl());
		assertEquals(2, (int) events.get(0));
	}

	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Answers every request on a loopback port with the status and that many zero bytes. */
	private String serve(final int status, final long length) throws IOException {
		// Port 0 asks for a free port. The context "/" matches every path, including /clip.mp4.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A length of -1 sends no body. A positive length is a fixed Content-Length,
				// written in 64 KiB chunks; 1000 bytes, for example, is one write of 1000.
				exchange.sendResponseHeaders(status, length);
				byte[] chunk = new byte[65536];
				for (long left = length; left > 0; left -= chunk.length) {
					exchange.getResponseBody().write(chunk, 0, (int) Math.min(left, chunk.length));
				}
				exchange.close();
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
	}

	/** Asks the view's media bridge to cache the URL up to percent; returns its first status. */
	private String cache(String url, int percent) throws InterruptedException {
		final List<String> statuses = new ArrayList<String>();
		// Each call attaches a fresh view, which replaces the content view.
		MediaManager bridge = AdView.getMediaManager(attach(30));
		bridge.addListener(new StatusCallback() {
			public void onCallback(String s) {
				synchronized (statuses) {
					statuses.add(s);
				}
			}
		});
		// Hands the bridge a single-URL array, the percent and the name "clip", which reappears in
		// the status text. The idle then runs what the bridge posted to the main thread.
		bridge._p(0, 0, 100, 100, new String[] { url }, percent, "clip");
		shadowOf(Looper.getMainLooper()).idle();
		// Polls up to 100 times at 100 ms, about 10 s. A null result means no status arrived.
		for (int i = 0; i < 100; i++) {
			synchronized (statuses) {
				if (!statuses.isEmpty()) {
					return statuses.get(0);
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Joins pooled pieces around "clip", the index and the status code into the text a status is
	 * expected to equal.
	 */
	private static String status(int index, int status) {
		return StringPool.decodeString(170) + "clip" + StringPool.decodeString(182) + index
				+ StringPool.decodeString(25) + status + StringPool.decodeString(184);
	}

	@Test
	public void cachingAVideoWritesItsFileAndReportsTheBuffer() throws Exception {
		String url = serve(200, 1000);
		assertEquals(status(0, 0), cache(url, 100));
		// The file named by toCacheKey(url) must hold exactly the 1000 served bytes.
		assertEquals(1000, activity.getFileStreamPath(CacheManager.toCacheKey(url)).length());
	}

	@Test
	public void cachingAVideoOf22MbReportsTheFullBuffer() throws Exception {
		// 22L << 20 is 23,068,672 bytes, which is 352 full chunks, and the status must still be 0.
		assertEquals(status(0, 0), cache(serve(200, 22L << 20), 100));
	}

	@Test
	public void aFailedDownloadReportsAnError() throws Exception {
		// A 404 with no body must give status 4 for index 0.
		assertEquals(status(0, 4), cache(serve(404, -1), 20));
	}

	@Test
	public void anEmptyDownloadReportsFullProgress() throws Exception {
		String url = serve(200, -1);
		VideoView2 video = new VideoView2(activity);
		DownloadThread download = new DownloadThread(activity,
				new DownloadState(CacheManager.getCachePath(activity, url), url, 20));
		download.progressListener = new BufferListener(video);
		// run is called on the test thread, so progress is reported before the assertion. An empty
		// body still ends at 100.
		download.run();
		assertEquals(100, video.bufferedPercent);
	}
}
