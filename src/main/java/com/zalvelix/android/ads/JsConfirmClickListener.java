/*
 * OK button handler for ChromeClient's confirm dialog. Confirming the held JsResult makes the
 * page's confirm call return true; only the result is kept from the constructor.
 */
package com.zalvelix.android.ads;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener
{
             private JsResult result;

             JsConfirmClickListener(ChromeClient owner, JsResult result)
             {
                 this.result = result;
             }

             @Override
             public final void onClick(DialogInterface dialog, int which)
             {
                 result.confirm();
             }
}
