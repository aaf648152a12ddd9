/*
 * Fetches the body of an ad URL over HTTP and serves as the page-event listener for one AdView.
 * loadAd first reads a type value saved in a file by an earlier call and may return at once
 * without any network use. Otherwise it gets a host and port from NetworkProber and calls
 * fetchUrl, which opens the connection, takes a size limit and a time limit from response headers,
 * and hands the stream to readResponse. loadAd then stores some response values back in that file
 * through saveAdType. Among the page callbacks, only the finish and error ones do anything: finish
 * logs, and error updates the owning AdView.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Properties;
import java.util.Timer;

class AdWebViewClient implements PageEventListener
{
    /**
     * Owner whose event, ready flag and refresh timer onReceivedError updates; it stays null only
     * when the private constructor is used.
     */
    AdView adView = null;

    private AdWebViewClient()
    {
    }

    AdWebViewClient(AdView owner)
    {
        adView = owner;
    }

    /**
     * Returns the fetched response, or a fixed response when the saved type blocks the fetch or
     * the probe gives an intValue of zero. loadAd and saveAdType use the same file name, so a
     * value stored after one call is read back on the next.
     */
    protected static final AdResponse loadAd(Context context, String adURL)
    {
        // Ad type stored by an earlier response
        String type = null;
        byte[] buf = AdStateController.readFile(context, StringPool.decodeString(4105));
        if(buf != null)
        {
            type = new String(buf);
        }
        // Only this saved value stops later loads. The other value that saveAdType can store below
        // is written but never compared here.
        if(StringPool.decodeString(2771).equals(type))
        {
            Logger.logError(StringPool.decodeString(3993));
            return new AdResponse(StringPool.decodeString(2771));
        }

        KeyValueEntry parts = NetworkProber.probeNetwork(context);
        // A zero intValue skips the network entirely; otherwise key and value reach fetchUrl as
        // its host and port arguments.
        if(parts.intValue != 0)
        {
            AdResponse response = fetchUrl(adURL, parts.key, parts.value);

            // Two exact body values are saved for the next call. A body starting with the third
            // prefix is only logged. In every case the same response object is returned to the
            // caller.
            if(response.content.equals(StringPool.decodeString(2771)))
            {
                Logger.logWarn(StringPool.decodeString(4025));
                saveAdType(context, StringPool.decodeString(2771));
            }
            else if(response.content.equals(StringPool.decodeString(2775)))
            {
                Logger.logWarn(StringPool.decodeString(4056));
                saveAdType(context, StringPool.decodeString(2775));
            }
            else if(response.content.startsWith(StringPool.decodeString(4087)))
            {
                Logger.logError(StringPool.decodeString(4093) + response.content);
            }

            return response;
        }

        Logger.logWarn(StringPool.decodeString(3618));
        return new AdResponse(StringPool.decodeString(2779));
    }

    /**
     * Reads the stream into memory in 1 KB chunks. The loop stops early only when maxLength is
     * positive, more than maxLength bytes have been read, and the timer has set the flag;
     * otherwise it reads to end of stream. Example: with maxLength 2048 and timeout 500, a fast
     * stream keeps reading past 2048 bytes until 500 ms have passed, then stops at the next chunk
     * check.
     */
    private static AdResponse readResponse(InputStream is, int maxLength, int timeout)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int readTotal = 0;
        int readBytes = 0;
        Timer timer = null;
        Flag flag = new Flag();
        boolean failed = false;

        // The timer is scheduled only when both values are positive. fetchUrl always passes a
        // positive timeout, so in practice the timer depends on a positive maxLength.
        if(maxLength > 0 && timeout > 0)
        {
            timer = new Timer();
            timer.schedule(new TimeoutTask(flag), timeout);
        }

        long readStart = System.currentTimeMillis();
        try
        {
            while((readBytes = is.read(buffer)) >= 0)
            {
                baos.write(buffer, 0, readBytes);
                readTotal += readBytes;
                if(maxLength > 0 && readTotal > maxLength && flag.enabled)
                {
                    break;
                }
            }
        }
        catch(Exception ex)
        {
            failed = true;
        }

        // The two timestamps cover only the body read, not connecting, and both are passed into
        // the response.
        long readFinished = System.currentTimeMillis();

        // Cancelling ends the timer thread whether the loop reached end of stream, broke early, or
        // threw.
        if(timer != null)
        {
            timer.cancel();
        }

        // A read that breaks off mid-body answers like a failed read in fetchUrl, not as an ad
        if(failed)
        {
            return new AdResponse(StringPool.decodeString(3877));
        }

        return new AdResponse(new String(baos.toByteArray()), readStart, readFinished);
    }

    /**
     * Opens a GET connection with fixed timeouts and redirects followed. Each failing stage
     * returns its own fixed response instead of throwing: a malformed URL, opening, setting the
     * method, connecting, a non-200 status, or an IOException while reading the status or body.
     * Callers therefore see a failure only through the content.
     */
    private static AdResponse fetchUrl(String url, String proxyHost, String proxyPort)
    {
        InputStream is = null;
        HttpURLConnection connection = null;
        URL u = null;

        // Create an URL from a valid string
        if(url != null)
        {
            try
            {
                u = new URL(url);
            }
            catch(MalformedURLException e)
            {
                return new AdResponse(StringPool.decodeString(3644));
            }
        }

        // The proxy path sets JVM-wide system properties, which affect every later connection in the
        // process until a fetch off that path clears them, and it sends no Host header.
        if(proxyHost != null && proxyHost.length() >= 7 && proxyPort != null)
        {
            // Reached only with a host of at least 7 characters and a non-null port; a shorter
            // host goes down the direct path below.
            Properties properties = System.getProperties();
            System.getProperties().put(StringPool.decodeString(3654), StringPool.decodeString(3663));
            properties.setProperty(StringPool.decodeString(3668), proxyHost);
            properties.setProperty(StringPool.decodeString(3683), proxyPort);
            try
            {
                connection = (HttpURLConnection) u.openConnection();
            }
            catch(IOException e)
            {
                return new AdResponse(StringPool.decodeString(3698));
            }
        }
        else
        {
            // Settings left by an earlier fetch on the proxy path would still steer this connection
            if(StringPool.decodeString(3663).equals(System.getProperty(StringPool.decodeString(3654))))
            {
                System.clearProperty(StringPool.decodeString(3654));
                System.clearProperty(StringPool.decodeString(3668));
                System.clearProperty(StringPool.decodeString(3683));
            }
            try
            {
                connection = (HttpURLConnection) u.openConnection();
            }
            catch(IOException e)
            {
                return new AdResponse(StringPool.decodeString(3698));
            }
            // Only the direct path sets this header, taking its value from the URL's own host.
            connection.setRequestProperty(StringPool.decodeString(3711), u.getHost());
        }

        // Set request method
        try
        {
            connection.setRequestMethod(StringPool.decodeString(3716));
        }
        catch(ProtocolException e)
        {
            return new AdResponse(StringPool.decodeString(3720));
        }

        // Set timeout for connecting and for reading
        connection.setConnectTimeout(10000);
        // Connect and read limits are fixed at 10 s each. They are separate from the header-driven
        // timeout, which only governs when readResponse may cut the body short.
        connection.setReadTimeout(10000);

        // Auto-redirect
        connection.setInstanceFollowRedirects(true);

        // Establish a network connection with this URL
        try
        {
            connection.connect();
        }
        catch(IOException e)
        {
            return new AdResponse(StringPool.decodeString(3733));
        }

        try
        {
            // Any status other than 200 gives a fixed response. An IOException from this call or
            // from the body read falls to the catch below.
            if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                // getContentType may be null: the body is read then. Two content-type prefixes yield
                // a fixed response without reading the body.
                if(connection.getContentType() != null && (connection.getContentType().startsWith(StringPool.decodeString(3747)) || connection.getContentType().startsWith(StringPool.decodeString(3772))))
                {
                    return new AdResponse(StringPool.decodeString(3789));
                }
                else
                {
                    // See if there is a maximum size for this ad response
                    int maxLength = -1;
                    try
                    {
                        // A missing or non-numeric header leaves maxLength at -1, which turns off
                        // the size cutoff in readResponse.
                        String maxLengthStr = connection.getHeaderField(StringPool.decodeString(3812));
                        if(maxLengthStr != null)
                        {
                            maxLength = Integer.parseInt(maxLengthStr);
                        }
                    }
                    catch(Exception ignore)
                    {
                    }

                    // See if there is a timeout for this ad response
                    int timeout = -1;
                    try
                    {
                        // Parse failures are swallowed the same way and leave timeout at -1, which
                        // the next check replaces.
                        String timeoutStr = connection.getHeaderField(StringPool.decodeString(3824));
                        if(timeoutStr != null)
                        {
                            timeout = Integer.parseInt(timeoutStr);
                        }
                    }
                    catch(Exception ignore)
                    {
                    }

                    // Example: a missing header, 0, or -5 all become 500 ms, while a header value
                    // of 1200 is kept as 1200 ms.
                    if(timeout <= 0)
                    {
                        timeout = 500; // 0.5 second
                    }

                    // Read streaming ad response
                    connection.getURL();
                    is = connection.getInputStream();

                    AdView.logStep(StringPool.decodeString(3838) + timeout);
                    AdView.logStep(StringPool.decodeString(3853) + maxLength);

                    // readResponse runs inside the try, so the finally block closes the stream and
                    // disconnects only after the whole body has been read.
                    return readResponse(is, maxLength, timeout);
                }
            }
            else
            {
                return new AdResponse(StringPool.decodeString(3866));
            }
        }
        catch(IOException e)
        {
            return new AdResponse(StringPool.decodeString(3877));
        }
        finally
        {
            if(is != null)
            {
                try
                {
                    is.close();
                }
                catch(IOException e)
                {
                    // The answer stands, and the connection is still disconnected below
                }
            }
            if(connection != null)
            {
                connection.disconnect();
            }
        }
    }

    /**
     * Writes with the platform default encoding, the same encoding loadAd uses when it turns the
     * stored bytes back into a String.
     */
    private static void saveAdType(Context context, String adType)
    {
        AdStateController.writeFile(context, StringPool.decodeString(4105), adType.getBytes());
    }

    /**
     * The icon, title, page-start, market URL and custom-view callbacks in this class are empty,
     * so those events change nothing through this listener.
     */
    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon)
    {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title)
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Only logs a step; a finished page leaves the AdView's state untouched.
        AdView.logStep(StringPool.decodeString(4711));
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Errors that arrive after the AdView is stopped are ignored. Otherwise the view gets
        // event 2, its ready flag is cleared, and setRefreshTimer(true) is called.
        if(!AdView.isStopped(adView))
        {
            Logger.logError(StringPool.decodeString(4698) + errorCode);

            AdView.dispatchAdEvent(adView, 2);

            AdView.setReadyFlag(adView, false);

            adView.setRefreshTimer(true);
        }
    }

    @Override
    public void shouldOverrideMarketUrlLoading(WebView webView, String url)
    {
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)
    {
    }
}
