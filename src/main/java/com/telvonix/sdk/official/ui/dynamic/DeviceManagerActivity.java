/*
 * Shows the devices that have logged in to the account and lets the user log one out. Records come
 * from NetUtil.queryDeviceAuthRecord, are parsed with Gson, and are reordered so the current
 * device's record comes first. A logout click opens a TipsDialog. Confirming calls
 * NetUtil.cancelDeviceAuthRecord and removes the row on success. initContainer is replaced so only
 * the window background is set.
 */
package com.telvonix.sdk.official.ui.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.official.R;
import com.telvonix.sdk.official.bean.LoginRecord;
import com.telvonix.sdk.official.net.NetUtil;
import com.telvonix.sdk.official.net.TPFDefaultCallback;
import com.telvonix.sdk.official.ui.BaseActivity;
import com.telvonix.sdk.official.ui.TipsDialog;
import com.telvonix.sdk.official.utils.GsonUtils;
import com.telvonix.sdk.official.utils.Utils;
import com.telvonix.sdk.official.widget.DeviceAuthRecordAdapter;
import com.telvonix.sdk.util.TPFDevice;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceManagerActivity extends BaseActivity implements DeviceAuthRecordAdapter.OnItemLogoutClick {
    public static final String TAG = "DeviceManager";
    public static void start(Activity activity) {
        Intent i = new Intent(activity, DeviceManagerActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void initContainer() {
        // Runs from the base onCreate before initView, so it must not touch mAdapter.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dialog_background_gray)));
    }

    private DeviceAuthRecordAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        ListView listView = findViewById(R.id.lv_device_login_records);
        // Starts with an empty list; rows arrive asynchronously in setData.
        mAdapter = new DeviceAuthRecordAdapter(this, new ArrayList<LoginRecord>());
        mAdapter.setOnItemLogoutClick(this);
        listView.setAdapter(mAdapter);
    }

    private void initData() {
        // Records arrive as a JSON array, so only the array success handler does work; the object
        // overload is left empty.
        NetUtil.queryDeviceAuthRecord(new TPFDefaultCallback() {
            @Override
            protected void handleSuccess(int code, String message, JSONArray data) {
                setData(data);
            }

            @Override
            protected void handleFail(int errorCode, String errorMsg) {
                Utils.showToast(errorMsg);
            }

            @Override
            protected void handleSuccess(int code, String message, JSONObject data) {}
        });
    }

    /**
     * Moves the record whose imei matches this device to the front. For records [A, B, C] where C
     * matches, index is 2 and the adapter gets [C, A, B]. If the first record already matches or
     * none match, the original order is kept. A null or empty parse adds nothing.
     */
    private void setData(JSONArray data) {
        List<LoginRecord> records = GsonUtils.fromJson(data.toString(),
            new TypeToken<List<LoginRecord>>() {
            }.getType());
        if (records != null && !records.isEmpty()) {
            String imei = TPFDevice.getUniqueDeviceId(true);
            if (!imei.equals(records.get(0).imei)) {
                int index = -1;
                List<LoginRecord> newOrderRecords = new LinkedList<>();
                // The search starts at 1 because index 0 was already compared above.
                if (records.size() > 1) {
                    for(int i = 1; i < records.size(); i++) {
                        if (imei.equals(records.get(i).imei)) {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1) {
                        // remove(index) takes the match out of records so addAll does not add it
                        // twice.
                        newOrderRecords.add(records.remove(index));
                        newOrderRecords.addAll(records);
                        mAdapter.addAll(newOrderRecords);
                        return;
                    }
                }
            }
            mAdapter.addAll(records);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpf_activity_login_manager;
    }

    @Override
    public void onClick(View v) {
        // Fast clicks are dropped before the base onClick, which finishes on R.id.iv_close.
        if (isFastClick()) {
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onLogoutClick(int position) {
        // Shares the same click timestamp as onClick, so a row logout and the close button also
        // throttle each other.
        if (isFastClick()) {
            return;
        }
        showDeviceLogoutTips(mAdapter.getItem(position));
    }

    private void showDeviceLogoutTips(final LoginRecord loginRecord) {
        // Message and button texts come from the application's resources; the text is 12 dp, the
        // cancel button only dismisses, and the positive button starts the logout.
        TipsDialog.showTips(
            this,
            TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_device_logout_tips),
            TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_cancel),
            TPFSdk.getInstance().getApplication().getResources().getString(R.string.tpf_logout_device),
            12, new TipsDialog.OnTipsBtnClickListener() {
                @Override
                public void onPositiveBtnClick() {
                    cancelAuth(loginRecord);
                }

                @Override
                public void onNegativeBtnClick() {

                }
            });
    }

    private void cancelAuth(final LoginRecord loginRecord) {
        NetUtil.cancelDeviceAuthRecord(loginRecord.imei, new TPFDefaultCallback() {
            @Override
            protected void handleSuccess(int code, String message, JSONObject data) {
                Utils.showToast("操作成功");
                // The row is removed only after the server confirms; on failure the list is
                // unchanged and the error is shown.
                mAdapter.removeData(loginRecord);
            }

            @Override
            protected void handleFail(int errorCode, String errorMsg) {
                Utils.showToast(errorMsg);
            }
        });
    }
}
