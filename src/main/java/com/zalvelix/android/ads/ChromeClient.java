/*
 * Shows a web page's JavaScript alert, confirm and prompt requests as native dialogs, and forwards
 * icon, title and custom-view events to the owner's client. Each dialog gets its buttons from
 * small listener classes that confirm or cancel the JsResult they hold. The page's script stays
 * waiting until one of those listeners runs. Every forwarded call is wrapped so that an exception
 * from the owner's client never escapes.
 */
package com.zalvelix.android.ads;

import app.strings.StringPool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

final class ChromeClient extends BrowserChromeClient
{
    private AdWebView owner = null;
    /**
     * Context used to build every dialog. If building or showing a dialog throws, the catch turns
     * that request into an unhandled one.
     */
    private Context context = null;

    ChromeClient(AdWebView webview, Context context)
    {
        owner = webview;
        this.context = context;
    }

    @Override
    public final void addMessageToConsole(String message, int lineNumber, String sourceID, int messageSource)
    {
        super.addMessageToConsole(message, lineNumber, sourceID, messageSource);
    }

    @Override
    public final void addMessageToConsole(String message, int lineNumber, String sourceID)
    {
        super.addMessageToConsole(message, lineNumber, sourceID);
    }

    /**
     * Returns true only after the dialog has been shown. A false return, after any exception,
     * leaves the request to WebView's default handling. With setCancelable(false), the OK button
     * is the only way to settle the result.
     */
    @Override
    public final boolean onJsAlert(WebView view, String url, String message, final JsResult result)
    {
        boolean handled = false;
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(HashUtil.convert(StringPool.decodeString(311)));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result));
            builder.setCancelable(false);
            builder.create();
            builder.show();
            handled = true;
        }
        catch(Exception ignore)
        {
        }

        return handled;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
    {
        boolean handled = false;
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(HashUtil.convert(StringPool.decodeString(303)));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result));
            // Cancel uses the neutral slot. Either button settles the result, and because the
            // dialog is not cancelable, back presses cannot dismiss it.
            builder.setNeutralButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
            builder.setCancelable(false);
            builder.create();
            builder.show();
            handled = true;
        }
        catch(Exception ignore)
        {
        }

        return handled;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result)
    {
        boolean handled = false;
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(HashUtil.convert(StringPool.decodeString(296)));

            // The field starts with the page's default value. Its text at the moment OK is clicked
            // becomes the prompt's answer.
            final EditText input = new EditText(context);
            input.setSingleLine();
            input.setText(defaultValue);
            builder.setView(input);
            builder.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, result, input));
            builder.setNeutralButton(android.R.string.cancel, new JsPromptCancelClickListener(this, result));
            // A cancel of the dialog that bypasses the buttons still cancels the result, so the
            // script is not left waiting.
            builder.setOnCancelListener(new JsPromptDismissListener(this, result));
            builder.setCancelable(false);
            builder.create();
            builder.show();
            handled = true;
        }
        catch(Exception ignore)
        {
        }

        return handled;
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon)
    {
        // Icon and title reach the client only while the owner's mode is 0, but the superclass is
        // called in every mode.
        if(owner.client != null && owner.mode == 0)
        {
            try
            {
                owner.client.onReceivedIcon(view, icon);
            }
            catch (Exception ignore)
            {
            }
        }

        super.onReceivedIcon(view, icon);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title)
    {
        if(owner.client != null && owner.mode == 0)
        {
            try
            {
                owner.client.onReceivedTitle(view, title);
            }
            catch (Exception ignore)
            {
            }
        }

        super.onReceivedTitle(view, title);
    }

    @Override
    public final void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)
    {
        // Custom views go to the owner's client in any mode, and the superclass is not called
        // here.
        if(owner.client != null)
        {
            try
            {
                owner.client.onShowCustomView(view, requestedOrientation, callback);
            }
            catch (Exception ignore)
            {
            }
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        if(owner.client != null)
        {
            try
            {
                // The two-argument form is passed on with an unspecified orientation, so the
                // client only has to handle the three-argument signature.
                owner.client.onShowCustomView(view, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, callback);
            }
            catch (Exception ignore)
            {
            }
        }
    }

    /**
     * File chooser requests are ignored here; the callback is not called.
     */
    @Override
    public final void openFileChooser(ValueCallback<Uri> callback)
    {
    }
}
