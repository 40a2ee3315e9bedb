/*
 * Answers a pending JavaScript prompt with the field's text when the dialog button is clicked.
 */
package app.webview.dialog;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

public final class JsPromptConfirmClickListener implements DialogInterface.OnClickListener {

    public final JsPromptResult jsPromptResult;
    public final EditText        editText;

    public JsPromptConfirmClickListener(JsPromptResult jsPromptResult, EditText editText) {
        this.jsPromptResult = jsPromptResult;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is read at click time, so later edits count; an empty field confirms an empty
        // string, not a cancel.
        jsPromptResult.confirm(editText.getText().toString());
    }
}
