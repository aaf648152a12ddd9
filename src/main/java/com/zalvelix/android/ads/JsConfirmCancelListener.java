/*
 * Cancel button handler for ChromeClient's confirm dialog. Cancelling the held JsResult makes the
 * page's confirm call return false; the owner argument is ignored.
 */
package com.zalvelix.android.ads;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
           private JsResult result;

           JsConfirmCancelListener(ChromeClient owner, JsResult result)
           {
               this.result = result;
           }

          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
              result.cancel();
          }
}
