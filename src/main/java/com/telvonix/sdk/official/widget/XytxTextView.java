/*
 * Text view styled like XytxButton. Every constructor ends in init, which sets the
 * tpf_font_bold.otf typeface from ThemeUtils.getFontTf and a 13 dip text size, replacing whatever
 * XML or styles gave.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.telvonix.sdk.official.utils.ThemeUtils;

public class XytxTextView extends TextView {
    public XytxTextView(Context context) {
        super(context);
        init();
    }

    public XytxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XytxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument TextView constructor exists only from API 21, so only this constructor
     * carries the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XytxTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setTypeface(ThemeUtils.getFontTf("tpf_font_bold.otf"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }
}
