/*
 * Button whose three constructors each end in init, which applies the tpf_font_bold.otf typeface
 * from ThemeUtils.getFontTf and a fixed 13 dip text size.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.telvonix.sdk.official.utils.ThemeUtils;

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
        // This runs after super, so it replaces any size from XML or styles; dip follows screen
        // density but not the user's font-scale setting.
        setTypeface(ThemeUtils.getFontTf("tpf_font_bold.otf"));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }
}
