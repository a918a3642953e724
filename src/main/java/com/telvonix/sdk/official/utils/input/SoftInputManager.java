/*
 * Opens the input dialog on an activity's fragment manager and attaches the listener before
 * showing it.
 */
package com.telvonix.sdk.official.utils.input;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.telvonix.sdk.constant.TPFSdkInfo;

public class SoftInputManager {

    /**
     * 显示输入弹窗
     *
     * @param activity
     * @param tpfSdkInfo
     * @param dialogSendListener
     */
    public static void showSoftInput(Activity activity, TPFSdkInfo tpfSdkInfo,
                                     InputDialogFragment.DialogSendListener dialogSendListener) {
        createEditDialog(activity, tpfSdkInfo, dialogSendListener);
    }

    private static void createEditDialog(Activity activity, TPFSdkInfo tpfSdkInfo,
                                         InputDialogFragment.DialogSendListener dialogSendListener) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Any fragment already under the same tag is removed in the same transaction that shows
        // the new one, so the new dialog replaces it instead of stacking on top.
        Fragment prev = fm.findFragmentByTag(InputDialogFragment.TAG);
        if (prev != null) {
            transaction.remove(prev);
        }
        InputDialogFragment inputDialogFragment = InputDialogFragment.newInstance(tpfSdkInfo);
        inputDialogFragment.setDialogListener(dialogSendListener);
        // show adds the fragment and commits the transaction, so the removal and the addition take
        // effect together.
        inputDialogFragment.show(transaction, InputDialogFragment.TAG);
    }

}
