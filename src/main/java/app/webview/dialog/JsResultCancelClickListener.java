/*
 * Dialog button handler that cancels a pending JavaScript dialog result, whichever button it is
 * attached to.
 */
package app.webview.dialog;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultCancelClickListener implements DialogInterface.OnClickListener {

    public final JsResult jsResult;

    public JsResultCancelClickListener(JsResult jsResult) {
        this.jsResult = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // For a confirm() dialog, cancelling makes the page's call return false.
        jsResult.cancel();
    }
}
