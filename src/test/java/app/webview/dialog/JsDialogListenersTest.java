/*
 * Drives the WebView JavaScript dialog listeners with real JsResult and JsPromptResult objects.
 * Confirming a prompt passes the EditText's text as the result. The cancel-button click, the
 * dialog's cancel and the alert's cancel click each cancel their result, which Robolectric's
 * shadows report through wasCancelled.
 */
package app.webview.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsDialogListenersTest {

    /**
     * The receiver ignores what it gets, and the tests read each result's state directly.
     */
    private final JsResult.ResultReceiver receiver = result -> { };

    private JsPromptResult confirmWith(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        JsPromptResult prompt = new JsPromptResult(receiver);
        // The click comes with a null dialog and button 0, so the listener runs without any dialog
        // on screen.
        new JsPromptConfirmClickListener(prompt, field).onClick(null, 0);
        return prompt;
    }

    @Test
    public void confirmGivesTheFieldsText() {
        JsPromptResult filled = confirmWith("hello");
        assertTrue(filled.getResult());
        assertEquals("hello", filled.getStringResult());
        // An empty field gives an empty string result.
        assertEquals("", confirmWith("").getStringResult());
    }

    @Test
    public void cancelAndDismissCancelThePrompt() {
        JsPromptResult clicked = new JsPromptResult(receiver);
        new JsPromptCancelClickListener(clicked).onClick(null, 0);
        JsPromptResult dismissed = new JsPromptResult(receiver);
        new JsPromptCancelListener(dismissed).onCancel(null);
        JsResult alert = new JsResult(receiver);
        new JsResultCancelClickListener(alert).onClick(null, 0);
        assertTrue(shadowOf(clicked).wasCancelled() && shadowOf(dismissed).wasCancelled()
                && shadowOf(alert).wasCancelled());
    }
}
