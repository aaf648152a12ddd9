/*
 * Cancel listener for ChromeClient's prompt dialog. When the dialog is cancelled instead of
 * answered by a button, it cancels the JsPromptResult so the page's script does not stay waiting.
 */
package com.zalvelix.android.ads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptDismissListener implements DialogInterface.OnCancelListener
{
           private JsPromptResult result;

           JsPromptDismissListener(ChromeClient owner, JsPromptResult result)
           {
               this.result = result;
           }

          @Override
          public final void onCancel(DialogInterface dialog)
          {
              result.cancel();
          }
}
