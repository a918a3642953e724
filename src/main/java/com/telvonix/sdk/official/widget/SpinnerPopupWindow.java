/*
 * A popup window that lists accounts through a MySpinnerAdapter. Row clicks go to the given
 * OnItemClickListener and delete-icon clicks go to the adapter Callback. delete and updateData
 * forward to the adapter, which makes the list edits.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.util.DensityUtils;

import java.util.List;

/**
 * Spinner样式的PopupWindow
 */
public class SpinnerPopupWindow<T> extends PopupWindow {
    private final Context mContext;
    private List<T> mList;
    private final MySpinnerAdapter.Callback mCallback;
    private MySpinnerAdapter<T> mMySpinnerAdapter;

    public SpinnerPopupWindow(Context context, List<T> list, AdapterView.OnItemClickListener listener, MySpinnerAdapter.Callback callback) {
        super(context);
        mContext = context;
        mList = list;
        mCallback = callback;
        init(listener);
    }

    private void init(AdapterView.OnItemClickListener listener) {
        View spinnerLayout = LayoutInflater.from(mContext).inflate(R.layout.tpf_spinner_window_layout, null);

        // 设置整个SpinnerPopWindow的View
        this.setContentView(spinnerLayout);
        // 设置SpinnerPopWindow的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SpinnerPopWindow的高
        if (ThemeUtils.getTheme().equals("nyfz")) {
            // Under the nyfz theme the height is fixed at 200 times the target density, for
            // example 600 px at density 3; other themes wrap the content.
            this.setHeight((int) (DensityUtils.getTargetDensity() * 200));
        } else {
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 设置SpinnerPopWindow可获取焦点
        this.setFocusable(true);
        // Color 0 is fully transparent, so only the inflated layout's own background shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        ListView lv = spinnerLayout.findViewById(R.id.lv);

        mMySpinnerAdapter = new MySpinnerAdapter<>(mContext, mList, mCallback);

        lv.setAdapter(mMySpinnerAdapter);

        // 设置监听事件
        lv.setOnItemClickListener(listener);
    }

    public int delete(int position) {
        return mMySpinnerAdapter.delete(position);
    }

    public void updateData(List<T> list) {
        // The window and the adapter keep the same list reference, so later deletes act on the new
        // list.
        mList = list;
        mMySpinnerAdapter.updateData(list);
    }
}
