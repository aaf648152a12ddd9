/*
 * A WebViewClient that cancels any page load that runs into an SSL certificate error, rather than
 * proceeding past it.
 */
package com.zalvelix.android.ads;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView Client
 */
class BrowserWebViewClient extends WebViewClient {
	
	public BrowserWebViewClient() {}
	
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
