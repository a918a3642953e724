/*
 * Caps a ListView's height at maxHeight density-independent pixels, so longer content scrolls
 * inside it.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.telvonix.sdk.util.ResourceUtils;

/**
 * 最大高度的ListView，超出会滚动
 */
public class MaxHeightListView extends ListView {
    private int maxHeight = 150;//默认maxHeight

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is always replaced by AT_MOST of maxHeight in pixels. With the
        // default 150, a short list wraps its rows, while a longer one stops at 150dp and scrolls.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ResourceUtils.dip2px(getContext(), maxHeight), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
