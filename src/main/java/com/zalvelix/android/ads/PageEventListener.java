/*
 * Page callbacks covering load start and finish, load errors, market URL loads, custom views,
 * icons and titles. AdWebViewClient implements all seven but acts only in onPageFinished, which
 * logs, and onReceivedError, which updates its AdView.
 */
package com.zalvelix.android.ads;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

interface PageEventListener
{
    void onPageStarted(WebView webView, String url, Bitmap icon);

    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingURL);

    void shouldOverrideMarketUrlLoading(WebView webView, String url);

    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void onReceivedIcon(WebView webView, Bitmap icon);

    void onReceivedTitle(WebView webView, String title);
}
