/*
 * TextView whose every constructor sets its typeface to the tpf_font_wh.ttf asset font from
 * ThemeUtil, so all instances share one cached Typeface. The attributes go to the superclass and
 * are not read here.
 */
package com.telvonix.sdk.aliyunlogin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WhhxTextView extends TextView {

    public WhhxTextView(Context context) {
        super(context);
        init(null);
    }

    public WhhxTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WhhxTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public WhhxTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setTypeface(ThemeUtil.getFontTf("tpf_font_wh.ttf"));
    }
}
