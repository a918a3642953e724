/*
 * A text view whose text can be filled with a vertical gradient of two or four colors, in a font
 * named by attribute, and outlined in black by a second TextView drawn underneath. Colors read as
 * 0 count as unset, so a fully transparent color is treated the same as none. The gradient shader
 * is rebuilt on every layout pass. setGradient changes the colors and the outline flag at run
 * time.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.util.ResourceUtils;

/**
 * 渐变色的TextView，支持描边
 */
public class NyfzTextView extends TextView {
    private int startColor;
    private int twoColor;
    private int thrColor;
    private int endColor;
    private boolean isStroke;
    private final TextView strokeText;

    public NyfzTextView(Context context) {
        // Shorter constructors chain to the three-argument one with null attributes and style 0.
        this(context, null);
    }

    public NyfzTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NyfzTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeText = new TextView(context, attrs, defStyleAttr);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.NyfzTextView);
        // An absent or empty fontName falls back to tpf_font_kaiti.ttf, which is then used for
        // both this view and its outline.
        String fontName = ta.getString(R.styleable.NyfzTextView_fontName);
        startColor = ta.getColor(R.styleable.NyfzTextView_startColor, 0);
        twoColor = ta.getColor(R.styleable.NyfzTextView_twoColor, 0);
        thrColor = ta.getColor(R.styleable.NyfzTextView_thrColor, 0);
        endColor = ta.getColor(R.styleable.NyfzTextView_endColor, 0);
        isStroke = ta.getBoolean(R.styleable.NyfzTextView_isStroke, false);

        if (TextUtils.isEmpty(fontName)) {
            fontName = "tpf_font_kaiti.ttf";
        }
        this.setTypeface(ThemeUtils.getFontTf(fontName));

        ta.recycle();

        if (isStroke) {
            TextPaint paint = strokeText.getPaint();
            paint.setStrokeWidth(ResourceUtils.dip2px(getContext(), 1));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            strokeText.setTextColor(Color.BLACK);
            strokeText.setGravity(getGravity());
            strokeText.setTypeface(ThemeUtils.getFontTf(fontName));
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isStroke) {
            // The outline shares this view's bounds, so it draws over the same area.
            strokeText.layout(left, top, right, bottom);
        }

        LinearGradient linearGradient = null;
        // Four stops need all four colors, placed at 10%, 50%, 75% and 100% of the height; CLAMP
        // extends startColor over the top 10%. With only start and end set, the gradient is
        // two-color. With neither set, the paint keeps whatever shader it already has.
        if (startColor != 0 && endColor != 0 && twoColor != 0 && thrColor != 0) {
            linearGradient = new LinearGradient(
                    0, 0, 0, getHeight(), new int[]{startColor, twoColor, thrColor, endColor}, new float[]{0.1f, 0.5f, 0.75f, 1}, LinearGradient.TileMode.CLAMP);
        } else if (startColor != 0 && endColor != 0) {
            linearGradient = new LinearGradient(
                    0, 0, 0, getHeight(), startColor, endColor, LinearGradient.TileMode.CLAMP);
        }

        if (linearGradient != null) {
            getPaint().setShader(linearGradient);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (isStroke) {
            strokeText.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Visibility follows isStroke on each draw, since setGradient can switch the outline after
        // init.
        if (isStroke) {
            strokeText.setVisibility(View.VISIBLE);
            strokeText.draw(canvas);
        } else {
            strokeText.setVisibility(View.INVISIBLE);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Copies changed text into the outline before measuring, so both lay out the same string.
        if (isStroke) {
            CharSequence txt = strokeText.getText();
            if (txt == null || !txt.equals(getText())) {
                strokeText.setText(getText());
                this.postInvalidate();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isStroke) {
            // Measured with the same specs as this view, so both get the same size.
            strokeText.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The shader is only built in onLayout, so a layout pass is requested for the new colors.
     * twoColor and thrColor are left unchanged, so four stops still apply if they were set.
     */
    public void setGradient(int startColor, int endColor, boolean isStroke) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.isStroke = isStroke;
        requestLayout();
        invalidate();
    }
}
