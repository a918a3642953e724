/*
 * Draws button backgrounds: a base image tiled over the bounds with the outline of a nine-patch
 * edge image cut out of it. BgDrawable does the drawing in an offscreen layer, and the Light and
 * Dark Button subclasses differ only in the base image they pass it. Every constructor sets the
 * background after super, so buttons built from code and from XML both get it.
 */
package com.telvonix.sdk.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.Button;

import com.telvonix.sdk.official.R;

public class CustomButton {
    public static class BgDrawable extends Drawable {
        Context mContext;
        int baseRes;

        public BgDrawable(Context context, int baseRes) {
            this.mContext = context;
            this.baseRes = baseRes;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // A layer is needed because DST_OUT below erases pixels of whatever it draws onto;
            // inside the layer it erases only this drawable's base, and restoreToCount then
            // composites the result over the view.
            Paint paint = new Paint();
            // 新建透明图层
            int sc = canvas.saveLayer(0, 0, getBounds().width(), getBounds().height(), paint, Canvas.ALL_SAVE_FLAG);
            //底层base
            BitmapShader bitMapShader = new BitmapShader(BitmapFactory.decodeResource(mContext.getResources(), baseRes), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // REPEAT in both directions tiles the base image when it is smaller than the bounds.
            paint.setShader(bitMapShader);
            canvas.drawRect(0, 0, getBounds().width(), getBounds().height(), paint);
            //边沿edge
            Bitmap bitmapEdge = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tpf_btn_edge);
            // Relies on tpf_btn_edge being a compiled nine-patch, so it carries a chunk that lets
            // it stretch to any button size.
            NinePatch np = new NinePatch(bitmapEdge, bitmapEdge.getNinePatchChunk(), null);
            // DST_OUT keeps the destination scaled by one minus the source alpha, so opaque parts
            // of the edge erase the base and transparent parts leave it; an edge alpha of 0.25
            // leaves 75% of the base.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            np.draw(canvas, getBounds(), paint);
            //恢复至之前的图层
            canvas.restoreToCount(sc);
        }

        /**
         * Empty, so alpha or color filters set through these methods have no effect on the
         * drawing.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        @SuppressLint("WrongConstant")
        public int getOpacity() {
            return 1;
        }
    }

    public static class Light extends Button {
        public Light(Context context) {
            super(context);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_light_bg_base));
        }

        public Light(Context context, AttributeSet attrs) {
            super(context, attrs);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_light_bg_base));
        }

        public Light(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_light_bg_base));
        }

        /**
         * This four-argument super constructor exists only from API level 21.
         */
        public Light(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_light_bg_base));
        }
    }

    public static class Dark extends Button {
        public Dark(Context context) {
            super(context);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_dark_bg_base));
        }

        public Dark(Context context, AttributeSet attrs) {
            super(context, attrs);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_dark_bg_base));
        }

        public Dark(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_dark_bg_base));
        }

        public Dark(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_dark_bg_base));
        }
    }
}
