/*
 * Treats the keyboard's send action as a submit by flagging the owning dialog as closed from the
 * editor and dismissing it, which makes the dialog report its text.
 */
package com.telvonix.sdk.util.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final InputDialogFragment dialog;

    EditorActionListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            dialog.setFromEditor(true);
            dialog.dismiss();

        }
        // Returning false leaves the event unconsumed for the default editor handling.
        return false;
    }
}
