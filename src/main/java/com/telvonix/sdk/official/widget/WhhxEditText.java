/*
 * An edit text that renders in the tpf_font_wh.ttf typeface loaded through ThemeUtils.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telvonix.sdk.official.utils.ThemeUtils;

/**
 * 使用tpf_font_wh.ttf字体的文本框
 */
public class WhhxEditText extends EditText {
    public WhhxEditText(Context context) {
        super(context);
        init(null);
    }

    public WhhxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WhhxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Available only from API 21, where EditText gains the four-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WhhxEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Runs after the superclass constructor has applied the XML attributes, so this typeface takes
     * the place of any font given there.
     */
    private void init(AttributeSet attrs) {
        setTypeface(ThemeUtils.getFontTf("tpf_font_wh.ttf"));
    }

}
