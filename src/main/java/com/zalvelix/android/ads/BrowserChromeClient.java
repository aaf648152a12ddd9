/*
 * A WebChromeClient that ignores requests to show a custom view and ignores console messages. When
 * asked to choose a file, it answers right away with no file.
 */
package com.zalvelix.android.ads;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * WebView ChromeClient
 */
class BrowserChromeClient extends WebChromeClient {

	public BrowserChromeClient() {}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {}
	
	public void addMessageToConsole(String message, int lineNumber, String sourceID, int messageSource) {}
	
	public void addMessageToConsole(String message, int lineNumber, String sourceID) {}
	
	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {}
	
	/**
	 * Passing null to the callback reports that no file was picked.
	 */
	public void openFileChooser(ValueCallback<Uri> callback) {
		callback.onReceiveValue(null);
	}
}
