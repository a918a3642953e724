/*
 * Drop-down of saved accounts for switching or deleting logins. The constructor inflates the list
 * and an empty adapter first, then hands the given list to that adapter, which keeps and edits
 * that same list. Picking a row closes the popup, reports the account and moves it to the top; a
 * delete tap asks for confirmation before removing the record from the list and from storage.
 */
package com.telvonix.sdk.official.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.UserInfo;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.utils.DialogUtils;
import com.telvonix.sdk.official.utils.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 账号切换弹窗
 */
public class AccountRecordPopupWindow extends PopupWindow
        implements AdapterView.OnItemClickListener, AccountRecordAdapter.OnDeleteLoginRecordClick {
    private final Context mContext;
    private final OnSwitchAccountItemClick mListener;
    private AccountRecordAdapter mAdapter;

    public AccountRecordPopupWindow(Context context, OnSwitchAccountItemClick listener,
                                    List<UserInfo> data) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
        // Must run before initData, which uses the adapter created here.
        initView();
        initData(data);
    }

    private void initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.tpf_popup_window_account_record, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView listView = view.findViewById(R.id.lv);
        listView.setOnItemClickListener(this);
        // Placeholder list; initData replaces it by reference, so later reorders and removals
        // change the caller's list.
        mAdapter = new AccountRecordAdapter(mContext, new LinkedList<>(), this);
        listView.setAdapter(mAdapter);
    }

    /**
     * 更新账号数据
     *
     * @param list 账号数据
     */
    public void initData(List<UserInfo> list) {
        mAdapter.updateData(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // Read before reordering, since changePosition shifts indexes.
        UserInfo userInfo = mAdapter.getItem(position);
        mListener.onSwitchAccount(userInfo);
        // Moves the chosen account to index 0; with accounts [A, B, C] and C picked, the list
        // becomes [C, A, B].
        mAdapter.changePosition(position, 0);
    }

    @Override
    public void onDeleteLoginRecord(UserInfo record) {
        // mContext must be an Activity here, or this cast throws.
        DialogUtils.deleteLoginRecord((Activity) mContext, new TipsDialog.OnTipsBtnClickListener() {
            @Override
            public void onPositiveBtnClick() {
                mAdapter.removeData(record);
                // 从sp中删除已存储的userinfo
                Utils.deleteUserInfoFromSp(record);
                // Called after both removals, so the list passed on no longer contains the record.
                mListener.onDeleteAccountRecordFinish(record, mAdapter.getData());
            }

            @Override
            public void onNegativeBtnClick() {
                // do nothing
            }
        });
    }

    public interface OnSwitchAccountItemClick {
        /**
         * 切换账号点击事件
         *
         * @param userInfo 点击账号信息
         */
        void onSwitchAccount(UserInfo userInfo);

        // 删除账号登录记录完成
        void onDeleteAccountRecordFinish(UserInfo userInfo, List<UserInfo> userInfoList);
    }
}
