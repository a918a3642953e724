/*
 * Closes the input dialog from its confirm button, marking the submission as coming from the
 * button before the dialog goes away.
 */
package com.telvonix.sdk.util.input;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final InputDialogFragment dialog;

    FinishClickListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is set before dismiss because dismissing submits the input and reads it then.
        dialog.setFromButton();
        dialog.dismiss();
    }
}
