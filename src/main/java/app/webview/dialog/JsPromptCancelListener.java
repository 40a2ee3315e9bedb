/*
 * Cancels the pending JavaScript prompt when the dialog itself is cancelled, for example by the
 * back key.
 */
package app.webview.dialog;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptCancelListener implements DialogInterface.OnCancelListener {

    public final JsPromptResult jsPromptResult;

    public JsPromptCancelListener(JsPromptResult jsPromptResult) {
        this.jsPromptResult = jsPromptResult;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Covers dismissal paths that no button click listener sees.
        jsPromptResult.cancel();
    }
}
