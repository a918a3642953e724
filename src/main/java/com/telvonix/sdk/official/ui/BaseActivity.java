/*
 * Base for the SDK's full-screen, dialog-style screens. onCreate registers the activity with
 * ActivityManager, sets immersive and cutout window flags before super.onCreate, adjusts density,
 * inflates the subclass layout from getLayoutId(), then sizes the container in initContainer(). A
 * configuration change whose dp size differs from the one recorded by setDensity reruns density
 * and container sizing. onSaveInstanceState stores a flag on every call, so a recreated instance
 * finishes itself. The back key is swallowed, the close button finishes, finish drops the
 * transition animation, and onDestroy unregisters from ActivityManager.
 */
package com.telvonix.sdk.official.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.ActivityManager;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.util.DensityUtils;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.TPFLog;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "TPF." + BaseActivity.class.getName();

    private static final String SAVE_INSTANCE_KEY_DESTROY = "destroy";

    /**
     * Time of the last accepted click for isFastClick; starting at 0 lets the first click through.
     */
    private long lastClickMills;
    /**
     * Screen size in dp recorded by setDensity and compared in onScreenSizeChange; under the "p42"
     * theme setDensity returns early, so these stay 0 and any nonzero new size counts as a change.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 从保存的状态恢复时直接关闭界面
        if (savedInstanceState != null && savedInstanceState.getBoolean(SAVE_INSTANCE_KEY_DESTROY, false)) {
            // finish() only schedules closing, so the rest of onCreate still runs and onDestroy
            // later removes the activity from ActivityManager.
            finish();
        }

        ActivityManager.add(this);
        Window window = getWindow();
        // 全屏显示
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The cutout mode field exists from API 28; short-edges mode lets the full-screen content
        // extend into a notch on the short sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        super.onCreate(savedInstanceState);
        setDensity(getResources().getConfiguration());
        setContentView(getLayoutId());
        initContainer();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_INSTANCE_KEY_DESTROY, true);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onScreenSizeChange(newConfig);
    }

    private void onScreenSizeChange(Configuration newConfig) {
        int screenWidthDp = newConfig.screenWidthDp;
        int screenHeightDp = newConfig.screenHeightDp;
        // A rotation from 411x731 dp to 731x411 dp differs in both values, so density and
        // container width are recomputed.
        if (screenWidthDp != mScreenWidth || screenHeightDp != mScreenHeight) {
            TPFLog.d(TAG, "onScreenSizeChange");
            setDensity(newConfig);
            View content = findViewById(android.R.id.content);
            if (content != null) {
                content.invalidate();
            }
            initContainer();
        }
    }

    private void setDensity(Configuration newConfig) {
        if (ThemeUtils.getTheme().equals("p42")) {
            return;
        }
        mScreenWidth = newConfig.screenWidthDp;
        mScreenHeight = newConfig.screenHeightDp;
        // Aspect ratio is long side over short side: 411x731 dp gives about 1.78 and keeps the SDK
        // density, while 768x1024 dp gives about 1.33, below 1.4, so density is reset for
        // near-square screens.
        int shortSideDp = Math.min(mScreenWidth, mScreenHeight);
        float scale = (float) Math.max(mScreenWidth, mScreenHeight) / shortSideDp;
        TPFLog.d(TAG, "屏幕宽高比= " + scale);
        if (scale < 1.4f) {
            // 屏幕接近正方形时重置密度
            DensityUtils.resetDensity(this);
        } else {
            DensityUtils.setDensity(this);
        }
    }

    /**
     * Returns true within 1000 ms of the last accepted click; rejected clicks do not move the
     * timestamp, so clicks at 0, 600 and 1100 ms are accepted, rejected and accepted.
     */
    protected boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickMills < 1000) {
            return true;
        }
        lastClickMills = currentTime;
        return false;
    }

    /**
     * Requires the layout to contain R.id.root and R.id.container; subclasses whose layouts lack
     * them override this. rates[0] is the portrait fraction and rates[1] the landscape fraction of
     * the screen width, so landscape 2400x1080 px with rate 0.5 gives 1200 px.
     */
    protected void initContainer() {
        findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.black_background));
        ViewGroup container = findViewById(R.id.container);
        container.setBackgroundResource(R.drawable.tpf_dialog_background);
        double[] rates = getDialogWidth();
        // 获取横竖屏下的最大宽高值
        int screenWidth = ResourceUtils.getScreenWidth(this);
        int screenHeight = ResourceUtils.getScreenHeight(this);
        int maxWidth = Utils.isLandscape() ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
        int expectWidth;
        // 获取dp单位的宽度
        if (ThemeUtils.getTheme().equals("p42") || ThemeUtils.getTheme().equals("nyfz")) {
            // For these two themes rates[1] is read as a dp width and used in both orientations.
            expectWidth = ResourceUtils.dip2px(this, (float) rates[1]);
        } else {
            expectWidth = (int) (maxWidth * (Utils.isLandscape() ? rates[1] : rates[0]));
        }
        TPFLog.d(TAG, "reset container width, before:" + container.getLayoutParams().width
            + ", after:" + expectWidth);
        // The width is written into the existing LayoutParams object.
        container.getLayoutParams().width = expectWidth;
    }

    /**
     * Looks up rates by the concrete subclass's simple name, so each screen can have its own
     * widths; subclasses may override.
     */
    protected double[] getDialogWidth() {
        return ThemeUtils.getDialogWidth(getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
    }

    /**
     * Returning true for KEYCODE_BACK consumes it, so the back key never closes these screens;
     * other keys go to the framework.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // 关闭时不使用过渡动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.remove(this);
    }

    protected abstract int getLayoutId();
}
