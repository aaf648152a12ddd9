/*
 * OK button handler for ChromeClient's prompt dialog. It reads the EditText at click time, not at
 * construction, so the page's prompt call receives what the user typed, or the unchanged default
 * text.
 */
package com.zalvelix.android.ads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptConfirmListener implements DialogInterface.OnClickListener
{
        private JsPromptResult result;
        private EditText input;

        JsPromptConfirmListener(ChromeClient owner, JsPromptResult result, EditText input)
        {
            this.result = result;
            this.input = input;
        }

       @Override
       public final void onClick(DialogInterface dialog, int which)
       {
           result.confirm(input.getText().toString());
       }
}
