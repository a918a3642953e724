/*
 * Adapts a list of saved accounts to spinner rows. Each row shows the account name and a delete
 * icon, whose clicks go to Callback with the row's position; under the p42 theme it also shows how
 * long ago that account logged in. Items are cast to UserInfo whatever T is. delete removes an
 * entry both from stored preferences and from the list. That list is the same object the caller
 * passed in, so the caller sees the removal too.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.utils.ThemeUtils;
import com.telvonix.sdk.official.utils.Utils;

import java.util.List;

/**
 * 自定义Spinner的Adapter
 */
public class MySpinnerAdapter<T> extends BaseAdapter {
    private List<T> mList;
    private final Context mContext;
    private final Callback mCallback;

    public MySpinnerAdapter(Context context, List<T> list, Callback callback) {
        mContext = context;
        mList = list;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tpf_spinner_popup_item, null);
            holder.tvAccount = convertView.findViewById(R.id.tv_account);
            holder.ivDelete = convertView.findViewById(R.id.iv_delete);
            // The login time view is looked up only under the p42 theme, and only that theme binds
            // it below.
            if (ThemeUtils.getTheme().equals("p42")) {
                holder.tvLoginTime = convertView.findViewById(R.id.tv_login_time);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 复用的条目也要绑定当前位置
        holder.ivDelete.setOnClickListener(v -> mCallback.onClick(v, position));
        holder.tvAccount.setText(((UserInfo) mList.get(position)).account);

        // 上次登录时间
        if (ThemeUtils.getTheme().equals("p42")) {
            long loginTime = ((UserInfo) mList.get(position)).loginTime;
            // Shown only for a nonzero time in the past. Recycled rows must be hidden explicitly,
            // or they keep the text of an earlier account.
            if (loginTime != 0 && System.currentTimeMillis() - loginTime > 0) {
                holder.tvLoginTime.setVisibility(View.VISIBLE);
                holder.tvLoginTime.setText(getLoginTimeText(loginTime));
            } else {
                holder.tvLoginTime.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private String getLoginTimeText(long loginTime) {
        // Works in minutes: 30.2 rounds up to 31 minutes, 90 floors to 1 hour, and 3000 floors to
        // 2 days. A week or more always reads 7 days.
        double diff = (System.currentTimeMillis() - loginTime) / 1000.0 / 60.0;
        if (diff <= 60) {
            return "上次登录" + (int) (Math.ceil(diff)) + "分钟前";
        } else if (diff < 60 * 24) {
            return "上次登录" + (int) Math.floor(diff / 60) + "小时前";
        } else if (diff < 60 * 24 * 7) {
            return "上次登录" + (int) Math.floor(diff / 60 / 24) + "天前";
        } else {
            return "上次登录" + 7 + "天前";
        }
    }

    /**
     * Returns the remaining count, so the caller can react to an emptied list, or 0 when no list
     * is held.
     */
    public int delete(int position) {
        if (null != mList) {
            Utils.deleteUserInfoFromSp((UserInfo) mList.get(position));
            mList.remove(position);

            notifyDataSetChanged();

            return mList.size();
        }

        return 0;
    }

    public void updateData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }


    public interface Callback {
        void onClick(View v, int position);
    }

    private static class ViewHolder {
        private TextView tvAccount;
        private ImageView ivDelete;
        private TextView tvLoginTime;
    }
}
