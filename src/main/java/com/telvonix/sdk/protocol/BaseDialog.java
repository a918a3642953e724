/*
 * Base for the protocol dialogs: it makes its window full-screen and immersive, sizes and dims it
 * by the UI theme read from the SDK config, adjusts density by aspect ratio, and blocks cancelling
 * by back press or outside touch. getTheme is static and reads the config again on each call, so
 * the views in this package branch on the same value. getFontTf caches typefaces loaded from the
 * application's assets for those views.
 */
package com.telvonix.sdk.protocol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.util.DensityUtils;
import com.telvonix.sdk.util.ResourceUtils;
import com.telvonix.sdk.util.TPFLog;

import java.util.HashMap;
import java.util.Map;

public class BaseDialog extends Dialog {

	private static final String TAG = "TPF.PrivateDialog";

	public static final String THEME_P42 = "p42";
	public static final String THEME_NYFZ = "nyfz";

	protected Context mContext;

	/**
	 * Process-wide cache keyed by asset name; each entry is added on its first request and never
	 * removed.
	 */
	private static final Map<String, Typeface> fontTfs = new HashMap<>();

	BaseDialog(Context context) {
		super(context, R.style.TPFPrivateProtocolDialogCustom);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
		View decorView = window.getDecorView();
		int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE;
		decorView.setSystemUiVisibility(options);
		// On Android 9 and later, the short-edges cutout mode lets the window extend into a
		// display cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}
		super.onCreate(savedInstanceState);

		// Subclasses that call super.onCreate before setContentView inflate their layout after
		// this density change.
		setDensity(mContext.getResources().getConfiguration());

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Window win = getWindow();
		if (win != null) {
			int screenWidth = ResourceUtils.getScreenWidth(getContext());
			int screenHeight = ResourceUtils.getScreenHeight(getContext());
			int orientation = mContext.getResources().getConfiguration().orientation;
			boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
			// In landscape maxSide holds the larger size and in portrait the smaller. For example,
			// portrait sizes 1080 and 1920 give maxSide 1080 for the width and minSide 1920 for
			// the height.
			int maxSide = isLandscape ?
					Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
			int minSide = isLandscape ?
					Math.min(screenWidth, screenHeight) : Math.max(screenWidth, screenHeight);

			WindowManager.LayoutParams params = win.getAttributes();
			String theme = getTheme();
			// p42 and nyfz use fixed dip sizes; every other theme, including default, multiplies
			// the screen sides by dimension resources chosen by orientation.
			if (theme.equals(THEME_P42)) {
				params.width = ResourceUtils.dip2px(mContext, 480);
				params.height = ResourceUtils.dip2px(mContext, 270);
			} else if (theme.equals(THEME_NYFZ)) {
				params.width = ResourceUtils.dip2px(mContext, 359);
				params.height = ResourceUtils.dip2px(mContext, 208);
			} else {
				if (isLandscape) {
					params.width = (int) (maxSide * getContext().getResources().getDimension(R.dimen.private_protocol_dialog_landscape_width));
					params.height = (int) (minSide * getContext().getResources().getDimension(R.dimen.private_protocol_dialog_landscape_height));
				} else {
					params.width = (int) (maxSide * getContext().getResources().getDimension(R.dimen.private_protocol_dialog_portrait_width));
					params.height = (int) (minSide * getContext().getResources().getDimension(R.dimen.private_protocol_dialog_portrait_height));
				}
			}

			win.setLayout(params.width, params.height);

			// nyfz leaves the content behind the dialog undimmed; other themes dim it by half.
			float dimAmount = THEME_NYFZ.equals(getTheme()) ? 0.0f : 0.5f;
			win.setDimAmount(dimAmount);
		}
	}

	public static String getTheme() {
		return TPFSdk.getInstance().getTpfConfig().getString("tpf_sdk_ui_theme", "default");
	}

	/**
	 * Returns at once for p42. ratio is the long side over the short side in dp: 360x640 gives
	 * 1.78 and calls setDensity, while 768x1024 gives 1.33 and calls resetDensity, which needs
	 * mContext to be an Activity or the cast throws.
	 */
	private void setDensity(Configuration configuration) {
		if (getTheme().equals(THEME_P42)) {
			return;
		}

		int width = configuration.screenWidthDp;
		int height = configuration.screenHeightDp;
		int screenWidth = Math.min(width, height);
		int screenHeight = Math.max(width, height);
		float ratio = (float) screenHeight / screenWidth;
		TPFLog.d(TAG, "屏幕宽高比= " + ratio);

		if (ratio < 1.4f) {
			DensityUtils.resetDensity((Activity) mContext);
		} else {
			DensityUtils.setDensity(mContext);
		}
	}

	/**
	 * Each name is loaded from the SDK application's assets at most once, so TPFSdk must already
	 * hold its application when a name is first requested.
	 */
	static Typeface getFontTf(String fontName) {
		Typeface typeface = fontTfs.get(fontName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(TPFSdk.getInstance().getApplication().getAssets(), fontName);
			fontTfs.put(fontName, typeface);
		}
		return typeface;
	}
}
