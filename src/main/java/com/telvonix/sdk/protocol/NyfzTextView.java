/*
 * Text view whose font, optional black outline and optional vertical text gradient come from the
 * NyfzTextView styleable attributes. A private TextView copy draws the outline and is styled only
 * when isStroke is true. Like NyfzButton, the copy gets the same layout params, text and measure
 * specs, and onDraw paints it under the view's own text. The gradient shader is rebuilt on every
 * layout from two or four colors.
 */
package com.telvonix.sdk.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvonix.sdk.util.ResourceUtils;

public class NyfzTextView extends TextView {
    private final TextView strokeText;
    private boolean isStroke;
    private int startColor;
    private int endColor;
    private int twoColor;
    private int thrColor;

    /**
     * Both shorter constructors chain into the three-argument one, so init runs once, with attrs
     * possibly null and defStyleAttr 0.
     */
    public NyfzTextView(Context context) {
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
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.NyfzTextView);
        // A missing or empty fontName falls back to tpf_font_kaiti.ttf; the outline copy uses the
        // same name so both layers share glyph shapes.
        String fontName = ta.getString(R.styleable.NyfzTextView_fontName);
        isStroke = ta.getBoolean(R.styleable.NyfzTextView_isStroke, false);
        // 0 means unset, so a fully transparent color given in XML is treated as no color.
        startColor = ta.getColor(R.styleable.NyfzTextView_startColor, 0);
        twoColor = ta.getColor(R.styleable.NyfzTextView_twoColor, 0);
        thrColor = ta.getColor(R.styleable.NyfzTextView_thrColor, 0);
        endColor = ta.getColor(R.styleable.NyfzTextView_endColor, 0);
        if (TextUtils.isEmpty(fontName)) {
            fontName = "tpf_font_kaiti.ttf";
        }
        setTypeface(BaseDialog.getFontTf(fontName));
        ta.recycle();

        // When isStroke is false, the copy keeps its default paint and onLayout never lays it out.
        if (isStroke) {
            TextPaint paint = strokeText.getPaint();
            paint.setStrokeWidth(ResourceUtils.dip2px(getContext(), 1));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            strokeText.setTextColor(0xFF000000);
            strokeText.setGravity(getGravity());
            strokeText.setTypeface(BaseDialog.getFontTf(fontName));
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (isStroke) {
            strokeText.layout(left, top, right, bottom);
        }

        // Four non-zero colors put stops at 10, 50, 75 and 100 percent of the height; for a 40px
        // view that is startColor through y 4, twoColor at 20, thrColor at 30 and endColor at 40.
        // With only start and end set, the gradient has two colors; otherwise the paint's shader
        // is left as it was.
        Shader shader = null;
        if (startColor != 0 && endColor != 0
                && twoColor != 0 && thrColor != 0) {
            shader = new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{startColor, twoColor, thrColor, endColor},
                    new float[]{0.1f, 0.5f, 0.75f, 1f},
                    Shader.TileMode.CLAMP);
        } else if (startColor != 0 && endColor != 0) {
            shader = new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        }
        if (null != shader) {
            getPaint().setShader(shader);
        }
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
        if (strokeCopyText == null || !strokeCopyText.equals(getText())) {
            this.strokeText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.strokeText.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
