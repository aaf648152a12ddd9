/*
 * Routes a WebView's page events for an AdWebView. Load callbacks go to the owner's client before
 * the base class handles them, and every navigation is intercepted and either handed to
 * owner.launchUrl or loaded in the same view.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

final class PageWebViewClient extends BrowserWebViewClient
{
    private AdWebView owner;
    private Context context;

    PageWebViewClient(AdWebView owner, Context context)
    {
        this.owner = owner;
        this.context = context;
    }

    /**
     * Exceptions from the owner's client are swallowed so the base class still sees every event;
     * the two callbacks below do the same.
     */
    public final void onPageFinished(WebView view, String url)
    {
        if (owner.client != null) {
            try {
                owner.client.onPageFinished(view, url);
            } catch (Exception ignored) {
            }
        }
        super.onPageFinished(view, url);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        if (owner.client != null) {
            try {
                owner.client.onPageStarted(view, url, favicon);
            } catch (Exception ignored) {
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        if (owner.client != null) {
            try {
                owner.client.onReceivedError(view, errorCode, description, failingUrl);
            } catch (Exception ignored) {
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Cancelling aborts the load on any certificate error instead of proceeding.
        handler.cancel();
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Returns true for every URL, so the WebView never navigates on its own; each URL goes down
     * exactly one branch.
     */
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // URLs that start with any of the seven pooled prefixes are launched unchanged.
        if ((url.startsWith(StringPool.decodeString(317))) || (url.startsWith(StringPool.decodeString(327))) ||
                (url.startsWith(StringPool.decodeString(332))) || (url.startsWith(StringPool.decodeString(337))) ||
                (url.startsWith(StringPool.decodeString(345))) || (url.startsWith(StringPool.decodeString(352))) ||
                (url.startsWith(StringPool.decodeString(359)))) {
            owner.launchUrl(context, url);
        } else if ((url.indexOf(StringPool.decodeString(370)) != -1) ||
                (url.indexOf(StringPool.decodeString(389)) != -1)) {
            // URLs that contain either of two pooled markers are relaunched as decodeString(317)
            // followed by the URL from the first occurrence of decodeString(405) onward.
            owner.launchUrl(context, StringPool.decodeString(317) + url.substring(url.indexOf(StringPool.decodeString(405))));
        } else if (url.startsWith(StringPool.decodeString(417))) {
            // URLs with the decodeString(417) prefix lose as many leading characters as
            // decodeString(423) has, and decodeString(327) is put in their place.
            owner.launchUrl(context, StringPool.decodeString(327) + url.substring((StringPool.decodeString(423)).length()));
        } else {
            // Any other URL stays in this WebView.
            view.loadUrl(url);
        }
        return true;
    }
}
