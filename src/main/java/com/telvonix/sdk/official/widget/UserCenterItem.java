/*
 * One row of the user center, showing an icon and a title set by resource id; clicks anywhere on
 * the row go to an ItemClickListener.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.ThemeUtils;

/**
 * 用户中心的Item条目
 */
public class UserCenterItem extends RelativeLayout {
    private ImageView mIcon;
    private TextView mTvTitle;
    private ItemClickListener mListener;

    public UserCenterItem(Context context) {
        this(context, null);
    }

    public UserCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the click listener covers the whole item. setItemClickListener must have been called
        // before the first click.
        View rootView = LayoutInflater.from(context).inflate(R.layout.tpf_layout_custom_view, this);
        rootView.setOnClickListener(v -> mListener.onItemClick(v));
        mIcon = findViewById(R.id.iv);
        mTvTitle = findViewById(R.id.tv_title);

        // Only the nihong theme swaps in the drawn background.
        if (ThemeUtils.getTheme().equals("nihong")) {
            rootView.setBackground(new CustomButton.BgDrawable(getContext(), R.drawable.tpf_user_center_item_bg_base));
        }
    }

    /**
     * Both arguments are resource ids, not text or drawables.
     */
    public void setAttr(int iconId, int titleId) {
        mIcon.setImageResource(iconId);
        mTvTitle.setText(titleId);
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }


    public interface ItemClickListener {
        void onItemClick(View v);
    }
}
