/*
 * Cancel button handler for ChromeClient's prompt dialog. Cancelling the JsPromptResult makes the
 * page's prompt call return null, and any typed text is dropped.
 */
package com.zalvelix.android.ads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelClickListener implements DialogInterface.OnClickListener
{
           private JsPromptResult result;

           JsPromptCancelClickListener(ChromeClient owner, JsPromptResult result)
           {
               this.result = result;
           }

          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
              result.cancel();
          }
}
