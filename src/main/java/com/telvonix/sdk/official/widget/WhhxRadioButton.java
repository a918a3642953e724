/*
 * A radio button that renders in the tpf_font_wh.ttf typeface loaded through ThemeUtils.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.telvonix.sdk.official.utils.ThemeUtils;

/**
 * 使用tpf_font_wh.ttf字体的RadioButton
 */
public class WhhxRadioButton extends RadioButton {
    public WhhxRadioButton(Context context) {
        super(context);
        init();
    }

    public WhhxRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WhhxRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Available only from API 21, where RadioButton gains the four-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WhhxRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after the superclass constructor has applied the XML attributes, so this typeface takes
     * the place of any font given there.
     */
    private void init() {
        setTypeface(ThemeUtils.getFontTf("tpf_font_wh.ttf"));
    }
}
