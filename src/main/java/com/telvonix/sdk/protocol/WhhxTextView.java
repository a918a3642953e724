/*
 * A TextView that, in each of its four constructors, sets the typeface that BaseDialog.getFontTf
 * returns for "tpf_font_wh.ttf". This runs after the superclass has applied any XML attributes, so
 * it replaces a typeface set there.
 */
package com.telvonix.sdk.protocol;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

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

    public WhhxTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        Typeface tf = BaseDialog.getFontTf("tpf_font_wh.ttf");
        this.setTypeface(tf);
    }
}
