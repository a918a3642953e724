package com.telvonix.sdk.official.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;

/**
 * 自定义进度条弹窗.
 */
public class CustomProgressDialog extends AlertDialog {
    /**
     * One dialog shared by the whole process. It keeps the Activity it was built with until
     * closeDialog or a cancel clears it.
     */
    private static CustomProgressDialog mCustomProgressDialog;

    public CustomProgressDialog(Context context) {
        this(context, R.style.MyCustomProgressDialogStyle);
    }

    protected CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpf_progress_layout);
        // Only touches outside are blocked, so back can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
    }

    /**
     * 弹出加载框
     *
     * @param activity activity
     */
    public static void showDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        // Posts to the UI thread, so this may be called from any thread.
        activity.runOnUiThread(() -> {
            /* if the activity is finishing,return */
            if (activity.isFinishing()) {
                return;
            }
            // An existing dialog is reused even when another activity is passed, and it stays tied
            // to its first activity.
            if (mCustomProgressDialog == null) {
                mCustomProgressDialog = new CustomProgressDialog(activity);
            }
            /* show dialog */
            if (!mCustomProgressDialog.isShowing()) {
                mCustomProgressDialog.show();
            }
        });
    }

    /**
     * Back cancels the dialog; it is then forgotten, so the next showDialog builds one for the
     * current activity.
     */
    @Override
    public void cancel() {
        super.cancel();
        mCustomProgressDialog = null;
    }

    public static void closeDialog() {
        TPFSdk.getInstance().runOnMainThread(() -> {
            if (mCustomProgressDialog == null) {
                return;
            }
            if (mCustomProgressDialog.isShowing()) {
                mCustomProgressDialog.dismiss();
            }
            // Cleared so the next showDialog builds a dialog for the current activity.
            mCustomProgressDialog = null;
        });
    }
}
