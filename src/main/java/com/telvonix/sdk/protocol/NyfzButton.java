/*
 * Button that draws its label twice to get an outlined, gradient-filled text. A private TextView
 * copy, never added to a layout, gets a 1dp black stroke paint and is kept in step with the
 * button: setLayoutParams forwards the params, onMeasure copies the text and measures with the
 * same specs, and onLayout gives it the same bounds. onDraw paints that outline first and the
 * button's own text on top, shaded by a vertical gradient whose end colors each subclass supplies.
 */
package com.telvonix.sdk.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telvonix.sdk.util.ResourceUtils;

public abstract class NyfzButton extends Button {
    /**
     * Each constructor builds it from the same attrs and style as the button, so it takes the same
     * text size and other XML attributes.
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

    private void init(AttributeSet attrs) {
        setTypeface(BaseDialog.getFontTf("tpf_font_kaiti.ttf"));

        TextPaint paint = strokeText.getPaint();
        paint.setStrokeWidth(ResourceUtils.dip2px(getContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        strokeText.setTextColor(0xFF000000);
        // Gravity is copied only here, so a later setGravity on the button does not reach the
        // copy.
        strokeText.setGravity(getGravity());
        strokeText.setTypeface(BaseDialog.getFontTf("tpf_font_kaiti.ttf"));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeText.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokeText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence strokeCopyText = this.strokeText.getText();
        // Copying the text before super.onMeasure keeps the outline equal to the label;
        // postInvalidate then requests a redraw with the new outline.
        if (strokeCopyText == null || !strokeCopyText.equals(getText())) {
            this.strokeText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // It is measured with the same specs as the button, so both size the same way.
        this.strokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeText.layout(left, top, right, bottom);

        // The gradient is rebuilt only when position or size changes. It runs from getStartColor
        // at y 0 to getEndColor at the view's height and is clamped outside that range.
        if (changed) {
            Shader shader = new LinearGradient(0, 0, 0, getHeight(), getStartColor(), getEndColor(), Shader.TileMode.CLAMP);
            getPaint().setShader(shader);
        }
    }

    /**
     * These supply the gradient's bottom and top colors; onLayout reads them, not the constructor.
     */
    protected abstract int getEndColor();

    protected abstract int getStartColor();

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
        protected int getStartColor() {
            return Color.parseColor("#FFF1C8");
        }

        @Override
        protected int getEndColor() {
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
        protected int getStartColor() {
            return Color.parseColor("#FFF1C8");
        }

        @Override
        protected int getEndColor() {
            return Color.parseColor("#CCA35B");
        }
    }
}
