/*
 * Text view that sets its typeface in every one of its four constructors, using
 * ThemeUtils.getFontTf with the asset name tpf_font_wh.ttf, so the font applies however the view
 * is built.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telvonix.sdk.official.utils.ThemeUtils;

public class WhhxTextView extends TextView {
	public WhhxTextView(Context context) {
		super(context);
		init();
	}

	public WhhxTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WhhxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public WhhxTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * This runs after super, so it replaces any typeface that XML attributes or styles set.
	 */
	private void init() {
		setTypeface(ThemeUtils.getFontTf("tpf_font_wh.ttf"));
    }
}
