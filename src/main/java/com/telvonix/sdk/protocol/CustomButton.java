/*
 * Holds two button styles and the drawable behind them. Dark and Light differ only in the base
 * image resource they pass to BgDrawable, which every constructor sets as the background,
 * replacing any background from XML. BgDrawable tiles that image over its bounds and then uses the
 * tpf_btn_edge nine-patch as a mask that cuts the button's edge shape out of it.
 */
package com.telvonix.sdk.protocol;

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
import android.util.AttributeSet;
import android.widget.Button;

public class CustomButton {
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

        public Light(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            setBackground(new BgDrawable(context, R.drawable.tpf_btn_light_bg_base));
        }
    }

    /**
     * It keeps the context only to decode resources when drawing; both bitmaps are decoded on
     * every draw call.
     */
    public static class BgDrawable extends Drawable {
        Context mContext;
        int baseRes;

        BgDrawable(Context context, int baseRes) {
            mContext = context;
            this.baseRes = baseRes;
        }

        @SuppressLint("WrongConstant")
        @Override
        public int getOpacity() {
            return 1;
        }

        /**
         * This and setColorFilter are empty, so alpha or a color filter set on this drawable does
         * not change what draw paints.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = new Paint();
            // The separate layer keeps the DST_OUT step below confined to the tiled image; without
            // it, the mask would also erase whatever was already drawn on the canvas underneath.
            int saveCount = canvas.saveLayer(0, 0, getBounds().width(), getBounds().height(), paint, Canvas.ALL_SAVE_FLAG);
            // REPEAT on both axes tiles the base image from the top-left corner to fill bounds
            // larger than the image.
            BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(mContext.getResources(), baseRes), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(bitmapShader);
            canvas.drawRect(0, 0, getBounds().width(), getBounds().height(), paint);
            Bitmap edgeBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tpf_btn_edge);
            // The nine-patch stretches the edge image over the full bounds while keeping its
            // corners unscaled.
            NinePatch ninePatch = new NinePatch(edgeBitmap, edgeBitmap.getNinePatchChunk(), null);
            // DST_OUT scales the tiled pixels by one minus the edge alpha, so the opaque parts of
            // the edge image become holes in the layer.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            ninePatch.draw(canvas, getBounds(), paint);
            // This composites the masked layer back onto the button's canvas.
            canvas.restoreToCount(saveCount);
        }
    }
}
