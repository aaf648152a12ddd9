/*
 * OK button handler for ChromeClient's alert dialog. Confirming the held JsResult lets the page's
 * waiting alert call return; the owner argument is not stored.
 */
package com.zalvelix.android.ads;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertClickListener implements DialogInterface.OnClickListener
{
           private JsResult result;

           JsAlertClickListener(ChromeClient owner, JsResult result)
           {
               this.result = result;
           }

          @Override
          public final void onClick(DialogInterface dialog, int which)
          {
              result.confirm();
          }
}
