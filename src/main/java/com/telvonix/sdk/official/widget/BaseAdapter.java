/*
 * Generic ListView adapter that keeps a List of items and leaves row binding to subclasses through
 * convert. getView gets a ViewHolder from the recycled row's tag, or inflates the layout and
 * creates one, then calls convert with the item at that position. The helpers edit or replace the
 * held list and call notifyDataSetChanged.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected final Context mContext;
    protected final int mLayoutId;
    /**
     * Held by reference: the constructor and updateData store the caller's list, and every edit
     * below changes it in place.
     */
    protected List<T> mDataList;

    public BaseAdapter(Context context, int layoutId, List<T> dataList) {
        mContext = context;
        mDataList = dataList;
        mLayoutId = layoutId;
    }

    /**
     * Package-private, so only adapters in this package can implement it; it runs on every
     * getView, including for recycled rows, so it must set every view it touches.
     */
    abstract void convert(ViewHolder viewHolder, T data, int position);

    /**
     * 插入list
     */
    public void addAll(List<T> dataList) {
        if (dataList == null) {
            return;
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 特定位置移动
     *
     * @param from 原始位置
     * @param to   目标位置
     */
    public void changePosition(int from, int to) {
        // Remove then insert: for [A, B, C, D], changePosition(3, 0) gives [D, A, B, C]; an index
        // outside the list throws.
        T item = mDataList.remove(from);
        mDataList.add(to, item);
        notifyDataSetChanged();
    }

    /**
     * 删除
     *
     * @param data data
     */
    public void removeData(T data) {
        if (data != null) {
            // List.remove(Object) drops only the first element equal to data.
            mDataList.remove(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新当前数据
     *
     * @param newDataList 新数据
     */
    public void updateData(List<T> newDataList) {
        mDataList = newDataList;
        notifyDataSetChanged();
    }

    /**
     * 获取当前数据
     *
     * @return List<T> 数据
     */
    public List<T> getData() {
        return mDataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        T data = getItem(position);
        convert(viewHolder, data, position);
        return viewHolder.getConvertView();
    }

    /**
     * Stored as the inflated row's tag so a recycled row reuses its holder and cached child views.
     */
    static class ViewHolder {
        private final SparseArray<View> mViews;
        private final View mConvertView;
        private final int mPosition;

        public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            this.mViews = new SparseArray<>();
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            this.mPosition = position;
            //设置Tag在这个VIewHolder中
            mConvertView.setTag(this);
        }

        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId, position);
            }
            return (ViewHolder) convertView.getTag();
        }

        /**
         * Looks up each id once per row and caches the result; the cast is unchecked, so asking
         * for the wrong view type fails at the caller's assignment.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public View getConvertView() {
            return mConvertView;
        }

        //*************下面是对常见的view进行赋值的函数**************//

        public void setText(int viewId, String text) {
            TextView tv = getView(viewId);
            tv.setText(text);
        }

        public void setImageRes(int viewId, int resRid) {
            ImageView iv = getView(viewId);
            iv.setImageResource(resRid);
        }
    }
}
