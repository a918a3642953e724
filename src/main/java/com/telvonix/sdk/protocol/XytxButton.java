/*
 * A Button whose three constructors set the typeface BaseDialog.getFontTf returns for
 * "tpf_font_bold.otf" and a 13dip text size. Both are set after the superclass constructor runs,
 * so they replace any XML values.
 */
package com.telvonix.sdk.protocol;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class XytxButton extends Button {
    public XytxButton(Context context) {
        super(context);
        init();
    }

    public XytxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XytxButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Typeface tf = BaseDialog.getFontTf("tpf_font_bold.otf");
        this.setTypeface(tf);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }
}
