/*
 * Shows one tips dialog built from intent extras and sends its three buttons to a single static
 * listener. Callers set the listener with setListener and then call start. onCreate lays out the
 * title, the hint with an optional coloured span, the buttons and the container width. onClick
 * reads the listener at click time, calls it, then finishes, unless the negative button was told
 * to keep the dialog. The listener is never cleared here, so tips started without a new one reuse
 * the previous listener.
 */
package com.telvonix.sdk.wrap.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telvonix.sdk.util.DensityUtils;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.wrap.R;
import com.telvonix.sdk.wrap.login.ThemeUtils;

/**
 * Tips dialog of the login wrap (ban, frozen, calm period, close-account steps). Every button
 * goes to the static listener set before start, which decides what follows.
 */
public class TipsActivity extends Activity implements View.OnClickListener {

    /**
     * These are the extra names written by start and read back in onCreate.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_HINT = "hint";
    private static final String KEY_START = "start";
    private static final String KEY_END = "end";
    private static final String KEY_COLOR = "color";
    private static final String KEY_OK = "ok";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_FINISH_ON_NEGATIVE = "finishOnNegative";

    /**
     * Each method is called once per matching click, before the tips finish.
     */
    public interface OnClickListener {
        void onCloseClick();

        void onPositiveBtnClick();

        void onNegativeBtnClick();
    }

    /**
     * One listener for whichever tips is in front; null clears it.
     */
    private static volatile OnClickListener sListener;

    /**
     * Read from the intent in onCreate, this is true unless start was given false.
     */
    private boolean mFinishOnNegative;

    public static void setListener(OnClickListener listener) {
        sListener = listener;
    }

    /**
     * In this short form the negative button also closes the tips.
     */
    public static void start(Activity activity, String title, String hint, int start, int end,
                             int colorRes, String okStr, String cancelStr) {
        start(activity, title, hint, start, end, colorRes, okStr, cancelStr, true);
    }

    /**
     * [start, end) of hint is drawn in colorRes; a range outside the text or empty, such as
     * (-1, -1), colours nothing. An empty button label hides that button. With
     * finishOnNegative false the tips stay open after the negative button (the ban tips open a
     * web page there and still wait for close or confirm).
     */
    public static void start(Activity activity, String title, String hint, int start, int end,
                             int colorRes, String okStr, String cancelStr, boolean finishOnNegative) {
        Intent intent = new Intent(activity, TipsActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_HINT, hint);
        intent.putExtra(KEY_START, start);
        intent.putExtra(KEY_END, end);
        intent.putExtra(KEY_COLOR, colorRes);
        intent.putExtra(KEY_OK, okStr);
        intent.putExtra(KEY_CANCEL, cancelStr);
        intent.putExtra(KEY_FINISH_ON_NEGATIVE, finishOnNegative);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ThemeUtils.THEME_P42.equals(ThemeUtils.getTheme())) {
            DensityUtils.setDensity(this);
        }
        setContentView(R.layout.tpf_login_wrap_activity_tips);
        Intent intent = getIntent();
        // The default is true, matching the short start.
        mFinishOnNegative = intent.getBooleanExtra(KEY_FINISH_ON_NEGATIVE, true);

        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra(KEY_TITLE));

        String hint = intent.getStringExtra(KEY_HINT);
        // Missing extras read as -1, which fails the range check, so nothing is coloured.
        int start = intent.getIntExtra(KEY_START, -1);
        int end = intent.getIntExtra(KEY_END, -1);
        // hint is required, because a null extra would fail here.
        SpannableString tips = new SpannableString(hint);
        // For hint Hello world, start 6 and end 11 colour world. Start 6 with end 12 fails end <=
        // 11, and nothing is coloured.
        if (start >= 0 && start < end && end <= hint.length()) {
            // colorRes is a colour resource id read through getColor. A missing extra falls back
            // to login_wrap_black_title.
            tips.setSpan(new ForegroundColorSpan(getResources().getColor(intent.getIntExtra(KEY_COLOR, R.color.login_wrap_black_title))),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) findViewById(R.id.tv_tips)).setText(tips);

        // Only labelled buttons get this activity as their click listener, so a hidden button
        // takes no clicks.
        setButton(R.id.btn_positive, intent.getStringExtra(KEY_OK));
        setButton(R.id.btn_negative, intent.getStringExtra(KEY_CANCEL));
        // The close icon is always active and always finishes the tips.
        findViewById(R.id.iv_close).setOnClickListener(this);
        setContainerWidth();
    }

    private void setButton(int id, String text) {
        TextView button = findViewById(id);
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    /**
     * Widths per theme from ThemeUtils, {portrait, landscape}: fractions of the horizontal side,
     * dp for p42 (landscape) and nyfz.
     */
    private void setContainerWidth() {
        double[] rates = ThemeUtils.getDialogWidth(TipsActivity.class.getSimpleName());
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        double rate = isLandscape ? rates[1] : rates[0];
        String theme = ThemeUtils.getTheme();
        View container = findViewById(R.id.container);
        // For nyfz, and for p42 in landscape, rate is a width in dp, so 320 becomes 320 dp
        // converted to pixels.
        if (ThemeUtils.THEME_NYFZ.equals(theme) || (ThemeUtils.THEME_P42.equals(theme) && isLandscape)) {
            container.getLayoutParams().width = ResourceUtils.dip2px(this, (float) rate);
        } else if (rate > 0) {
            int screenWidth = ResourceUtils.getScreenWidth(this);
            int screenHeight = ResourceUtils.getScreenHeight(this);
            int maxWidth = isLandscape ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
            container.getLayoutParams().width = (int) (maxWidth * rate);
        }
    }

    /**
     * The listener runs before the tips close, so it may open the next tips with a new listener.
     */
    @Override
    public void onClick(View v) {
        // The listener is copied once, so a new listener set during the callback for the next tips
        // does not change the one this click uses.
        OnClickListener listener = sListener;
        int id = v.getId();
        if (id == R.id.btn_positive) {
            if (listener != null) {
                listener.onPositiveBtnClick();
            }
            finish();
        } else if (id == R.id.btn_negative) {
            if (listener != null) {
                listener.onNegativeBtnClick();
            }
            // When the dialog is kept, the negative button can be pressed again, and it calls the
            // listener each time.
            if (mFinishOnNegative) {
                finish();
            }
        } else if (id == R.id.iv_close) {
            if (listener != null) {
                listener.onCloseClick();
            }
            finish();
        }
    }

    /**
     * Returning true for back consumes the key, so the tips never close without a listener call.
     * Other keys go to Activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键: only the buttons end the tips, so the flow waiting on them always goes on
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
