/*
 * Wraps TipsDialog so that each SDK prompt is shown with fixed resource strings, button labels and
 * a numeric size argument. Methods that take a listener leave both button callbacks to the caller.
 * The others supply their own listener, where the negative button runs no code and the positive
 * one finishes an activity or opens another screen. Some methods read strings from the passed
 * activity and others from the SDK's Application resources. Methods without an activity parameter
 * show the dialog on TPFSdk's current context.
 */
package com.telvonix.sdk.official.utils;

import android.app.Activity;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.ui.realname.RealNameActivity;
import com.telvonix.sdk.official.ui.user.BindPhoneNumberActivity;

public class DialogUtils {
    /**
     * Shows the dialog on the SDK's current activity; confirming finishes that activity and
     * cancelling runs no code.
     */
    public static void showExitDialog() {
        Activity activity = TPFSdk.getInstance().getContext();
        TipsDialog.showTips(
                activity, activity.getResources().getString(R.string.tpf_exit_game),
                activity.getResources().getString(R.string.tpf_cancel),
                activity.getResources().getString(R.string.tpf_confirm),
                20, new TipsDialog.OnTipsBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick() {
                        // Finishes the activity captured when the dialog was shown, even if the
                        // SDK's current context has changed since.
                        activity.finish();
                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }
                });
    }

    /**
     * The size depends on the theme: 12 by default, 11 for nyfz and 14 for nihong, so under nihong
     * the tip is passed 14. Null is passed as the second text, so only the fixed tip is supplied.
     */
    public static void showMinorLoginDialog(Activity activity, TipsDialog.OnTipsBtnClickListener listener) {
        int descSize = 12;
        if (ThemeUtils.getTheme().equals("nyfz")) {
            descSize = 11;
        } else if (ThemeUtils.getTheme().equals("nihong")) {
            descSize = 14;
        }
        TipsDialog.showTipsWithConfirm(activity,
                activity.getResources().getString(R.string.anti_addict_minor_login_tips),
                null, descSize, listener);
    }

    /**
     * Applies the same theme-based size rule as showMinorLoginDialog, and passes the caller's
     * message alongside the fixed forbid-login tip.
     */
    public static void showMinorAntiAddictedDialog(Activity activity, String message, TipsDialog.OnTipsBtnClickListener listener) {
        int descSize = 12;
        if (ThemeUtils.getTheme().equals("nyfz")) {
            descSize = 11;
        } else if (ThemeUtils.getTheme().equals("nihong")) {
            descSize = 14;
        }
        TipsDialog.showTipsWithConfirm(activity,
                activity.getResources().getString(R.string.anti_addicted_minor_forbid_login_tip),
                message, descSize, listener);
    }

    /**
     * The positive button opens BindPhoneNumberActivity with false; the negative button runs no
     * code.
     */
    public static void showBindPhoneTips() {
        TipsDialog.showTips(TPFSdk.getInstance().getContext(),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_can_not_pay),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_cancel),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_goto),
                12, new TipsDialog.OnTipsBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick() {
                        // Reads the SDK context again at click time rather than reusing the
                        // context the dialog was shown on.
                        BindPhoneNumberActivity.start(TPFSdk.getInstance().getContext(), false);
                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }
                });
    }

    /**
     * Unlike showBindPhoneTips, captures the activity once, and RealNameActivity is started from
     * that same activity when the positive button is clicked.
     */
    public static void showRealNameTips() {
        String realAuthTip = TPFSdk.getInstance().getApplication().getResources().getString(R.string.real_auth_tip);
        final Activity activity = TPFSdk.getInstance().getContext();
        TipsDialog.showTips(
                activity,
                realAuthTip,
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_cancel),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_goto),
                20,
                new TipsDialog.OnTipsBtnClickListener() {
                    @Override
                    public void onPositiveBtnClick() {
                        RealNameActivity.start(activity, false);
                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }
                }
        );
    }

    /**
     * Passes null for the negative button label and supplies only the confirm label; the caller's
     * listener receives both callbacks.
     */
    public static void showHashRealNameDialog(Activity activity, TipsDialog.OnTipsBtnClickListener listener) {
        TipsDialog.showTips(
                activity, activity.getResources().getString(R.string.tpf_already_real_name), null,
                activity.getResources().getString(R.string.tpf_confirm),
                12, listener);
    }

    /**
     * The positive label is tpf_continue_pay, so onPositiveBtnClick in the caller's listener
     * belongs to that button, not to cancelling.
     */
    public static void cancelPay(Activity activity, TipsDialog.OnTipsBtnClickListener listener) {
        TipsDialog.showTips(
                activity,
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_is_cancel_pay),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_cancel),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_continue_pay),
                20,
                listener);
    }

    /**
     * The positive button carries the tpf_confirm label; what the deletion does is left to the
     * caller's listener.
     */
    public static void deleteAccount(final Activity activity, TipsDialog.OnTipsBtnClickListener listener) {
        TipsDialog.showTips(
                activity,
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_confirm_delete),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_cancel),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_confirm),
                14,
                listener);
    }

    /**
     * The caller supplies the message; the negative button is labelled tpf_wait and the positive
     * one tpf_login_by_verify_code.
     */
    public static void switchPhoneLogin(Activity activity, String message, TipsDialog.OnTipsBtnClickListener listener) {
        TipsDialog.showTips(activity, message,
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_wait),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_login_by_verify_code),
                14, listener);
    }

    /**
     * The positive button is labelled tpf_delete, and the record is removed only by whatever the
     * caller's listener does.
     */
    public static void deleteLoginRecord(Activity activity, TipsDialog.OnTipsBtnClickListener listener) {
        TipsDialog.showTips(
                activity,
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_confirm_delete_account_record),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_cancel),
                TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_delete),
                14,
                listener);
    }

    /**
     * Both button labels and the message come from the caller, so this method reads no resources.
     */
    public static void thirdLoginDynamicVerifyTips(Activity activity, String cancel, String ok, String message, TipsDialog.OnTipsBtnClickListener listener) {
        TipsDialog.showTips(activity, message,
                cancel,
                ok,
                14, listener);
    }
}
