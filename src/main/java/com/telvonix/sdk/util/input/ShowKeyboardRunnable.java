/*
 * Asks the input method to show the soft keyboard for the dialog's edit field, getting the service
 * from the SDK's application.
 */
package com.telvonix.sdk.util.input;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.telvonix.sdk.TPFSdk;

class ShowKeyboardRunnable implements Runnable {
    final InputDialogFragment dialog;

    ShowKeyboardRunnable(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) TPFSdk.getInstance().getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // dialog.editText is read when the runnable runs, not when it is built.
        imm.showSoftInput(dialog.editText, 0);
    }
}
