/*
 * Dialog button handler that ends a pending JavaScript prompt as cancelled.
 */
package app.webview.dialog;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class JsPromptCancelClickListener implements DialogInterface.OnClickListener {

    public final JsPromptResult jsPromptResult;

    public JsPromptCancelClickListener(JsPromptResult jsPromptResult) {
        this.jsPromptResult = jsPromptResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ignores which, so any button wired here cancels, and no entered text reaches the page.
        jsPromptResult.cancel();
    }
}
