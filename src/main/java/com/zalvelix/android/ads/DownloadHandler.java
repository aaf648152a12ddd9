/*
 * Handles WebView download requests by passing the URL and MIME type to another activity rather
 * than downloading anything itself. Requests whose Content-Disposition starts, ignoring case, with
 * a fixed 10-character prefix are dropped. For the rest, an intent is resolved first; when no
 * activity matches, a fixed class name is set on the intent and it is started anyway.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.DownloadListener;

final class DownloadHandler implements DownloadListener
{
    private Context context = null;

    DownloadHandler(AdWebView owner, Context context)
    {
        this.context = context;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        // regionMatches compares only the first 10 characters, ignoring case. A null header skips
        // that test, and the intent is sent.
        if(contentDisposition == null || !contentDisposition.regionMatches(true, 0, StringPool.decodeString(482), 0, 10))
        {
            Intent intent = new Intent(StringPool.decodeString(263));
            // NEW_TASK lets startActivity work when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), mimetype);
            // Start failures in either branch are only printed, so a failed handoff leaves no
            // other trace.
            if(context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null)
            {
                try
                {
                    context.startActivity(intent);
                }
                catch(ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                intent.setClassName(StringPool.decodeString(493), StringPool.decodeString(513));
                try
                {
                    context.startActivity(intent);
                }
                catch(ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
