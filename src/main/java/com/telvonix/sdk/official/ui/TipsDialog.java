/*
 * Modal tips dialog with a message, an optional negative button and a positive button. The static
 * helpers build and show the dialog through TPFSdk's runOnMainThread. onCreate applies immersive
 * flags, density and non-cancelable settings, inflates the layout and binds text and listeners in
 * initView. onStart then sets the window size from theme rates and the configured orientation each
 * time the dialog starts. Either button dismisses the dialog before notifying the listener.
 */
package com.telvonix.sdk.official.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.util.DensityUtils;
import com.telvonix.sdk.util.ResourceUtils;

/**
 * 提示对话框
 */

public class TipsDialog extends Dialog {

    private static final String TAG = "TipsDialog";

    /**
     * A null negativeText hides the negative button; textSize is in dp and may be overridden by
     * the theme.
     */
    public static void showTips(final Activity activity, final String tips,
        final String negativeText, final String positiveText, final int textSize,
        final OnTipsBtnClickListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new TipsDialog(activity, tips, negativeText, positiveText, textSize, listener)
                    .show();
            }
        };
        TPFSdk.getInstance().runOnMainThread(runnable);
    }

    /**
     * Positive text comes from the tpf_confirm string, and the caller's textSize is used without
     * the theme override.
     */
    public static void showTipsWithConfirm(final Activity activity, final String tips,
        final String negativeText, final int textSize,
        final OnTipsBtnClickListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new TipsDialog(activity, tips, negativeText, textSize, listener).show();
            }
        };
        TPFSdk.getInstance().runOnMainThread(runnable);
    }

    private final String mContent;
    private final String mNegativeText;
    private final String mPositiveText;
    private final int textSize;
    private final OnTipsBtnClickListener mListener;

    public TipsDialog(Activity activity, String content, String negativeText, String positiveText,
        int textSize, OnTipsBtnClickListener listener) {
        super(activity, R.style.TPFTipsDialogStyle);
        mContent = content;
        mNegativeText = negativeText;
        mPositiveText = positiveText;
        // The "nyfz" and "nihong" themes replace the caller's textSize with 13 and 14 dp.
        if (ThemeUtils.getTheme().equals("nyfz")) {
            textSize = 13;
        } else if (ThemeUtils.getTheme().equals("nihong")) {
            textSize = 14;
        }
        this.textSize = textSize;
        mListener = listener;
    }

    public TipsDialog(Activity activity, String content, String negativeText,
        int textSize, OnTipsBtnClickListener listener) {
        super(activity, R.style.TPFTipsDialogStyle);
        mContent = content;
        mNegativeText = negativeText;
        mPositiveText = activity.getResources().getString(R.string.tpf_confirm);
        this.textSize = textSize;
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Cutout mode exists from API 28; short-edges mode lets the dialog window extend into a
        // notch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //android p全面屏适配
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        super.onCreate(savedInstanceState);

        // The "p42" theme keeps the system density; other themes apply the SDK density to the
        // dialog context.
        if (!"p42".equals(ThemeUtils.getTheme())) {
            DensityUtils.setDensity(getContext());
        }
        // With cancel and outside-touch dismissal off, only the two buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.tpf_dialog_tips);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            int screenWidth = ResourceUtils.getScreenWidth(getContext());
            int screenHeight = ResourceUtils.getScreenHeight(getContext());
            // maxWidth is the long screen side in landscape and the short side in portrait.
            // maxHeight in landscape is min(maxWidth, screenHeight): 2400x1080 px gives 1080. In
            // portrait it is max(maxWidth, screenHeight): 1080x2400 px gives 2400.
            int maxWidth = Utils.isLandscape() ? Math.max(screenWidth, screenHeight) :
                Math.min(screenWidth, screenHeight);
            int maxHeight = Utils.isLandscape() ? Math.min(maxWidth, screenHeight) :
                Math.max(maxWidth, screenHeight);
            // The width branch follows the "tpf_orientation" config value: "portrait" uses
            // rates[0], and any other value, including null, uses rates[1].
            String mode = TPFSdk.getInstance().getTpfSdkConfigParam("tpf_orientation");
            int width;
            // Height wraps content unless a theme branch below sets it.
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            double[] rates = ThemeUtils.getDialogWidth(TipsDialog.class.getSimpleName());
            if ("portrait".equals(mode)) {
                if ("nyfz".equals(ThemeUtils.getTheme())) {
                    width = ResourceUtils.dip2px(getContext(), (float) rates[0]);
                } else {
                    width = (int) (maxWidth * rates[0]);
                }
            } else {
                if ("p42".equals(ThemeUtils.getTheme())) {
                    width = ResourceUtils.dip2px(getContext(), (float) rates[1]);
                } else if ("nyfz".equals(ThemeUtils.getTheme())) {
                    width = ResourceUtils.dip2px(getContext(), (float) rates[1]);
                    // The "nyfz" landscape dialog gets a fixed height of 208 dp.
                    height = ResourceUtils.dip2px(getContext(), 208f);
                } else {
                    width = (int) (maxWidth * rates[1]);
                }

                if ("whhx".equals(ThemeUtils.getTheme())) {
                    // "whhx" in landscape uses 80% of maxHeight, e.g. 1080 px gives 864 px.
                    height = (int)(maxHeight * 0.8f);
                }
            }
            window.setLayout(width, height);
            // The dim amount is read from a dimen resource as a float.
            window.setDimAmount(getContext().getResources()
                .getDimension(R.dimen.tips_dialog_dim_amount));
        }
    }

    private void initView() {
        final TextView content = findViewById(R.id.tpf_tips_content_tv);
        content.setText(mContent);
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        TextView negativeBtn = findViewById(R.id.negative_btn);
        // A null negative text hides the button; its click listener is still attached below.
        if (mNegativeText == null) {
            negativeBtn.setVisibility(View.GONE);
        } else {
            negativeBtn.setText(mNegativeText);
        }
        TextView positiveBtn = findViewById(R.id.positive_btn);
        positiveBtn.setText(mPositiveText);
        // Each button dismisses first, then calls the listener if one was given.
        positiveBtn.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onPositiveBtnClick();
            }
        });
        negativeBtn.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onNegativeBtnClick();
            }
        });
        // Line count is only known after layout, so the check is posted to run later. A single
        // line is centred. Longer text is start-aligned and gets two leading tab characters as an
        // indent.
        content.post(() -> {
            if (content.getLineCount() <= 1) {
                content.setGravity(Gravity.CENTER);
            } else {
                content.setGravity(Gravity.START);
                content.setText("\t\t" + content.getText());
            }
        });
    }

    /**
     * Callback for the two buttons; each is called after the dialog is dismissed.
     */
    public interface OnTipsBtnClickListener {

        void onPositiveBtnClick();

        void onNegativeBtnClick();
    }
}
