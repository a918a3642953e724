/*
 * Passes the game's request for text input to an InputDialogFragment, and the dialog's answer back
 * to the SDK. show parses the JSON on the calling thread and builds the dialog on the main thread.
 * The fragment calls onInputSubmitted when it closes, and the helper wraps the text and two source
 * flags into a success result.
 */
package com.telvonix.sdk.util.input;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFCode;
import com.telvonix.sdk.constant.TPFParamKey;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.util.TPFLog;

/**
 * Shows the input dialog for the game and returns the text through CommonEventKey_Soft_Input.
 * target is JSON: content, maxLength, tips, filters, btnText (all optional).
 */
public class InputHelper implements InputDialogFragment.InputCallback {

    private static final String TAG = "TPF.SoftInput";

    public void show(String target) {
        TPFLog.d(TAG, "show " + target);
        final TPFSdkInfo info = new TPFSdkInfo(target);
        TPFSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any dialog still shown is removed in the same transaction, which dismisses and
                // so submits it.
                FragmentManager fm = TPFSdk.getInstance().getContext().getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag(TAG);
                if (prev != null) {
                    transaction.remove(prev);
                }
                // maxLength falls back to 0 when the JSON lacks it. The other fields are passed
                // exactly as getString returns them.
                InputDialogFragment fragment = InputDialogFragment.newInstance(info.getString("content"),
                        info.getInt("maxLength", 0), info.getString("tips"), info.getString("filters"),
                        info.getString("btnText"));
                // The helper itself receives the submission, so every dialog it shows reports to
                // the same event key.
                fragment.setCallback(InputHelper.this);
                // Showing the dialog with this transaction commits the removal and the new dialog
                // together under one tag, so findFragmentByTag finds it on the next call.
                fragment.show(transaction, TAG);
            }
        });
    }

    @Override
    public void onInputSubmitted(String input, boolean fromEditor, boolean fromButton) {
        // Every submission is reported as success. fromEditor and fromButton tell the game whether
        // the editor action or the confirm button ended the input.
        TPFSdkInfo result = new TPFSdkInfo();
        result.put("content", input);
        result.put("fromEditor", fromEditor);
        result.put("fromButton", fromButton);
        TPFSdk.getInstance().onCommonResult(TPFCode.TPFCODE_SUCCESS, "success",
                TPFParamKey.COMMON_EVENT_KEY_SOFT_INPUT, result);
    }
}
