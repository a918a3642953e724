/*
 * Combines a text field with an arrow button that opens a drop-down of account records. Tapping
 * the arrow sizes the SpinnerPopupWindow to the row, shows it below and turns the arrow;
 * dismissing it plays the reverse turn. Choosing an item writes its account into the text field
 * and then notifies the optional click listener. The same list is held here and in the popup, and
 * item clicks index into this copy, so setData updates both.
 */
package com.telvonix.sdk.official.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;

import java.util.List;

/**
 * Spinner通用组件
 * <p>
 * 传入组件的是只有account登录一种用到的组件
 */
@SuppressLint("ViewConstructor")
public class CommonSpinner<T> extends RelativeLayout {
    private final MySpinnerAdapter.Callback mCallback;
    private final Context mContext;
    private LinearLayout mLlSpinner;
    private EditText mEtSpinner;
    private ImageView mIvSpinner;
    private SpinnerPopupWindow<T> mPopupWindow;
    private List<T> mList;
    /**
     * Last arrow animation started; stays null until the arrow is first tapped.
     */
    private Animation mAnimation;
    private SpinnerClickListener<T> mSpinnerClickListener;

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_sp) {
                // Read at tap time, so the popup takes the row's current laid-out width.
                mPopupWindow.setWidth(mLlSpinner.getWidth());
                mPopupWindow.showAsDropDown(mLlSpinner);
                mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
                // fillAfter keeps the arrow in its turned position after the animation ends.
                mAnimation.setFillAfter(true);
                mAnimation.setInterpolator(new LinearInterpolator());
                mIvSpinner.startAnimation(mAnimation);
            }
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPopupWindow.dismiss();
            // Casts the item to UserInfo, so T must be UserInfo or this throws ClassCastException.
            mEtSpinner.setText(((UserInfo) mList.get(position)).account);
            if (mSpinnerClickListener != null) {
                mSpinnerClickListener.onClick(mList.get(position));
            }
        }
    };

    /**
     * Runs on each dismissal of the popup, including the one made by an item click.
     */
    private final PopupWindow.OnDismissListener dismissListener = () -> {
        mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim_2);
        mAnimation.setFillAfter(true);
        mAnimation.setInterpolator(new LinearInterpolator());
        mIvSpinner.startAnimation(mAnimation);
    };

    public CommonSpinner(Context context, List<T> data, MySpinnerAdapter.Callback callback) {
        super(context);
        this.mContext = context;
        this.mList = data;
        this.mCallback = callback;
        init();
    }

    /**
     * 设置数据源
     */
    public void setData(List<T> data) {
        this.mList = data;
        mPopupWindow.updateData(mList);
    }

    /**
     * 设置点击事件
     */
    public void setSpinnerClickListener(SpinnerClickListener<T> listener) {
        this.mSpinnerClickListener = listener;
    }

    /**
     * init
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout to this view, so the lookups below search the
        // inflated children.
        View contentView = inflater.inflate(R.layout.tpf_common_spinner_layout, this);
        mLlSpinner = contentView.findViewById(R.id.ll_sp);
        mEtSpinner = contentView.findViewById(R.id.et_sp);
        mIvSpinner = contentView.findViewById(R.id.iv_sp);

        mIvSpinner.setOnClickListener(clickListener);
        // Created after the views exist and shares mList; the popup reports clicks to
        // itemClickListener.
        mPopupWindow = new SpinnerPopupWindow<>(getContext(), mList, itemClickListener, mCallback);
        mPopupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * imageView visibility
     */
    public void setImageViewVisibility(int visibility) {
        // Only after an arrow animation has run: closes the popup and stops the last animation
        // holding its end position before the arrow's visibility changes.
        if (mAnimation != null) {
            mPopupWindow.dismiss();
            mAnimation.setFillAfter(false);
        }
        this.mIvSpinner.setVisibility(visibility);
    }

    /**
     * get text
     *
     * @return text
     */
    public String getText() {
        // Trimmed, so surrounding spaces never reach the caller.
        return mEtSpinner.getText().toString().trim();
    }

    public void setText(String phoneNumber) {
        mEtSpinner.setText(phoneNumber);
    }

    public EditText getEditView() {
        return mEtSpinner;
    }

    /**
     * delete the select position
     */
    public int delete(int position) {
        // Returns whatever SpinnerPopupWindow.delete returns.
        return mPopupWindow.delete(position);
    }

    public interface SpinnerClickListener<T> {
        /**
         * click
         */
        void onClick(T t);
    }
}
