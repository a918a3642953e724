/*
 * Draws button text filled with a vertical two-color gradient. When isStroke is set, it adds a
 * black 1dp outline drawn by a second TextView held by this button. That copy receives this
 * button's layout params, text, measure specs and bounds in the matching overrides, and is drawn
 * onto the same canvas before the fill. Positive and Negative only supply default gradient colors,
 * which the startColor and endColor attributes override.
 */
package com.telvonix.sdk.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.util.ResourceUtils;

/**
 * 渐变色的button，支持描边
 */
public abstract class NyfzButton extends Button {
    private int startColor;
    private int endColor;
    private boolean isStroke;
    /**
     * Built from the same AttributeSet and style as this button, so text size and padding match
     * the fill.
     */
    private final TextView strokeText;

    public NyfzButton(Context context) {
        super(context);
        strokeText = new TextView(context, null, 0);
        init(null);
    }

    public NyfzButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeText = new TextView(context, attrs, 0);
        init(attrs);
    }

    public NyfzButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeText = new TextView(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected abstract int getDefaultStartColor();

    protected abstract int getDefaultEndColor();

    private void init(AttributeSet attrs) {
        setTypeface(ThemeUtils.getFontTf("tpf_font_kaiti.ttf"));
        // Attributes override the subclass defaults; isStroke defaults to false, which leaves
        // strokeText unused.
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.NyfzButton);
        startColor = ta.getColor(R.styleable.NyfzButton_startColor, getDefaultStartColor());
        endColor = ta.getColor(R.styleable.NyfzButton_endColor, getDefaultEndColor());
        isStroke = ta.getBoolean(R.styleable.NyfzButton_isStroke, false);
        ta.recycle();

        // Stroke style makes the copy's paint trace glyph outlines instead of filling them.
        if (isStroke) {
            TextPaint paint = strokeText.getPaint();
            paint.setStrokeWidth(ResourceUtils.dip2px(getContext(), 1));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            strokeText.setTextColor(Color.BLACK);
            strokeText.setGravity(getGravity());
            strokeText.setTypeface(ThemeUtils.getFontTf("tpf_font_kaiti.ttf"));
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (isStroke) {
            // Keeps the outline's size rules identical to this button's.
            strokeText.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isStroke) {
            // Outline first, so the gradient fill is painted over it.
            strokeText.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isStroke) {
            CharSequence txt = strokeText.getText();
            // Copies changed text into the outline before measuring, so both measure the same
            // string; postInvalidate redraws with it.
            if (txt == null || !txt.equals(getText())) {
                strokeText.setText(getText());
                this.postInvalidate();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isStroke) {
            // Measured with this button's specs, so both get the same size.
            strokeText.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isStroke) {
            // The outline shares this button's bounds, so it covers the same area when drawn.
            strokeText.layout(left, top, right, bottom);
        }
        // The gradient spans y 0 to the current height, so it is rebuilt only when the bounds
        // change. For a 48 px tall button, y 0 gets startColor and y 48 gets endColor, and CLAMP
        // holds those colors beyond the ends.
        if (changed) {
            LinearGradient linearGradient = new LinearGradient(
                    0, 0, 0, getHeight(), startColor,
                    endColor, LinearGradient.TileMode.CLAMP);
            getPaint().setShader(linearGradient);
        }
    }

    /**
     * Supplies only fixed default colors; XML attributes still override them.
     */
    public static class Positive extends NyfzButton {
        public Positive(Context context) {
            super(context);
        }

        public Positive(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Positive(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected int getDefaultStartColor() {
            return Color.parseColor("#FFF1C8");
        }

        @Override
        protected int getDefaultEndColor() {
            return Color.parseColor("#CCA35B");
        }
    }

    public static class Negative extends NyfzButton {
        public Negative(Context context) {
            super(context);
        }

        public Negative(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Negative(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected int getDefaultStartColor() {
            return Color.parseColor("#F1F1F1");
        }

        @Override
        protected int getDefaultEndColor() {
            return Color.parseColor("#B1B1B1");
        }
    }
}
