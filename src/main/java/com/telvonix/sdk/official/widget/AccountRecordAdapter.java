/*
 * Binds saved accounts into rows of a popup list, showing each account through
 * Utils.getEncryptPhone with an icon picked by Utils.isChinaPhoneLegal, and forwards delete taps
 * to a callback supplied at construction.
 */
package com.telvonix.sdk.official.widget;

import android.content.Context;
import android.view.View;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.utils.Utils;

import java.util.List;

public class AccountRecordAdapter extends BaseAdapter<UserInfo> {
    private final OnDeleteLoginRecordClick mOnDeleteLoginRecordClick;

    public AccountRecordAdapter(Context context, List<UserInfo> data,
                                OnDeleteLoginRecordClick onDeleteLoginRecordClick) {
        super(context, R.layout.tpf_popup_account_record_item, data);
        this.mOnDeleteLoginRecordClick = onDeleteLoginRecordClick;
    }

    @Override
    void convert(ViewHolder viewHolder, UserInfo data, int position) {
        viewHolder.setText(R.id.tv_account, Utils.getEncryptPhone(data.account));
        // Set on every bind because rows are recycled, so the tap always carries the record now
        // shown.
        viewHolder.getView(R.id.iv_delete).setOnClickListener(v -> removeAccountLoginRecord(data));
        // Both branches set the icon, so a recycled row never keeps the previous record's icon.
        if (Utils.isChinaPhoneLegal(data.account)) {
            viewHolder.setImageRes(R.id.iv_account_type, R.drawable.tpf_icon_welcome_phone);
        } else {
            viewHolder.setImageRes(R.id.iv_account_type, R.drawable.tpf_icon_welcome_account);
        }
    }

    //remove account login record
    private void removeAccountLoginRecord(UserInfo data) {
        // A null callback makes delete taps do nothing.
        if (mOnDeleteLoginRecordClick != null) {
            mOnDeleteLoginRecordClick.onDeleteLoginRecord(data);
        }
    }

    public interface OnDeleteLoginRecordClick {
        /**
         * delete login record
         */
        void onDeleteLoginRecord(UserInfo userInfo);
    }
}
